/*
 * Compound input box: it inflates view_input into this LinearLayout, with an EditText and a
 * counter TextView showing "typed/max" characters. The three-argument constructor inflates, binds
 * the views and attaches the text watcher before reading XML attributes, so the counter and
 * filters exist when the attributes are applied. Every edit runs afterTextChanged, which refreshes
 * the counter, sets canSave, calls the optional CheckPostStatusListener and enables or disables
 * the optional post button. The listener and button are only consulted on the next text change, so
 * a button set after text is already present keeps its old state until another edit.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelriren.baselibrary.R;
import com.pelriren.baselibrary.interfaces.CheckPostStatusListener;
import com.pelriren.baselibrary.utils.StringUtil;

public class InputView extends LinearLayout {
    private EditText etContent;
    private TextView tvWordsNum;
    private int maxInputLength = 150;
    private int maxLines = 10;
    private int minLines = 5;
    private Context context;
    private String content = "";
    /**
     * True only after an edit leaves non-empty text while a listener is set; with no listener it
     * stays false even when text is present.
     */
    public Boolean canSave = false;
    CheckPostStatusListener checkPostStatusListener;
    public void setCheckPostStatusListener(CheckPostStatusListener checkPostStatusListener){
        this.checkPostStatusListener=checkPostStatusListener;
    }

    TextView postBtn;
    public void setPostBtn(TextView postBtn){
        this.postBtn=postBtn;
    }

    public InputView(Context context) {
        this(context,null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // attachToRoot is false so the inflated root is added explicitly and kept as rootView,
        // which later receives the contentBgColor background.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_input,this,false);
        addView(rootView);
        initView(rootView);
        setListeners();
        if(attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.InputView);

            maxInputLength = t.getInt(R.styleable.InputView_maxLength, 150);
            // initView already wrote the counter using the default 150; this refreshes it with the
            // attribute value, e.g. empty text and maxLength 200 gives "0/200".
            tvWordsNum.setText(etContent.getText().length() + "/" + maxInputLength);


            maxLines = t.getInt(R.styleable.InputView_maxLines, 10);
            minLines = t.getInt(R.styleable.InputView_minLines, 5);

            rootView.setBackgroundColor(t.getColor(R.styleable.InputView_contentBgColor, Color.WHITE));

            // 获取hint属性
            int hintResourceId = t.getResourceId(R.styleable.InputView_hint, -1);
            // getResourceId yields -1 when hint is a literal string rather than a reference, so
            // the string form is read instead; it is null when no hint is given.
            if (hintResourceId != -1) {
                etContent.setHint(hintResourceId);
            } else {
                etContent.setHint(t.getString(R.styleable.InputView_hint));
            }

            // Max is set before min; both come from attributes only when attrs is non-null,
            // otherwise the EditText keeps the layout's own line settings.
            etContent.setMaxLines(maxLines);
            etContent.setMinLines(minLines);


            InputFilter[] filters;

            // Existing filters are copied and the length filter goes in the last slot, so filters
            // from the layout are kept; e.g. two existing filters give an array of three with the
            // LengthFilter at index 2.
            if (etContent.getFilters() != null) {
                filters = new InputFilter[etContent.getFilters().length + 1];
                InputFilter[] oldFilters = etContent.getFilters();

                for (int i = 0; i < oldFilters.length; i++) {
                    filters[i] = oldFilters[i];
                }
            } else {
                filters = new InputFilter[1];
            }

            filters[filters.length - 1] = new InputFilter.LengthFilter(maxInputLength);//设置最大输入长度
            etContent.setFilters(filters);

        }
    }

    private void initView(View rootView) {
        etContent = (EditText) rootView.findViewById(R.id.et_content);
        tvWordsNum = (TextView) rootView.findViewById(R.id.tv_words_num);
        tvWordsNum.setText(etContent.getText().length() + "/" + maxInputLength);
    }

    private void setListeners() {

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the full text length, e.g. "hello" with maxInputLength 150
                // shows "5/150".
                tvWordsNum.setText(etContent.getText().length() + "/" + maxInputLength);
                // The listener gets onConfirm for non-empty text and onCancel otherwise, with
                // StringUtil.isEmpty deciding emptiness.
                if (!StringUtil.isEmpty(s.toString()) && checkPostStatusListener != null) {
                    canSave = true;
                    checkPostStatusListener.onConfirm();
                } else {
                    canSave = false;
                    if (checkPostStatusListener != null) {
                        checkPostStatusListener.onCancel();
                    }

                }
                // Button state follows the text independently of the listener, so it still toggles
                // when no listener is set.
                if (!StringUtil.isEmpty(s.toString())) {
                    if (postBtn != null) {
                        postBtn.setEnabled(true);
                    }

                } else {
                    if (postBtn != null) {
                        postBtn.setEnabled(false);
                    }

                }
            }
        });

    }


    public String getContent() {
        return etContent.getText().toString();
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    public EditText getContentView() {
        return etContent;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the EditText changes; the container's own enabled state stays as it was because
        // super is not called.
        etContent.setEnabled(enabled);
    }

}

/*
 * Provides a reusable title bar: a fixed-size layout holding a back icon, left text, a centred
 * title, right text and a slot for an extra right-hand view. The constructor inflates that layout,
 * caches its child views, wires the back icon to close the activity held in
 * BaseApplication.nowActivity, then applies any XML attributes. Colours are resolved by getColor,
 * which returns -1 when an attribute gives no usable colour. Public setters let callers change the
 * texts, the back icon's visibility and the click handlers after construction.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelriren.baselibrary.BaseApplication;
import com.pelriren.baselibrary.R;
import com.pelriren.baselibrary.utils.ConvertUtil;
import com.pelriren.baselibrary.utils.PhoneUtil;
import com.pelriren.baselibrary.utils.StringUtil;

public class CustomActionBar extends LinearLayout {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvLeft;
    private LinearLayout llRightContainer;
    private OnClickListener rightTextOnClickListener, leftTextOnClickListener;

    public CustomActionBar(Context context) {
        this(context, null);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so the layout's own root size is not used; the next line sets
        // the width and height explicitly.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_custom_action_bar, null);
        // The bar always spans the full screen width and is 50dp tall, whatever size the XML asks
        // for.
        addView(rootView, PhoneUtil.getScreenWidth(), ConvertUtil.dp2px(50));
        // Must run before setListeners and the attribute code, because both use the cached child
        // views.
        initView(rootView);
        setListeners();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
            int rightView = array.getResourceId(R.styleable.CustomActionBar_rightView, -1);
            if (rightView != -1) {
                // The view is inflated against the container so its layout params fit it, but
                // attachment is left to addView.
                llRightContainer.addView(LayoutInflater.from(context).inflate(rightView, llRightContainer, false));
            }
            int bgColor = getColor(array, R.styleable.CustomActionBar_bgColor);
            // A background colour switches all three texts and the back arrow to white. Because
            // the backIcon and per-text colour attributes are applied after this, they override
            // these defaults.
            if (bgColor != -1) {
                rootView.setBackgroundColor(bgColor);
                tvLeft.setTextColor(Color.WHITE);
                tvTitle.setTextColor(Color.WHITE);
                tvRight.setTextColor(Color.WHITE);
                ivBack.setImageResource(R.mipmap.icon_arrow_white_left);
            }
            int icon = array.getResourceId(R.styleable.CustomActionBar_backIcon, -1);
            if (icon != -1) {
                ivBack.setImageResource(icon);
            }
            boolean show = array.getBoolean(R.styleable.CustomActionBar_showBackIcon, false);
            // The back icon is hidden unless showBackIcon is true. When no attributes are passed,
            // this step is skipped and the layout's own visibility stays in effect.
            showBackIcon(show);
            int titleId = array.getResourceId(R.styleable.CustomActionBar_title, -1);
            // With no resource id, the raw string is used. If the attribute is absent, that string
            // is null and the title ends up blank.
            if (titleId == -1) {
                tvTitle.setText(array.getString(R.styleable.CustomActionBar_title));
            } else {
                tvTitle.setText(titleId);
            }
            int rightTextId = array.getResourceId(R.styleable.CustomActionBar_rightText, -1);
            if (rightTextId == -1) {
                tvRight.setText(array.getString(R.styleable.CustomActionBar_rightText));
            } else {
                tvRight.setText(rightTextId);
            }
            int leftTextId = array.getResourceId(R.styleable.CustomActionBar_leftText, -1);
            if (leftTextId == -1) {
                tvLeft.setText(array.getString(R.styleable.CustomActionBar_leftText));
            } else {
                tvLeft.setText(leftTextId);
            }
            int rightColor = getColor(array, R.styleable.CustomActionBar_rightTextColor);
            if (rightColor != -1) {
                tvRight.setTextColor(rightColor);
            }
            int leftColor = getColor(array, R.styleable.CustomActionBar_leftTextColor);
            if (leftColor != -1) {
                tvLeft.setTextColor(leftColor);
            }
            int titleColor = getColor(array, R.styleable.CustomActionBar_titleColor);
            if (titleColor != -1) {
                tvTitle.setTextColor(titleColor);
            }
        }
    }

    private void initView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvRight = (TextView) rootView.findViewById(R.id.tv_right);
        tvLeft = (TextView) rootView.findViewById(R.id.tv_left);
        llRightContainer = (LinearLayout) rootView.findViewById(R.id.ll_right_container);
    }

    public void showBackIcon(boolean show) {
        ivBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setListeners() {

        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when no current activity is recorded. setBackOnClickListener
                // replaces this whole behaviour.
                if (BaseApplication.nowActivity != null)
                    BaseApplication.nowActivity.finish();
            }
        });
    }

    public void setTitle(String title) {
        // Only titles longer than 10 characters are cut. For example, a 12-character title shows
        // its first 10 characters followed by "...". The int overload below never truncates.
        if (!StringUtil.isEmpty(title) && title.length() > 10) {
            tvTitle.setText(title.substring(0, 10) + "...");
        } else {
            tvTitle.setText(title);
        }
    }

    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightText(int text) {
        tvRight.setText(text);
    }

    public void setLeftTextOnClickListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    /**
     * Tries three sources in turn: a direct colour value, then a colour resource id, then a string
     * starting with "#" passed to Color.parseColor. That call throws on a malformed string such as
     * "#12". If all three fail, -1 is returned, and callers treat it as "not set".
     */
    private int getColor(TypedArray array, int index) {
        int value = array.getColor(index, -1);
        if (value == -1 && array.getResourceId(index, -1) != -1) {
            value = getResources().getColor(array.getResourceId(index, -1));
        }
        if (value == -1) {
            String colorStr = array.getString(index);
            if (!TextUtils.isEmpty(colorStr) && colorStr.startsWith("#")) {
                value = Color.parseColor(colorStr);
            }
        }
        return value;
    }

    public void setBackOnClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

}

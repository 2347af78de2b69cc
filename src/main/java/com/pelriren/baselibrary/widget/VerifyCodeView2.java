/*
 * Composite input row for a phone number and an SMS code: the constructor inflates the layout,
 * initView looks up the child views and builds a 60-second countdown, and setListeners wires up
 * validation, the send request and the underline colors. Tapping the send button checks the number
 * and posts the JSON from smsJson to smsUrl. On success it starts the countdown and calls
 * ReceiveVerifyCodeListener.onSuccess; both failure paths call its onFailure. The two text
 * watchers set whether the button is enabled and tell InputStatusListener whether both fields are
 * non-empty. sendSmsBean is shared state: setRoleType writes into the same bean that smsJson
 * serializes on every send.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelriren.baselibrary.R;
import com.pelriren.baselibrary.bean.MonitorLoginSmsBean;
import com.pelriren.baselibrary.bean.ResultBaseBean;
import com.pelriren.baselibrary.interfaces.HttpCallBack;
import com.pelriren.baselibrary.listener.CustomOnClickListener;
import com.pelriren.baselibrary.utils.HttpUtil;
import com.pelriren.baselibrary.utils.StringUtil;
import com.pelriren.baselibrary.utils.ToastUtil;

/**
 * 获取验证码界面组合控件
 */
public class VerifyCodeView2 extends LinearLayout {
    /**
     * Kept so the timer and listener callbacks can look up color resources.
     */
    private Context context =null;

    private TextView tvGetVerifyCode;//获取验证码按钮
    private EditText etPhoneNumber;//手机号Edittext
    private EditText etVerifyCode;//验证码Edittext
    private View  vPhoneNumberBottomLine;
    private View  vVerifyCodeBottomLine;

    private CountDownTimer countDownTimer;//倒计时时间
    private ReceiveVerifyCodeListener listener;

    private boolean hasInput=false;//手机号和验证码都有输入

    /**
     * Optional; while it is null the watchers skip the completeness report.
     */
    private InputStatusListener inputStatusListener=null;

    /**
     * One bean is reused for every request, so a role type set earlier stays in each later JSON
     * body.
     */
    private MonitorLoginSmsBean sendSmsBean=new MonitorLoginSmsBean();

    public VerifyCodeView2(Context context) {
        this(context,null);
    }

    public VerifyCodeView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attrs and style 0, so every instance goes
     * through the same inflation and wiring.
     */
    public VerifyCodeView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;

        //初始化界面，并添加到类里
        View view=LayoutInflater.from(context).inflate(R.layout.widget_verify_code_view2,this,false);
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // inflated root becomes this LinearLayout's child; initView must run before setListeners
        // because the listeners use the fields it assigns.
        addView(view);
        initView(view);
        setListeners();
    }

    private void initView(View view) {
        tvGetVerifyCode=view.findViewById(R.id.tv_get_verify_code);
        etPhoneNumber=view.findViewById(R.id.et_phone_number);
        etVerifyCode=view.findViewById(R.id.et_verify_code);
        vPhoneNumberBottomLine=view.findViewById(R.id.v_phone_number_bottom_line);
        vVerifyCodeBottomLine=view.findViewById(R.id.v_verify_code_bottom_line);

        //初始化倒计时器
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            // Restores the idle label; afterTextChanged compares the button text against this
            // exact string to decide whether it may re-enable the button.
            @Override
            public void onFinish() {
                tvGetVerifyCode.setEnabled(true);
                tvGetVerifyCode.setText("获取验证码");
                tvGetVerifyCode.setTextColor(context.getResources().getColor(R.color.fontBlue));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVerifyCode.setEnabled(false);
                tvGetVerifyCode.setText("重新获取" + millisUntilFinished / 1000 + "s");

                tvGetVerifyCode.setTextColor(context.getResources().getColor(R.color.fontGray));
            }
        };
        // Starts disabled and gray; the phone watcher enables it once 11 characters are entered.
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setTextColor(context.getResources().getColor(R.color.fontGray));
    }


    private void setListeners(){
        tvGetVerifyCode.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View v) {
                // An invalid number turns the phone underline red and returns before any request
                // is sent.
                if (!StringUtil.isCellPhoneNumber(getPhoneNumber())) {
                    vPhoneNumberBottomLine.setBackgroundResource(R.color.bgRed);
                    ToastUtil.showMiddleToast("请输入正确11位手机号码");
                    return;
                }
                vPhoneNumberBottomLine.setBackgroundResource(R.color.bgGray);

                String sRestUrl = smsUrl();

                // The body is built from the current phone text and sendSmsBean. The countdown
                // starts only when the server reports OK, so a failed send leaves the button
                // enabled for a retry.
                HttpUtil.post(sRestUrl, smsJson(etPhoneNumber.getText().toString()), new HttpCallBack() {
                    @Override
                    public void onlyStatusOk() {
                        super.onlyStatusOk();
                        countDownTimer.start();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onStatusFailure(ResultBaseBean resultBaseBean) {
                        super.onStatusFailure(resultBaseBean);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }
        });

        etPhoneNumber.setOnFocusChangeListener(new OnFocusChangeListener(){

            @Override
            public void onFocusChange(View view, boolean b) {
                // The underline is blue only when the field is focused and non-empty; an empty
                // field stays gray either way.
                if(etPhoneNumber.getText().length()==0){
                    vPhoneNumberBottomLine.setBackgroundResource(R.color.bgGray);
                }else{
                    if(b){
                        vPhoneNumberBottomLine.setBackgroundResource(R.color.bgBlue);
                    }else{
                        vPhoneNumberBottomLine.setBackgroundResource(R.color.bgGray);
                    }
                }
            }
        });

        etVerifyCode.setOnFocusChangeListener(new OnFocusChangeListener(){

            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    vVerifyCodeBottomLine.setBackgroundResource(R.color.bgBlue);
                }else{
                    vVerifyCodeBottomLine.setBackgroundResource(R.color.bgGray);
                }
            }
        });

        etPhoneNumber.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // While typing, the underline turns blue whenever there is text, without checking
                // focus.
                if(etPhoneNumber.getText().length()==0){
                    vPhoneNumberBottomLine.setBackgroundResource(R.color.bgGray);
                }else{
                    vPhoneNumberBottomLine.setBackgroundResource(R.color.bgBlue);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // Fewer than 11 characters always disables the button. At 11 or more it is
                    // enabled only when its label equals the idle text written by onFinish, so
                    // editing the number cannot cut a running countdown short.
                    if (editable.length( )< 11) {
                        tvGetVerifyCode.setEnabled(false);
                        tvGetVerifyCode.setTextColor(context.getResources().getColor(R.color.fontGray));
                    } else {
                        if ("获取验证码".equals(tvGetVerifyCode.getText())) {
                            tvGetVerifyCode.setEnabled(true);
                            tvGetVerifyCode.setTextColor(context.getResources().getColor(R.color.fontBlue));
                        }
                    }

                // Reports true only when both the phone and code fields are non-empty; it fires on
                // every edit, so the same value can be reported several times in a row.
                if(inputStatusListener!=null){
                    if(editable.length()>0&&etVerifyCode.length()>0){
                        inputStatusListener.completeStatus(true);
                    }else{
                        inputStatusListener.completeStatus(false);
                    }
                }

            }
        });

        etVerifyCode.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(etVerifyCode.getText().length()==0){
                    vVerifyCodeBottomLine.setBackgroundResource(R.color.bgGray);
                }else{
                    vVerifyCodeBottomLine.setBackgroundResource(R.color.bgBlue);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Applies the same completeness rule as the phone watcher, checked from this
                // field's side, so an edit to either field updates the status.
                if(inputStatusListener!=null){
                    if(editable.length()>0&&etPhoneNumber.length()>0){
                        inputStatusListener.completeStatus(true);
                    }else{
                        inputStatusListener.completeStatus(false);
                    }
                }
            }
        });
    }

    public void setListener(ReceiveVerifyCodeListener listener) {
        this.listener = listener;
    }

    public ReceiveVerifyCodeListener getListener() {
        return listener;
    }

    /** 发送验证码的接口地址与请求体，子类按各自的短信接口覆盖 */
    protected String smsUrl() {
        return "https://sms-api.example:8082/api/worker/front/public/sendloginsms";
    }

    /**
     * Overwrites the account on the shared bean and serializes it, so any role type set through
     * setRoleType is included.
     */
    protected String smsJson(String phone) {
        sendSmsBean.setAccount(phone);
        return sendSmsBean.getJsonString();
    }

    public String getPhoneNumber() {
        return etPhoneNumber.getText().toString();
    }

    public String getVerifyCode() {
        return etVerifyCode.getText().toString();
    }

    /**
     * Takes effect on the next send because smsJson reads the same bean.
     */
    public void setRoleType(String type){
        sendSmsBean.setRoleType(type);
    }

    public String getSendType(){
        return sendSmsBean.getRoleType();
    }

    /**
     * Stops a running countdown without calling onFinish, so the button keeps the disabled state
     * and countdown label the last tick left.
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public EditText getEtPhoneNumber() {
        return etPhoneNumber;
    }

    public EditText getEtVerifyCode() {
        return etVerifyCode;
    }

    public boolean isHasInput() {
        return hasInput;
    }

    public void setInputStatusListener(InputStatusListener inputStatusListener) {
        this.inputStatusListener = inputStatusListener;
    }

    /**
     * Marks the code underline red; the next focus change or edit in that field replaces it with
     * gray or blue.
     */
    public void showVerifyCodeError(){
        vVerifyCodeBottomLine.setBackgroundResource(R.color.bgRed);
    }

    /**
     * Reports only the outcome of the send request; onSuccess fires after the countdown has been
     * started.
     */
    public interface ReceiveVerifyCodeListener {
        void onSuccess();
        void onFailure();
    }

    //必填项输入状态的监听接口
    public interface InputStatusListener{
        /**
         * Receives the both-fields-non-empty result after each edit of either field.
         */
        void completeStatus(boolean isComplete);
    }

}

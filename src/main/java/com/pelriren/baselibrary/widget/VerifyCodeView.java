/*
 * Extends VerifyCodeView2 by supplying the SMS request address and JSON body. Each send copies the
 * phone number into one reused SendSmsBean, which also carries the send type set by the caller,
 * and serialises that bean. getSendType reads back from the same bean.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelriren.baselibrary.bean.SendSmsBean;

/**
 * 获取验证码界面组合控件（企业端短信，按 sendType 区分用途）
 */
public class VerifyCodeView extends VerifyCodeView2 {
    /**
     * One bean per view, so a send type set once applies to every later request from that view.
     */
    private SendSmsBean sendSmsBean = new SendSmsBean();

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String smsUrl() {
        return "https://api.example:8082/api/company/front/sms/sendsms";
    }

    @Override
    protected String smsJson(String phone) {
        sendSmsBean.setPhone(phone);
        return sendSmsBean.getJsonString();
    }

    public void setSendType(String type) {
        sendSmsBean.setSendType(type);
    }

    @Override
    public String getSendType() {
        return sendSmsBean.getSendType();
    }

    /** 发送结果的监听，即 VerifyCodeView2 的同一接口，以本控件之名供调用方使用 */
    public interface ReceiveVerifyCodeListener extends VerifyCodeView2.ReceiveVerifyCodeListener {
    }
}

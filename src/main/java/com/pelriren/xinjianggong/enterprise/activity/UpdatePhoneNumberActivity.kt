/*
 * Runs a two-step phone number change. The user first confirms a code sent to the current number,
 * then requests and submits a code for the new number. Both steps share the tv_next button, whose
 * label decides which request a tap sends. Each step has its own VerifyCodeView, and each view is
 * given its own sendType. checkSMS switches the layout from step 1 to step 2 and relabels the
 * button. modifyPhoneNumber then posts the new number, clears the saved account and sends the user
 * back to the splash screen.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.baselibrary.widget.VerifyCodeView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.CheckSmsBean
import com.pelriren.xinjianggong.enterprise.bean.ModifyPrincipleBean
import com.pelriren.xinjianggong.enterprise.util.AccountUtil

class UpdatePhoneNumberActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_phone_number)
        initView()
        setListeners()
    }

    private fun initView() {
        // The saved account holds the current phone number. When it is present, it is filled into
        // the step-1 field and the field is locked. When it is null or empty, the field stays
        // editable.
        val account = AccountUtil.getAccountInfo()?.account
        if (!StringUtil.isEmpty(account)) {
            findViewById<VerifyCodeView>(R.id.vcv_my_phone).etPhoneNumber.isEnabled = false
            findViewById<VerifyCodeView>(R.id.vcv_my_phone).etPhoneNumber.setText(account)
        }
    }

    private fun setListeners() {
        findViewById<TextView>(R.id.tv_modify).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {

            }
        })
        //新手机号码
        findViewById<VerifyCodeView>(R.id.verify_code_view).sendType = "account"
        // This listener is for the new-number widget. A failed code request disables both
        // tv_modify and tv_next, and a successful one enables both. The final submit therefore
        // stays disabled until a code has been sent to the new number.
        findViewById<VerifyCodeView>(R.id.verify_code_view).listener = object : VerifyCodeView.ReceiveVerifyCodeListener {
            override fun onFailure() {
                ToastUtil.showShort("验证码获取失败")
                findViewById<TextView>(R.id.tv_modify).isEnabled = false
                findViewById<TextView>(R.id.tv_next).isEnabled = false
            }

            override fun onSuccess() {
                findViewById<TextView>(R.id.tv_modify).isEnabled = true
                findViewById<TextView>(R.id.tv_next).isEnabled = true
            }
        }
        //旧手机号码
        findViewById<VerifyCodeView>(R.id.vcv_my_phone).sendType = "verify"
        // This listener is for the old-number widget. Success enables tv_next so that checkSMS can
        // be triggered. Failure only shows a toast and leaves the button as it was.
        findViewById<VerifyCodeView>(R.id.vcv_my_phone).listener = object : VerifyCodeView.ReceiveVerifyCodeListener {
            override fun onFailure() {
                ToastUtil.showShort("验证码获取失败")
            }

            override fun onSuccess() {
                findViewById<TextView>(R.id.tv_next).isEnabled = true
            }
        }
        //下一步
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // The button label marks the current step. While it reads 下一步, a tap verifies the
                // old number's code. After checkSMS relabels it 完成, a tap submits the new number.
                if (findViewById<TextView>(R.id.tv_next).text == "下一步") {
                    checkSMS()
                } else {
                    modifyPhoneNumber()
                }
            }
        })
    }

    private fun modifyPhoneNumber() {
        // The progress dialog is shown before the request starts. The bean carries the new number
        // and the code typed into the step-2 widget.
        MyProgressDialog.showMessage(null)
        val modifyPrincipleBean = ModifyPrincipleBean()
        modifyPrincipleBean.account = findViewById<VerifyCodeView>(R.id.verify_code_view).phoneNumber
        modifyPrincipleBean.vCode = findViewById<VerifyCodeView>(R.id.verify_code_view).verifyCode
        HttpUtil.post("https://capi.example:8082/api/company/front/account/modifyaccount", modifyPrincipleBean.getJsonString(), object : HttpCallBack<Any>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                // The saved account is cleared as soon as the server accepts the change and before
                // the dialog appears. The old login is therefore gone even if the dialog is never
                // tapped.
                AccountUtil.clearAccountInfo()
                // Tapping the dialog's button dismisses it, opens the splash screen and finishes
                // this screen, so the user signs in again with the new number.
                DialogUtil.showDialogSimple("修改完成，即将退出登录\n使用新的账号登录", "", "使用新账号登录", false, object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View?) {
                        DialogUtil.dismiss()
                        startActivity(Intent(this@UpdatePhoneNumberActivity, SplashActivity::class.java))
                        finish()
                    }
                })
            }
        })
    }

    private fun checkSMS() {
        MyProgressDialog.showMessage(null)
        val bean = CheckSmsBean()
        // This uses the same sendType value as vcv_my_phone. The bean pairs the old number with
        // the code entered for it.
        bean.sendType = "verify"
        bean.phone = findViewById<VerifyCodeView>(R.id.vcv_my_phone).phoneNumber
        bean.vCode = findViewById<VerifyCodeView>(R.id.vcv_my_phone).verifyCode
        HttpUtil.post("https://capi.example:8082/api/company/front/sms/checksms", bean.getJsonString(), object : HttpCallBack<Any>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                // On success, step 1 is hidden and step 2 is shown. tv_next is disabled again and
                // relabelled 完成, so the next tap goes to modifyPhoneNumber once a code for the new
                // number has been sent.
                findViewById<LinearLayout>(R.id.ll_step_1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_step_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_next).isEnabled = false
                findViewById<TextView>(R.id.tv_next).text = "完成"
            }
        })
    }
}

/*
 * Handles sign-in with a phone number and an SMS code. On start an agreement dialog is shown, and
 * cancelling it closes the activity; text watchers gate the code button on an 11-character number
 * and the login button on a typed code. Tapping the code button starts a 60-second countdown and
 * requests an SMS. Tapping login, once the agreement box is checked, posts the credentials, saves
 * the result and token to preferences, then fetches account info. MainActivity opens only after
 * that account info is saved too.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.baselibrary.bean.GetVerifyCodeBean
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.GsonUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.LoginBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.LoginResultBean
import com.pelriren.xinjianggong.enterprise.util.AccountUtil

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // Created in initView during onCreate, so it exists before onClick or onDestroy use it.
    private lateinit var countDownTimer: CountDownTimer
    // Set from the phone field at the start of every onClick and read by the request bodies built
    // in that call.
    private lateinit var cellphone: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
        showAgreement()
        setListeners()
    }

    private fun showAgreement() {
        //弹窗服务协议页面
        DialogUtil.showAgreement(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                DialogUtil.dismiss()
            }

            override fun onCancel(view: View?) {
                super.onCancel(view)
                DialogUtil.dismiss()
                finish()
            }
        })
    }

    private fun initView() {
        //设置验证码的颜色
        tv_verification_code.setTextColor(resources.getColor(R.color.bgGray))
        // The code button starts disabled and grey until afterTextChanged sees an 11-character
        // number.
        tv_verification_code.isEnabled = false
        //验证码定时器
        countDownTimer = object : CountDownTimer(60*1000L, 1000L){
            override fun onFinish() {
                tv_verification_code.isEnabled = true
                tv_verification_code.text = "获取验证码"
                tv_error.visibility = View.INVISIBLE
                tv_verification_code.setTextColor(resources.getColor(R.color.fontBlue))
            }
            override  fun onTick(millisUntilFinished:Long) {
                tv_verification_code.isEnabled = false
                tv_verification_code.setTextColor(resources.getColor(R.color.fontGray))
                // Seconds left come from integer division: 42900 ms gives 42, so the button shows
                // 重新获取42s.
                tv_verification_code.text= "重新获取"+millisUntilFinished / 1000+"s"
            }
        }

        //设置输入的手机号
        et_cellphone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is how many characters this edit inserted, not the field's length. Typing
                // the 11th digit gives count 1, which disables the button here; afterTextChanged
                // then sees length 11 and enables it again.
                if (count < 11) {
                    tv_verification_code.setTextColor(resources.getColor(R.color.bgGray))
                    tv_verification_code.isEnabled = false
                }
            }
            override fun afterTextChanged(s: Editable?) {
                if(s != null && s.length == 11){
                    tv_verification_code.setTextColor(resources.getColor(R.color.bgBlue))
                    tv_verification_code.isEnabled = true
                }
            }

        })
    }

    private fun setListeners() {
        et_verification_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Login is enabled only while the code button is disabled, as during the
                // countdown, and the code field holds at least one character.
                btn_login.isEnabled = !tv_verification_code.isEnabled && s!!.isNotEmpty()
            }
        })
    }

    fun onClick(view: View) {
         cellphone = et_cellphone.text.toString()
        // A number that fails this check shows a toast for any clicked view, so neither the code
        // request nor login goes ahead.
        if (StringUtil.isCellPhoneNumber(cellphone)) {
            when (view.id) {
                R.id.tv_verification_code -> {

                    //清空验证码
                    et_verification_code.setText("")
                    tv_error.visibility = View.INVISIBLE
                    // The countdown starts before the SMS request is sent, so it keeps running
                    // even if the request fails.
                    countDownTimer.start()
                    val getSmsCodeBean = GetVerifyCodeBean()
                    getSmsCodeBean.account = cellphone

                    HttpUtil.post(
                            "https://api.example:8082/api/company/front/public/sendloginsms",
                            getSmsCodeBean.jsonString,
                            object : HttpCallBack<Int?>(){
                                override fun onSuccess(result: String) {
                                    super.onSuccess(result)

                                    // A body that does not parse gives null and is handled like a
                                    // failure: login is disabled and the error is shown. A parsed
                                    // non-200 status only disables login.
                                    var resultBaseBean = GsonUtil.string2Object(result, ResultBaseBean::class.java) as ResultBaseBean?
                                    if(resultBaseBean != null){
                                        if(resultBaseBean.status != 200){
                                            btn_login.isEnabled = false
                                        }else{
                                            tv_error.visibility = View.INVISIBLE
                                        }
                                    }else{
                                        btn_login.isEnabled = false
                                        tv_error.visibility = View.VISIBLE
                                    }
                                }

                                override fun onFailure() {
                                    super.onFailure()
                                    tv_error.visibility = View.VISIBLE
                                    btn_login.isEnabled = false
                                }
                            }
                    )
                }
                R.id.tv_web -> {
                    WebViewActivity.load(this, "https://api.example:8082/api/company/front/public/article/detail/useragreement")
                }
                R.id.btn_login -> {
                    // Checks run in order: agreement box, phone number, then a non-empty code;
                    // each failing check shows a toast and sends nothing.
                    if(!cb_agree.isChecked){
                        ToastUtil.showShort("请同意协议")
                        return
                    }
                    val loginBean = LoginBean()
                    loginBean.account = cellphone
                    loginBean.vCode = et_verification_code.text.toString()
                    if(!StringUtil.isCellPhoneNumber(cellphone)){
                        ToastUtil.showShort("请输入正确的手机号")
                        return
                    }
                    if(TextUtils.isEmpty(loginBean.vCode)){
                        ToastUtil.showShort("验证码不能为空")
                        return
                    }
                    MyProgressDialog.showMessage("")
                    HttpUtil.post(
                            "https://api.example:8082/api/company/front/public/login",
                            loginBean.jsonString,
                            object : HttpCallBack<LoginResultBean>(){
                                override fun onStatusOk(t: LoginResultBean) {
                                    super.onStatusOk(t)
                                    //保存登录参数类LoginResultBean
                                    SharePreferenceUtil.saveObject(t, SharePreferenceKeys.LOGIN)
                                    //保存获取的token
                                    SharePreferenceUtil.put(SharePreferenceKeys.LOGIN,t.accessToken)
                                    // Account info is requested only after the login result and
                                    // token have been saved.
                                    getAccountInfo()
                                }

                                // On failure the stored token is blanked and the saved login
                                // object is removed, so no stale login stays in preferences.
                                override fun onFailure() {
                                    super.onFailure()
                                    SharePreferenceUtil.put(SharePreferenceKeys.LOGIN,"")
                                    SharePreferenceUtil.removeObject(SharePreferenceKeys.LOGIN)
                                }

                                // Does not call super, so a non-OK status only shows tv_error.
                                override fun onStatusFailure(resultBaseBean:ResultBaseBean?) {
                                    tv_error.visibility = View.VISIBLE
                                }
                            }
                    )
                }
            }
        }else{
            ToastUtil.showShort("请输入手机号")
        }
        // Runs whether or not the phone number was valid, dialling the text shown on the clicked
        // view.
        if(view.id == R.id.tv_call){
            IntentUtil.call(tv_call,(view as TextView).text.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so ticks no longer write to this activity's views after it is destroyed.
        countDownTimer.cancel()
    }

    private fun getAccountInfo(){
        HttpUtil.get("https://api.example:8082/api/company/front/account/getAccountInfo",object : HttpCallBack<AccountInfoResultBean>(){
            override fun onStatusOk(t: AccountInfoResultBean) {
                super.onStatusOk(t)
                //保存后台返回的资格证过期提前提示天数
                AccountUtil.LEAD_DAYS = t.qualtsInvalidDay
                MyApplication.setAccountInfoResultBean(t)
                // MainActivity opens and this screen finishes only if saving account info returns
                // true; otherwise a toast reports it and the user stays here.
                if(SharePreferenceUtil.saveObject(t,SharePreferenceKeys.ACCOUNT_INFO)){
                    startActivity(Intent(this@LoginActivity,MainActivity::class.java))
                    MyApplication.getSettings()
                    finish()
                }else{
                    ToastUtil.showShort("企业信息获取失败")
                }
            }
        })
    }
}

/*
 * Builds the settings screen: it sets the version label, turns the agreement line into two
 * tappable links that open web pages, and wires each settings row to its action. onCreate inflates
 * the layout before initView and setListeners, because both look up views with findViewById. Each
 * row opens a web page, starts another screen, calls an IntentUtil helper, asks Bugly for an
 * upgrade check, or logs out.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.util.AccountUtil
import com.tencent.bugly.beta.Beta

/**
 * 设置
 */
class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
        setListeners()
    }

    private fun initView() {
        //设置版本号
        findViewById<TextView>(R.id.tv_version_name).text = "V 1.0.30"

        //协议
        val text = "《云筑帮用户使用协议》、《云筑帮隐私政策》"
        // The spans use character offsets counted from the first 《, which is index 0 here. The
        // text is 21 characters long, so every offset below depends on this exact wording and must
        // change with it.
        val spannableString = SpannableString(text)
        val start1 = text.indexOf("《")
        // The range [start1, start1 + 11) is 0..10, which covers the first title and both of its
        // brackets. Tapping it opens the user agreement page in WebViewActivity.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.load(widget.context, "https://capi.example:8082/api/company/front/public/article/detail/useragreement")
            }
        }, start1, start1 + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The range [12, 21) covers the second bracketed title. Index 11, the 、 separator, falls
        // outside both spans, so it stays plain and does nothing when tapped.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.load(widget.context, "https://capi.example:8082/api/company/front/public/article/detail/PrivacyPolicy")
            }
        }, start1 + 12, start1 + 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The blue colour spans use the same ranges as the clickable spans, so only the linked
        // text is coloured.
        spannableString.setSpan(ForegroundColorSpan(Color.BLUE), start1, start1 + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.BLUE), start1 + 12, start1 + 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod makes the TextView pass taps to ClickableSpan.onClick. Without it the
        // links are drawn but do nothing.
        findViewById<TextView>(R.id.tv_xieyi).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_xieyi).text = spannableString
    }

    private fun setListeners() {
        //公司简介
        findViewById<TextView>(R.id.tv_about).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                WebViewActivity.load(this@SettingActivity, "https://capi.example:8082/api/company/front/public/article/detail/aboutme")
            }
        })
        //检查更新
        findViewById<TextView>(R.id.tv_update).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // Asks Bugly's Beta module to check for a newer app version when the row is
                // tapped.
                Beta.checkAppUpgrade(true, false)
            }
        })
        //修改手机号码
        findViewById<TextView>(R.id.tv_update_phone_number).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                startActivity(Intent(this@SettingActivity, UpdatePhoneNumberActivity::class.java))
            }
        })
        //权限设置
        findViewById<TextView>(R.id.tv_permissions).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                IntentUtil.openSetting()
            }
        })
        //通知设置
        findViewById<TextView>(R.id.tv_notification).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                IntentUtil.openNotification()
            }
        })
        //评价软件
        findViewById<TextView>(R.id.tv_evaluate).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                IntentUtil.openMarket()
            }
        })
        //退出登录
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // Logout runs in this order: the saved account info is cleared,
                // MainActivity.killSelf is called, and the splash screen is started. Then a toast
                // confirms the logout, and finish removes this screen from the back stack.
                AccountUtil.clearAccountInfo();
                MainActivity.killSelf()
                startActivity(Intent(this@SettingActivity, SplashActivity::class.java))
                ToastUtil.showMiddleToast("退出成功")
                finish()
            }
        })
    }
}

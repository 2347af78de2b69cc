/*
 * Lets the user handle a complaint by reading an agreement and then going on to the deposit
 * verification screen. The only state involved is the agreement checkbox, which gates navigation
 * when the pay-info link is clicked. The agreement text itself is loaded from a fixed server
 * article into a web view.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.xinjianggong.enterprise.R

class ComplaintDisposeActivity : BaseActivity() {
    private fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_dispose)
        initView()
        setListeners()
    }

    private fun setListeners() {
        findViewById<TextView>(R.id.tv_see_pay_info).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                // The checkbox is read at click time, so ticking it after a refused click lets the
                // next click through.
                if(findViewById<CheckBox>(R.id.cb_agree).isChecked) {
                    startActivity(Intent(this@ComplaintDisposeActivity,
                        VerifyDepositActivity::class.java))
                } else {
                    ToastUtil.showShort("同意协议后，方可继续操作")
                }
            }
        })
        findViewById<TextView>(R.id.tv_xieyi).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                // Opens the deposit agreement article in the library's WebViewActivity; this link
                // works whether or not the box is ticked.
                WebViewActivity.load(this@ComplaintDisposeActivity,
                    "https://api-host.example:8082/api/company/front/public/article/detail/depositment"
                )
            }
        })
    }
}

/*
 * Contact screen: sets the action bar title and back icon, and tapping the call row passes the
 * phone number to IntentUtil.call to start a call.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.xinjianggong.enterprise.R

/**
 * 联系我们：显示客服电话，点击拨打
 */
class OurContactInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_our_contact_info)
        findViewById<CustomActionBar>(R.id.custom_action_bar).apply {
            setTitle("联系我们")
            showBackIcon(true)
        }
        findViewById<View>(R.id.ll_call).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                // The number is read from tv_phone at tap time, so it dials whatever text the
                // layout currently shows.
                IntentUtil.call(this@OurContactInfoActivity, findViewById<TextView>(R.id.tv_phone).text.toString())
            }
        })
    }
}

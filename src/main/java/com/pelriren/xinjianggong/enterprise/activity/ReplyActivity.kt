/*
 * Posts a reply to a complaint. complaintID comes from the intent, with 0 if the extra is absent.
 * Each tap on submit copies the text into replyBean and posts its JSON.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.ReplyBean

/**
 * 回复意见界面
 * @packageName com.pelriren.xinjianggong.enterprise.activity
 */
class ReplyActivity : BaseActivity() {
    
    /**
     * One bean serves the whole screen, so each tap overwrites content and posts again with the
     * same complaintID.
     */
    val replyBean = ReplyBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reply)
        replyBean.complaintID = intent.getLongExtra("complaintID",0)
        initView()
        setListeners()
    }

    private fun initView() {

    }

    private fun setListeners() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                reply()
            }
        })
    }
    
    private fun reply(){
        replyBean.content = findViewById<EditText>(R.id.et_reply_content).text.toString()
        // The callback overrides no method, so any response handling comes from HttpCallBack
        // itself.
        HttpUtil.post("https://api.example:8082/api/company/front/complaint/reply/add" ,
        replyBean.jsonString,object : HttpCallBack<String>(){})
    }

}

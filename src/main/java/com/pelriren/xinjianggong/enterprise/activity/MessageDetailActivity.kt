/*
 * Shows the "content" string extra from the launching intent in a single TextView; a missing extra
 * leaves the text empty.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.xinjianggong.enterprise.R

/**
 * 消息详情
 */
class MessageDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        findViewById<TextView>(R.id.tv_content).text = intent.getStringExtra("content")
    }
}

/*
 * Shows a rejection cause passed in the "cause" extra, splitting "[reason]detail" into a heading
 * and a detail text.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelriren.xinjianggong.enterprise.R

class ReasonDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reason_detail)

        val tvReason = findViewById<TextView>(R.id.tv_reason)
        val tvReasonDetail = findViewById<TextView>(R.id.tv_reason_detail)
        // The !! throws if the screen is opened without a "cause" extra.
        val cause = intent.getStringExtra("cause")!!
        if (cause.contains("[")) {
            // For "[A]B", splitting on "]" gives "[A" and "B", so the views show "A" and "B". A
            // cause without "[" leaves both views unchanged.
            val split = cause.split("]")
            tvReason.text = split[0].replace("[", "")
            tvReasonDetail.text = split[1]
        }

    }
}

/*
 * Click listener that starts CreditActivity with the context passed to its constructor, then calls
 * DialogUtil.dismiss() to close the open dialog after the launch is requested.
 */
package com.pelriren.xinjianggong.enterprise.util

import android.content.Context
import android.content.Intent
import android.view.View

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.activity.CreditActivity

class OpenCreditClickListener(private val context: Context) : CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View) {
        context.startActivity(Intent(context, CreditActivity::class.java))
        DialogUtil.dismiss()
    }


}

/*
 * Click listener that starts MarginRecordActivity from the constructor's context and then calls
 * DialogUtil.dismiss(), so the dialog closes only after the launch is requested.
 */
package com.pelriren.xinjianggong.enterprise.util

import android.content.Context
import android.content.Intent
import android.view.View

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.activity.MarginRecordActivity

class AccountUtilCompanionPublish8(private val context: Context) : CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View) {
        context.startActivity(Intent(context, MarginRecordActivity::class.java))
        DialogUtil.dismiss()
    }


}

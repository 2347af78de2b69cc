/*
 * Click listener that opens MarginRecordActivity from the context supplied at construction and
 * then closes the dialog through DialogUtil, so the launch is issued before the dismiss.
 */
package com.pelriren.xinjianggong.enterprise.util

import android.content.Context
import android.content.Intent
import android.view.View

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.activity.MarginRecordActivity

class AccountUtilCompanionPublish4(private val context: Context) : CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View) {
        context.startActivity(Intent(context, MarginRecordActivity::class.java))
        DialogUtil.dismiss()
    }


}

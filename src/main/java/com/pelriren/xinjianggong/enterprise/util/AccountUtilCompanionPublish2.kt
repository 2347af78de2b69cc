/*
 * Click listener that first closes the current dialog through DialogUtil.dismiss() and then opens
 * EnterprisePaperActivity from the context given at construction; the dismiss comes before the
 * launch.
 */
package com.pelriren.xinjianggong.enterprise.util

import android.content.Context
import android.content.Intent
import android.view.View

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity

class AccountUtilCompanionPublish2(private val context: Context) : CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View) {
        DialogUtil.dismiss()
        context.startActivity(Intent(context, EnterprisePaperActivity::class.java))
    }


}

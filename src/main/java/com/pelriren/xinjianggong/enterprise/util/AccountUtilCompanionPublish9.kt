/*
 * Click listener that opens EnterprisePaperActivity from the context given at construction and
 * then closes the dialog through DialogUtil; unlike the listener that dismisses first, the launch
 * is issued first here.
 */
package com.pelriren.xinjianggong.enterprise.util

import android.content.Context
import android.content.Intent
import android.view.View

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity

class AccountUtilCompanionPublish9(private val context: Context) : CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View) {
        context.startActivity(Intent(context, EnterprisePaperActivity::class.java))
        DialogUtil.dismiss()
    }


}

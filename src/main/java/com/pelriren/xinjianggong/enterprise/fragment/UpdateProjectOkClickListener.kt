/*
 * Closes the update flow when the success dialog is clicked: it dismisses the dialog, then sets
 * RESULT_OK on the host activity and finishes it.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.app.Activity
import android.view.View

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil

class UpdateProjectOkClickListener(private val callBack: UpdateProjectCallBack) : CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View?) {
        DialogUtil.dismiss()
        // The fragment may no longer be attached by the time of the click, so the activity is used
        // only when present.
        if (callBack.fragment.activity != null) {
            callBack.fragment.activity!!.setResult(Activity.RESULT_OK)
            callBack.fragment.activity!!.finish()
        }

    }
}

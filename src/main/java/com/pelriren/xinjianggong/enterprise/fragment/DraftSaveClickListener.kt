/*
 * Dialog button handler that saves the draft whenever the host activity is a
 * PublishProjectActivity, whichever button is pressed. Confirm then opens EnterprisePaperActivity
 * and dismisses the dialog. Cancel closes the host activity instead.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.view.View

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity

class DraftSaveClickListener(private val owner: PublishClickListener) : CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View?) {
        if (owner.fragment.activity is PublishProjectActivity){
            val activity = owner.fragment.activity as PublishProjectActivity
            activity.saveDraftData()
        }
        owner.fragment.startActivity(Intent(owner.fragment.context, EnterprisePaperActivity::class.java))
        DialogUtil.dismiss()
    }

    override fun onCancel(view: View?) {
        super.onCancel(view)
        if (owner.fragment.activity is PublishProjectActivity){
            val activity = owner.fragment.activity as PublishProjectActivity
            activity.saveDraftData()
        }
        // The activity is null once the fragment is detached, and then nothing is finished.
        owner.fragment.activity?.finish()
    }
}

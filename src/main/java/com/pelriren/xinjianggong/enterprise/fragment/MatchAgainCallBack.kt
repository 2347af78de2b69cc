/*
 * Handles a successful HTTP response by refreshing the account info and showing a dialog saying
 * the project has entered re-matching. Tapping the dialog closes it and reopens MainActivity on
 * page 0 with changePage set, then finishes the current activity. The callback holds the
 * ProjectProgressFragment it uses to start and finish activities.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.view.View
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.activity.MainActivity

class MatchAgainCallBack(private val fragment: ProjectProgressFragment) :
    HttpCallBack<Any?>() {
    override fun onlyStatusOk() {
        super.onlyStatusOk()
        MyApplication.updateAccountInfo()
        DialogUtil.showAutoDialog(
            "本项目已进入重新匹配阶段\n请留意匹配班组长变化",
            object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View?) {
                    DialogUtil.dismiss()
                    // The user may tap after the fragment has been detached; then activity is null
                    // and the tap only dismisses the dialog.
                    if (fragment.activity != null) {
                        val intent = Intent(fragment.activity, MainActivity::class.java)
                        // These extras tell MainActivity to switch to page 0.
                        intent.putExtra("selectedPage", 0)
                        intent.putExtra("changePage", true)
                        fragment.startActivity(intent)
                        fragment.activity?.finish()
                    }
                }
            }
        )
    }
}

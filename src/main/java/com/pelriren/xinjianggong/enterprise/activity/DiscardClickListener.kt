/*
 * Asks before discarding the unsaved enterprise paper submission: the click opens a dialog, and
 * the listener passed to it finishes the activity.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.view.View
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil

class DiscardClickListener(val activity: EnterprisePaperSubmitActivity) :
    CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View?) {
        DialogUtil.showDialog("内容尚未保存，确定放弃认证？","","取消","确定",false,object :CustomOnClickListener<Any>(){
            override fun onCustomClick(v: View?) {
                activity.finish()
            }

        })
    }
}

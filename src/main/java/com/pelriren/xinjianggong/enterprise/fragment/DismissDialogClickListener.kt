/*
 * Click listener whose only effect is to dismiss the dialog currently shown through DialogUtil.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.view.View
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil

class DismissDialogClickListener : CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View?) {
        DialogUtil.dismiss()
    }

}

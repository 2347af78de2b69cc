/*
 * Shows a fixed toast asking the user to handle the complaint first, as a click listener that does
 * nothing else.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.view.View
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ToastUtil

class ComplaintPendingClickListener : CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View?) {
        ToastUtil.showMiddleToast("请先处理投诉!")
    }

}

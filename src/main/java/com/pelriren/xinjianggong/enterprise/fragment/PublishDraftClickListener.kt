package com.pelriren.xinjianggong.enterprise.fragment

import android.view.View

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity

/**
 * 用于发布流程的帮助类
 *
 *
 */
class PublishDraftClickListener(private val listener: PublishClickListener, onClickInterceptorList: MutableList<CustomOnClickListener.OnClickInterceptor?>) : CustomOnClickListener<Any>(onClickInterceptorList) {
    /**
     * Saves the draft when an interceptor blocks, as the ProjectDraftBean that
     * PublishProjectActivity reads back from PROJECT_DRAFT.
     */
    override fun afterInterceptor() {
        super.afterInterceptor()
        (listener.fragment.activity as? PublishProjectActivity)?.saveDraftData()
    }

    /**
     * Publishing is called from here, after the draft has been saved.
     */
    override fun onCustomClick(view: View?) {
        listener.fragment.publishProject()
    }

}

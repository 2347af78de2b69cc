package com.pelriren.xinjianggong.enterprise.fragment

import android.view.View

import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.BeanUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean

/**
 * 用于发布流程的帮助类
 *
 *
 */
class PublishDraftClickListener(private val listener: PublishClickListener, onClickInterceptorList: MutableList<CustomOnClickListener.OnClickInterceptor?>) : CustomOnClickListener<Any>(onClickInterceptorList) {
    /**
     * Saves the draft only after the interceptors have run. The copy goes into a new bean, so
     * clearing the worker fields here leaves the fragment's bean unchanged.
     */
    override fun afterInterceptor() {
        super.afterInterceptor()
        val draft = PublishProjectBean()
        BeanUtil.copyProperties(draft, listener.fragment.publishProjectBean)
        draft.programWorker = ""
        draft.programWorkerString = null
        SharePreferenceUtil.saveObject(draft, SharePreferenceKeys.PROJECT_DRAFT)
    }

    /**
     * Publishing is called from here, after the draft has been saved.
     */
    override fun onCustomClick(view: View) {
        listener.fragment.publishProject()
    }

}

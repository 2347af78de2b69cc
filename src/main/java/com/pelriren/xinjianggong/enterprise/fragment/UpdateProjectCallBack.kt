/*
 * HTTP callback for the fragment's project update. On success it clears the stored draft and shows
 * an auto dialog that closes the screen; on failure it toasts the server's message.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil

class UpdateProjectCallBack(val fragment: WorkerDetailFragment):HttpCallBack<Any>(){
    override fun onlyStatusOk() {
        super.onlyStatusOk()
        // The draft is removed only after the server accepts the update, so a failed save leaves
        // it stored.
        SharePreferenceUtil.removeObject(SharePreferenceKeys.PROJECT_DRAFT)
        DialogUtil.showAutoDialog("保存成功\n正在为您重新匹配",UpdateProjectOkClickListener(this))
    }

    override fun onStatusFailure(resultBaseBean: ResultBaseBean?) {
        super.onStatusFailure(resultBaseBean)
        ToastUtil.showShort(resultBaseBean?.message)
    }
}

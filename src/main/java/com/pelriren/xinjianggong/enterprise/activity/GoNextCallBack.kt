/*
 * Handles a successful qualification submission by toasting, marking the activity result OK and
 * showing a progress message while account info refreshes. The activity closes only if that
 * refresh succeeds.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.app.Activity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.bean.result.QualtApplyResultBean
import com.pelriren.xinjianggong.enterprise.interfaces.UpdateAccountInfoListener

internal class GoNextCallBack(private val activity: EnterprisePaperSubmitActivity) : HttpCallBack<QualtApplyResultBean?>() {
    override fun onlyStatusOk() {
        super.onlyStatusOk()
        ToastUtil.showShort("上传成功")
        activity.setResult(Activity.RESULT_OK)
        MyProgressDialog.showMessage("企业资质信息更新中...")
        MyApplication.updateAccountInfo(object : UpdateAccountInfoListener {
            override fun onSuccess() {
                activity.finish()
            }

            // On refresh failure the activity stays open and this listener does nothing more.
            override fun onFailure() {}
        })
    }
}

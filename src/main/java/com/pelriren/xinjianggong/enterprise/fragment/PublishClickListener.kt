/*
 * Handles the publish button on WorkerDetailFragment and reads and changes the fragment's state
 * directly. It first requires at least one selected worker type. When the cb_type box is checked,
 * it sets the salary of every worker entry to "面议". It then picks one action from the button's
 * current label: reopen ProjectDetailActivity for an update, save through updateProject, ask for
 * enterprise certification, or run the publish flow through PublishDraftClickListener.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.CheckBox

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.ProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.util.AccountUtil
import com.pelriren.xinjianggong.enterprise.util.OnClickInterceptors

class PublishClickListener(val fragment: WorkerDetailFragment) : CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View) {
        // An empty selection shows a toast and returns before any salary or project data is
        // changed.
        if (fragment.selectedCatalogs.size == 0) {
            ToastUtil.showShort("您还没有选择工人类型")
            return
        }
        // Salary is negotiable for every worker type when the box is checked
        if (fragment.view!!.findViewById<CheckBox>(R.id.cb_type).isChecked) {
            // This overwrite runs before the label branch, so every path below sees the negotiated
            // salaries; it throws if programWorkerString is null while the box is checked.
            for (i in 0 until fragment.publishProjectBean.programWorkerString!!.data.size)
                fragment.publishProjectBean.programWorkerString!!.data[i].salary = "面议"
        }
        // The label text works as the mode switch, and the order matters: the update label is
        // checked first, then the save label, and only then certification and publishing.
        if ("更新项目资料" == fragment.view!!.findViewById<Button>(R.id.btn_publish).text) {
            val intent = Intent(fragment.context, ProjectDetailActivity::class.java)
            intent.putExtra("isUpdate", true)
            intent.putExtra("index", 2)
            intent.putExtra("myProjectInfo", fragment.myProjectInfo as Parcelable)
            // The result comes back to the fragment's onActivityResult with request code 998.
            fragment.startActivityForResult(intent, 998)
        } else if (fragment.view!!.findViewById<Button>(R.id.btn_publish).text == "保存") {
            fragment.updateProject()
        } else if (!AccountUtil.enterpriseInfoHasUpload()) {
            DialogUtil.showDialog(
                "平台提示",
                "为了保障您和班组的权益，请您先完成企业认证，您所填写的资料已为您自动保存，认证后即可发布。",
                "我再看看",
                "前往认证",
                DraftSaveClickListener(this)
            )
        } else {
            // Each interceptor is null when the fragment has no context. Calling onClick(null)
            // starts the flow without a view: onCustomClick calls publishProject, and
            // afterInterceptor saves the draft.
            PublishDraftClickListener(
                this,
                arrayListOf(
                    fragment.context?.let { OnClickInterceptors.createOutDateInterceptor(it) },
                    fragment.context?.let { OnClickInterceptors.createComplainInterceptor(it) },
                    fragment.context?.let { OnClickInterceptors.createDepositInterceptor(it) },
                    fragment.context?.let { OnClickInterceptors.createPublishTimesInterceptor(it) }
                )
            ).onClick(null)
        }

    }
}

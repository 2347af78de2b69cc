/*
 * Shows the first page of a project form, with name, construction unit, region, detailed address,
 * description and remark, and syncs it into the shared publishProjectBean. With no myProjectInfo
 * it is a fresh publish: it can restore the host's draft, and its next button moves the host pager
 * forward. With myProjectInfo it shows an existing project, either read-only or, when the host
 * intent carries isUpdate, editable with a save button that posts the change. Views are wired on
 * the first onResume rather than in onCreateView, so every helper assumes the view exists.
 * beforePageChanged must run before leaving the page, because it is the only step that copies
 * field text into the bean and the host's draft.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.GetLocationActivity
import com.pelriren.xinjianggong.enterprise.activity.ProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.bean.ProjectDraftBean
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyLocationInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.yanzhenjie.permission.AndPermission

/**
 * A non-null myProjectInfo switches the page into existing-project mode. Null means a fresh
 * publish, which may restore from the PublishProjectActivity draft; the shared bean then receives
 * this page's values.
 */
class ProjectInstructionFragment(val publishProjectBean: PublishProjectBean, private val myProjectInfo: MyProjectListResultBean.ProjectInfoBean?) : BaseFragment()
{
    // 系统重建页面时用；共用 publishProjectBean 的宿主会移除这样恢复出的页面，再按自己的数据重新创建
    constructor() : this(PublishProjectBean(), null)

    /**
     * Recomputed by textChangeListener from the five required fields; the other-instruction field
     * is optional and not part of it.
     */
    private var canNext = false
    /**
     * Makes initView and setListeners run only on the first resume. Resuming again, for example
     * after the location picker returns, would otherwise add duplicate watchers and reset the
     * fields from myProjectInfo or the draft, overwriting the user's edits.
     */
    private var excOnce = true
    /**
     * Holds the last location returned by the picker with request code 100; it is only read inside
     * onActivityResult.
     */
    private var myLocationResultBean: MyLocationInfoResultBean? = null

    /**
     * One watcher shared by the five required fields, so any edit re-checks all of them. For
     * example, name "A" and unit "B" with an empty region gives false, and the button stays
     * disabled.
     */
    private val textChangeListener = object : TextWatcher
    {
        override fun afterTextChanged(s: Editable?)
        {
            canNext = view!!.findViewById<EditText>(R.id.et_project_name).text.toString().isNotEmpty() &&
                    view!!.findViewById<EditText>(R.id.et_shigongdanwei).text.toString().isNotEmpty() &&
                    view!!.findViewById<EditText>(R.id.tv_get_location).text.toString().isNotEmpty() &&
                    view!!.findViewById<EditText>(R.id.tv_location_detail).text.toString().isNotEmpty() &&
                    view!!.findViewById<EditText>(R.id.et_project_instruction).text.toString().isNotEmpty()
            // In save mode changeEditable disables the button, and this is what re-enables it once
            // an edit leaves all five fields filled.
            view!!.findViewById<Button>(R.id.btn_next).isEnabled = canNext
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        {
        }
    }

    /**
     * Only inflates the layout. Finding views and adding listeners are deferred to onResume.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_project_instruction, container, false)
    }

    override fun onResume()
    {
        super.onResume()

        if (excOnce)
        {
            initView()
            setListeners()
            excOnce = false
        }

        // Runs on every resume, after setup, so it overrides the button state set in initView. A
        // project with phases 1 keeps the button, while phases 2 or more hides it.
        if (myProjectInfo != null && myProjectInfo.phases >= 2)
        {
            view!!.findViewById<Button>(R.id.btn_next).visibility = View.GONE
        } else
        {
            view!!.findViewById<Button>(R.id.btn_next).visibility = View.VISIBLE
        }

        // Placed after the phases check so that a WorkProjectDetailActivity host always hides the
        // button, whatever the phase.
        if (activity is WorkProjectDetailActivity)
        {
            view!!.findViewById<Button>(R.id.btn_next).visibility = View.GONE
        }
    }

    /**
     * With canEdit true, the page becomes a save form that stays disabled until the next edit.
     * With false, it becomes a read-only card: company logo and name, unfocusable fields, a
     * disabled region picker, and the long texts shown as plain TextViews.
     */
    private fun changeEditable(canEdit: Boolean)
    {
        if (canEdit)
        {
            view!!.findViewById<Button>(R.id.btn_next).text = "保存"
            view!!.findViewById<Button>(R.id.btn_next).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
        } else
        {
            view!!.findViewById<LinearLayout>(R.id.ll_enterprise_logo).visibility = View.VISIBLE
            context?.let {
                // Skipped when the fragment has no context. A failed or missing avatar falls back
                // to the bundled image.
                Glide.with(it).load(myProjectInfo?.companyAvatar).error(R.mipmap.img_enterprise_touxiang_old).into(view!!.findViewById<ImageView>(R.id.iv_enterprise_logo))
            }

            view!!.findViewById<TextView>(R.id.tv_enterprise_name).text = myProjectInfo?.companyName
            view!!.findViewById<TextView>(R.id.tv_tips_bottom).text = "发送邀请后，您的项目将无法修改"
            if (activity is WorkProjectDetailActivity)
            {
                view!!.findViewById<TextView>(R.id.tv_tips_bottom).visibility = View.GONE
            }
            for (eText in arrayOf(view!!.findViewById<EditText>(R.id.et_project_name),
                    view!!.findViewById<EditText>(R.id.et_shigongdanwei),
                    view!!.findViewById<EditText>(R.id.tv_location_detail),
                    view!!.findViewById<EditText>(R.id.et_project_instruction),
                    view!!.findViewById<EditText>(R.id.et_other_instruction)
            ))
            {
                // Without focus the text stays visible but cannot take keyboard input. Clearing
                // the compound drawables removes the edit icons.
                eText.isFocusableInTouchMode = false
                eText.isFocusable = false
                eText.setCompoundDrawables(null, null, null, null)
            }

            // The region field opens the picker through its click listener, so disabling it here
            // stops the picker from opening in read-only mode.
            view!!.findViewById<EditText>(R.id.tv_get_location).isClickable = false
            view!!.findViewById<EditText>(R.id.tv_get_location).isEnabled = false

            val drawable = resources.getDrawable(R.mipmap.icon_ditu)
            // setCompoundDrawables draws with the bounds it is given, so the new map icon copies
            // the bounds of the right-hand drawable the field already has from its layout; that
            // drawable must be present.
            drawable.bounds = view!!.findViewById<EditText>(R.id.tv_get_location).compoundDrawables[2].bounds

            view!!.findViewById<EditText>(R.id.tv_get_location).setCompoundDrawables(null, null, drawable, null)

            view!!.findViewById<View>(R.id.v_top_div).visibility = View.VISIBLE
            // The description and remark editors are hidden and replaced by the TextViews filled
            // below.
            view!!.findViewById<LinearLayout>(R.id.rlv_project_instruction).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.rlv_other_instruction).visibility = View.GONE

            view!!.findViewById<TextView>(R.id.tv_other).text = "其他说明"
            view!!.findViewById<TextView>(R.id.tv_other_instruction).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_project_instruction).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_project_instruction).text = myProjectInfo?.descript
            // An empty or null remark shows a fixed placeholder text instead of a blank line.
            view!!.findViewById<TextView>(R.id.tv_other_instruction).text = if (StringUtil.isEmpty(myProjectInfo?.remark)) "无" else myProjectInfo?.remark

        }
    }

    /**
     * Fills the fields from myProjectInfo if it is present, otherwise from a
     * PublishProjectActivity draft. Runs before setListeners, so these setText calls do not fire
     * any watcher yet.
     */
    private fun initView()
    {
        if (myProjectInfo != null)
        {
            view!!.findViewById<EditText>(R.id.et_project_name).setText(myProjectInfo.name)
            view!!.findViewById<EditText>(R.id.et_shigongdanwei).setText(myProjectInfo.construction)
            // Province and city are joined with no separator, the same format onActivityResult
            // writes after a pick.
            view!!.findViewById<EditText>(R.id.tv_get_location).setText("${myProjectInfo.province}${myProjectInfo.city}")
            view!!.findViewById<EditText>(R.id.tv_location_detail).setText(myProjectInfo.address)
            view!!.findViewById<EditText>(R.id.et_project_instruction).setText(myProjectInfo.descript)
            // The counter reads length/300; a 12-character description shows "12/300".
            view!!.findViewById<TextView>(R.id.tv_word_count).text = "${myProjectInfo.descript?.length}/300"
            view!!.findViewById<EditText>(R.id.et_other_instruction).setText(myProjectInfo.remark)
            view!!.findViewById<TextView>(R.id.tv_word_count2).text = "${myProjectInfo.remark?.length}/300"


            // The click handler dispatches on this exact label text, so the label and the
            // comparison must change together.
            view!!.findViewById<Button>(R.id.btn_next).text = "更新项目资料"
            view!!.findViewById<Button>(R.id.btn_next).isEnabled = true

            // ProjectDetailActivity is launched with isUpdate true by this page's own button,
            // which makes that second instance editable.
            changeEditable(activity!!.intent.getBooleanExtra("isUpdate", false))//onResume时设置是否可编辑
        } else if (activity is PublishProjectActivity)
        {
            (activity as PublishProjectActivity).projectDraftBean?.let { draftData ->
                view!!.findViewById<EditText>(R.id.et_project_name).setText(draftData.name)
                view!!.findViewById<EditText>(R.id.et_shigongdanwei).setText(draftData.construction)
                view!!.findViewById<EditText>(R.id.tv_get_location).setText(draftData.address)
                view!!.findViewById<EditText>(R.id.tv_location_detail).setText(draftData.addressDetail)
                view!!.findViewById<EditText>(R.id.et_project_instruction).setText(draftData.instruction)
                // The watchers are not attached yet, so the button state for the restored draft
                // has to be set here directly from the five required draft values.
                view!!.findViewById<Button>(R.id.btn_next).isEnabled = !StringUtil.matchOnceAtLeast(arrayOf<String?>("", null),
                        draftData.name,
                        draftData.construction,
                        draftData.address, draftData.addressDetail,
                        draftData.instruction)

                view!!.findViewById<EditText>(R.id.et_other_instruction).setText(draftData.otherInstruction)
                // The region codes and coordinates are not shown in any field, so they are
                // restored into the bean here; otherwise a resumed draft would submit without
                // them.
                publishProjectBean.provinceCode = draftData.provinceCode
                publishProjectBean.cityCode = draftData.cityCode
                publishProjectBean.areaCode = draftData.areaCode
                publishProjectBean.province = draftData.province
                publishProjectBean.city = draftData.city
                publishProjectBean.areaName = draftData.areaName
                publishProjectBean.lat = draftData.lat
                publishProjectBean.lng = draftData.lng
            }
        }
    }

    private fun setListeners()
    {
        view!!.findViewById<EditText>(R.id.tv_get_location).setOnClickListener(object : CustomOnClickListener<Any>()
        {
            override fun onCustomClick(view: View)
            {
                // Permission is requested on each tap. Granting opens the picker with request code
                // 100, and denying offers the settings dialog.
                AndPermission.with(context)
                        .runtime()
                        .permission(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))
                        .onGranted {
                            startActivityForResult(Intent(context, GetLocationActivity::class.java), 100)
                        }
                        .onDenied {
                            doAfterDenied()
                        }
                        .start()
            }
        })
        view!!.findViewById<EditText>(R.id.et_project_name).addTextChangedListener(textChangeListener)
        view!!.findViewById<EditText>(R.id.et_shigongdanwei).addTextChangedListener(textChangeListener)
        view!!.findViewById<EditText>(R.id.tv_get_location).addTextChangedListener(textChangeListener)
        view!!.findViewById<EditText>(R.id.et_project_instruction).addTextChangedListener(textChangeListener)
        view!!.findViewById<EditText>(R.id.tv_location_detail).addTextChangedListener(textChangeListener)

        // A separate watcher that only updates the description counter; it runs alongside the
        // shared required-field watcher.
        view!!.findViewById<EditText>(R.id.et_project_instruction).addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?)
            {
                view!!.findViewById<TextView>(R.id.tv_word_count).text = "${s?.length}/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }
        })

        view!!.findViewById<EditText>(R.id.et_other_instruction).addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?)
            {
                view!!.findViewById<TextView>(R.id.tv_word_count2).text = "${s?.length}/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }
        })

        view!!.findViewById<Button>(R.id.btn_next).setOnClickListener(object : CustomOnClickListener<Any>()
        {
            override fun onCustomClick(view: View)
            {
                // The current label picks the mode: the update label opens an editable copy of the
                // project, the save label posts the edit, and anything else is the publish flow.
                if (this@ProjectInstructionFragment.view!!.findViewById<Button>(R.id.btn_next).text == "更新项目资料")//可点击更新项目资料
                {
                    val intent = Intent(context, ProjectDetailActivity::class.java)
                    intent.putExtra("isUpdate", true)
                    intent.putExtra("index", 0)
                    // myProjectInfo is non-null here, because only initView's non-null branch sets
                    // this label.
                    intent.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                    startActivityForResult(intent, 998)
                } else if (this@ProjectInstructionFragment.view!!.findViewById<Button>(R.id.btn_next).text == "保存")//点击更新项目资料后 点击 保存
                {
                    updateProject()
                } else
                {
                    // Syncs the bean and draft before switching, because the next page reads
                    // publishProjectBean. This branch casts the context, so the host must be
                    // PublishProjectActivity.
                    beforePageChanged()
                    (context as PublishProjectActivity).changePager(1)
                }
            }
        })
    }

    internal fun doAfterDenied()
    {
        // Confirming opens the system settings and closes the dialog. The permission result is not
        // checked again afterwards.
        DialogUtil.showDialogSimple("权限申请", "未授予GPS定位权限，部分功能将不能正常使用，现在去设置？", "确定", true, object : CustomOnClickListener<Any>()
        {
            override fun onCustomClick(view: View)
            {
                IntentUtil.openSetting()
                DialogUtil.dismiss()
            }
        })
    }

    /**
     * The bean's address takes the detail field, not the region field; the region is carried by
     * the codes the picker or draft put into the bean.
     */
    override fun beforePageChanged()
    {
        publishProjectBean.name = view!!.findViewById<EditText>(R.id.et_project_name).text.toString()
        publishProjectBean.construction = view!!.findViewById<EditText>(R.id.et_shigongdanwei).text.toString()
        publishProjectBean.address = view!!.findViewById<EditText>(R.id.tv_location_detail).text.toString()
        publishProjectBean.descript = view!!.findViewById<EditText>(R.id.et_project_instruction).text.toString()
        publishProjectBean.remark = view!!.findViewById<EditText>(R.id.et_other_instruction).text.toString()
        // Also mirrors everything into the host draft, so leaving and returning restores the same
        // text and region.
        updateProjectDraftBean()
    }

    private fun updateProjectDraftBean()
    {
        // Only a PublishProjectActivity host keeps a draft. The draft is created on first use and
        // stored back on the activity, so later calls update the same object.
        if (activity != null && activity is PublishProjectActivity)
        {
            val publishProjectActivity = activity as PublishProjectActivity
            var tmpProjectDraftBean = publishProjectActivity.projectDraftBean
            if (tmpProjectDraftBean == null)
            {
                tmpProjectDraftBean = ProjectDraftBean()
                publishProjectActivity.projectDraftBean = tmpProjectDraftBean
            }
            with(tmpProjectDraftBean)
            {
                name = view!!.findViewById<EditText>(R.id.et_project_name).text.toString()
                construction = view!!.findViewById<EditText>(R.id.et_shigongdanwei).text.toString()
                // The draft keeps region text and detail separately, matching the fields initView
                // writes them back into.
                address = view!!.findViewById<EditText>(R.id.tv_get_location).text.toString()
                addressDetail = view!!.findViewById<EditText>(R.id.tv_location_detail).text.toString()
                instruction = view!!.findViewById<EditText>(R.id.et_project_instruction).text.toString()
                otherInstruction = view!!.findViewById<EditText>(R.id.et_other_instruction).text.toString()
                this.provinceCode = publishProjectBean.provinceCode
                this.cityCode = publishProjectBean.cityCode
                this.areaCode = publishProjectBean.areaCode
                this.province = publishProjectBean.province
                this.city = publishProjectBean.city
                this.areaName = publishProjectBean.areaName
                this.lat = publishProjectBean.lat
                this.lng = publishProjectBean.lng
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK)
        {
            when (requestCode)
            {
                // location picked
                100 -> {
                    // The picked location string goes into both the bean and the detail field.
                    // setText fires the watchers, so the button state updates.
                    publishProjectBean.address = data?.getStringExtra("location")
                    view!!.findViewById<EditText>(R.id.tv_location_detail).setText(publishProjectBean.address)
                    myLocationResultBean = data?.getParcelableExtra("myLocation")

                    myLocationResultBean?.let { myLocation ->
                        publishProjectBean.provinceCode = "${myLocation.adCode?.substring(0, 2)}0000".toInt()
                        publishProjectBean.cityCode = "${myLocation.adCode?.substring(0, 4)}00".toInt()
                        publishProjectBean.areaCode = myLocation.adCode.toInt()
                        publishProjectBean.province = myLocation.province
                        publishProjectBean.city = myLocation.city
                        publishProjectBean.areaName = myLocation.district
                        publishProjectBean.lat = myLocation.latitude.toString()
                        publishProjectBean.lng = myLocation.longitude.toString()

                        // Shows province and city in the region field, which also re-runs the
                        // required-field check.
                        view!!.findViewById<EditText>(R.id.tv_get_location).setText("${publishProjectBean.province}${publishProjectBean.city}")
                    }
                }
                // project data updated
                998 ->
                {
                    // Only when the host is ProjectDetailActivity, that is, after the editable
                    // copy reported a save: the current screen is closed and reopened with
                    // isMatch, carrying the myProjectInfo this fragment holds.
                    if (activity != null && activity is ProjectDetailActivity)
                    {
                        activity!!.finish()

                        val intent = Intent(context, ProjectDetailActivity::class.java)
                        intent.putExtra("isMatch", true)
                        intent.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Reads the fields into the bean first, then marks it as a content update of the existing
     * project id and posts its JSON.
     */
    private fun updateProject()
    {
        beforePageChanged()
        publishProjectBean.updateType = 1
        publishProjectBean.programID = myProjectInfo!!.id
        HttpUtil.post("https://api.example:8082/api/company/front/program/update/content", publishProjectBean.getJsonString(), object : HttpCallBack<Any>()
        {
            override fun onlyStatusOk()
            {
                super.onlyStatusOk()
                DialogUtil.showAutoDialog("保存成功\n正在为您重新匹配", object : CustomOnClickListener<Any>()
                {
                    override fun onCustomClick(view: View?)
                    {
                        DialogUtil.dismiss()
                        activity?.let {
                            // RESULT_OK finishes this editable host and returns to the page that
                            // started it with request code 998, which then reopens the project
                            // detail.
                            it.setResult(Activity.RESULT_OK)
                            it.finish()
                        }
                    }
                })

            }

            override fun onStatusFailure(resultBaseBean: ResultBaseBean?)
            {
                super.onStatusFailure(resultBaseBean)
                // Shows the server message from the failure result as a short toast.
                ToastUtil.showShort(resultBaseBean?.message)
            }
        })
    }

    /**
     * Checks all six fields, the optional remark included, unlike the five-field rule for the next
     * button.
     */
    fun hasWritten(): Boolean
    {
        return StringUtil.isNotAllEmpty(view!!.findViewById<EditText>(R.id.et_project_name).text.toString(),
                view!!.findViewById<EditText>(R.id.et_shigongdanwei).text.toString(),
                view!!.findViewById<EditText>(R.id.tv_get_location).text.toString(),
                view!!.findViewById<EditText>(R.id.tv_location_detail).text.toString(),
                view!!.findViewById<EditText>(R.id.et_project_instruction).text.toString(),
                view!!.findViewById<EditText>(R.id.et_other_instruction).text.toString())
    }
}

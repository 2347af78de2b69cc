/*
 * Shows the project-plan step of a project form: area, entry, start and finish dates, recruit
 * type, settlement, budget, material, unit, device, meals, lodging and required technique. There
 * are three starting states. A non-null myProjectInfo fills the fields from an existing project
 * and is read-only unless the host intent carries "isUpdate". A PublishProjectActivity host with a
 * draft restores that draft. Otherwise the fields stay as the layout leaves them.
 * beforePageChanged copies the views into the shared publishProjectBean and then into the
 * activity's draft. The button's current text decides whether it opens the editor, saves, or moves
 * to the next page.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.annotation.SuppressLint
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
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.ProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.bean.ProjectDraftBean
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.SelectOptionCollectionResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.UpdateProjectResultBean

/**
 * publishProjectBean is shared with the host and other steps and is written in place. A non-null
 * myProjectInfo selects the existing-project mode. showPrevious only controls whether the previous
 * button is shown and wired.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ProjectPlanFragment(
    val publishProjectBean: PublishProjectBean,
    private val myProjectInfo: MyProjectListResultBean.ProjectInfoBean?,
    val showPrevious: Boolean
) : BaseFragment() {

    /**
     * Same as the primary constructor with showPrevious = false, so no previous button is shown.
     */
    constructor(
        publishProjectBean: PublishProjectBean,
        myProjectInfo: MyProjectListResultBean.ProjectInfoBean?
    ) : this(publishProjectBean, myProjectInfo, false)

    // 系统重建页面时用；共用 publishProjectBean 的宿主会移除这样恢复出的页面，再按自己的数据重新创建
    constructor() : this(PublishProjectBean(), null)

    /**
     * Whether every required field is filled. It is recomputed in initView's draft branch and in
     * textChangeListener, and copied into btn_next.isEnabled each time.
     */
    private var canNext = false

    /**
     * Shared by the entry, start and finish date fields. Each click builds and shows a new time
     * picker and hands the tapped view to TimeSelectHandler.
     */
    private val timeSelectListener = object : CustomOnClickListener<Any?>() {
        override fun onCustomClick(v: View) {
            // context is passed as is, so the picker is only built while the fragment is attached.
            val builder = TimePickerBuilder(context, TimeSelectHandler(v))
            val timePickerView = builder.build()
            timePickerView.show()
        }
    }

    /**
     * Option collection for the pickers. It starts as an empty instance and is replaced only when
     * getSelectOptionLists gets a non-null success response.
     */
    var lists = SelectOptionCollectionResultBean()
    /**
     * Makes initView and setListeners run only on the first onResume. Without it, every resume
     * would attach the TextWatchers again and refill the fields from myProjectInfo or the draft,
     * discarding the user's edits.
     */
    private var excOnce = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base call's return value is ignored. This fragment's own layout is what gets
        // returned.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_project_plan, container, false)
        // The option fetch starts here and finishes asynchronously. Field setup waits until
        // onResume because requireView() needs the view that this method returns.
        getSelectOptionLists()
        return view
    }

    override fun onResume() {
        super.onResume()
        if (excOnce) {
            initView()
            setListeners()
            excOnce = false
        }
        // Runs on every resume. For example, an existing project with phases = 2 hides the next
        // button, phases = 1 shows it, and a new project (null info) always shows it.
        if (myProjectInfo != null && myProjectInfo.phases >= 2) {
            requireView().findViewById<Button>(R.id.btn_next).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.btn_next).visibility = View.VISIBLE
        }
        // This check comes after the phases check so that it always wins. In a
        // WorkProjectDetailActivity host the button stays hidden even when phases < 2.
        if (activity is WorkProjectDetailActivity) {
            requireView().findViewById<Button>(R.id.btn_next).visibility = View.GONE
        }
    }

    /**
     * 可编辑时显示保存按钮，否则展示企业信息并锁定所有输入项
     */
    private fun changeEditable(canEdit: Boolean) {
        if (canEdit) {
            // "保存" is the text that btn_next's click handler maps to updateProject. The button
            // stays disabled until textChangeListener finds all required fields filled.
            requireView().findViewById<Button>(R.id.btn_next).setText("保存")
            requireView().findViewById<Button>(R.id.btn_next).setEnabled(false)
            requireView().findViewById<TextView>(R.id.tv_tips).setVisibility(View.VISIBLE)
        } else {
            // Read-only mode: it shows the company header and strips every input of focus, icons,
            // enabled state and clickability.
            requireView().findViewById<LinearLayout>(R.id.ll_enterprise_logo)
                .setVisibility(View.VISIBLE)
            // The logo is loaded only while a context exists. If the load fails, the bundled
            // enterprise image is shown.
            context?.apply {
                Glide.with(this)
                    .load(myProjectInfo?.companyAvatar)
                    .error(R.mipmap.img_enterprise_touxiang_old)
                    .into(requireView().findViewById<ImageView>(R.id.iv_enterprise_logo))
            }
            requireView().findViewById<TextView>(R.id.tv_enterprise_name).text =
                myProjectInfo?.companyName
            requireView().findViewById<TextView>(R.id.tv_tips_bottom).text = "发送邀请后，您的项目将无法修改"
            // WorkProjectDetailActivity hosts hide the bottom hint, just as onResume hides their
            // next button.
            if (activity is WorkProjectDetailActivity) {
                requireView().findViewById<TextView>(R.id.tv_tips_bottom).visibility = View.GONE
            }
            requireView().findViewById<View>(R.id.v_top_div).visibility = View.VISIBLE
            // Every input that setListeners wires a click or text listener to, apart from the
            // technique EditText, which is handled separately below.
            val tvs = arrayOf(
                requireView().findViewById<EditText>(R.id.et_shigongmianji),
                requireView().findViewById<TextView>(R.id.tv_unit),
                requireView().findViewById<TextView>(R.id.tv_cailiaoyaoqiu),
                requireView().findViewById<TextView>(R.id.tv_shebeiyaoqiu),
                requireView().findViewById<TextView>(R.id.tv_ruchangshijian),
                requireView().findViewById<TextView>(R.id.tv_wangongshijian),
                requireView().findViewById<TextView>(R.id.tv_shiyongyongcan),
                requireView().findViewById<EditText>(R.id.tv_yonggongyusuan),
                requireView().findViewById<TextView>(R.id.tv_jiesuanshijian),
                requireView().findViewById<TextView>(R.id.tv_shigongshijian),
                requireView().findViewById<TextView>(R.id.tv_shigongzhusu)
            )
            for (tv in tvs) {
                tv.isFocusableInTouchMode = false
                tv.isFocusable = false
                tv.setCompoundDrawables(null, null, null, null)
                // Keep isEnabled = false. setListeners runs after this, and setOnClickListener
                // makes a view clickable again, so the disabled state is what actually stops
                // picker clicks.
                tv.isEnabled = false
                tv.isClickable = false
            }
            requireView().findViewById<CheckBox>(R.id.cb_01).isFocusableInTouchMode = false
            requireView().findViewById<CheckBox>(R.id.cb_01).isFocusable = false
            requireView().findViewById<CheckBox>(R.id.cb_01).isEnabled = false
            requireView().findViewById<CheckBox>(R.id.cb_01).isClickable = false
            requireView().findViewById<CheckBox>(R.id.cb_02).isFocusableInTouchMode = false
            requireView().findViewById<CheckBox>(R.id.cb_02).isFocusable = false
            requireView().findViewById<CheckBox>(R.id.cb_02).isEnabled = false
            requireView().findViewById<CheckBox>(R.id.cb_02).isClickable = false
            // In read-only mode the technique appears as plain text in tv_gongyi, and the editable
            // block cos_gongyi is hidden.
            requireView().findViewById<TextView>(R.id.tv_gongyi).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_gongyi).text =
                myProjectInfo?.programPlan?.technique
            requireView().findViewById<ConstraintLayout>(R.id.cos_gongyi).visibility = View.GONE
        }
    }

    private fun initView() {
        val activity = activity
        // An existing project takes priority over any saved draft. With neither, the fields keep
        // their layout defaults.
        if (myProjectInfo != null) {
            requireView().findViewById<EditText>(R.id.et_shigongmianji).setText(
                myProjectInfo.programPlan.area
            )
            // Each stored date string is parsed by DateUtil and formatted again before it is
            // displayed.
            requireView().findViewById<TextView>(R.id.tv_ruchangshijian)
                .setText(
                    DateUtil.getDateSimpleString(
                        DateUtil.turnString2Date(
                            myProjectInfo.programPlan.intoDate
                        )
                    )
                )
            requireView().findViewById<TextView>(R.id.tv_shigongshijian).setText(
                DateUtil.getDateSimpleString(
                    DateUtil.turnString2Date(
                        myProjectInfo.programPlan.buildDate
                    )
                )
            )
            requireView().findViewById<TextView>(R.id.tv_wangongshijian).setText(
                DateUtil.getDateSimpleString(
                    DateUtil.turnString2Date(
                        myProjectInfo.programPlan.finishDate
                    )
                )
            )
            // A recruitType of exactly "点工" checks cb_02, fills settlement from secycle and hides
            // the budget row. Any other value fills settlement from setime and shows the budget
            // row.
            if ("点工" == myProjectInfo.programPlan.recruitType) {
                requireView().findViewById<CheckBox>(R.id.cb_01).isChecked = false
                requireView().findViewById<CheckBox>(R.id.cb_02).isChecked = true
                requireView().findViewById<TextView>(R.id.tv_settime).text = "结算时间"
                requireView().findViewById<TextView>(R.id.tv_jiesuanshijian)
                    .setText(myProjectInfo.programPlan.secycle)
                requireView().findViewById<LinearLayout>(R.id.ll_yonggongyusuan)
                    .setVisibility(View.GONE)
                requireView().findViewById<View>(R.id.divider_yonggongyusuan)
                    .setVisibility(View.GONE)
            } else {
                requireView().findViewById<TextView>(R.id.tv_settime).text = "结算时间"
                requireView().findViewById<TextView>(R.id.tv_jiesuanshijian).text =
                    myProjectInfo.programPlan.setime
                requireView().findViewById<LinearLayout>(R.id.ll_yonggongyusuan)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.divider_yonggongyusuan).visibility = View.VISIBLE
            }
            requireView().findViewById<EditText>(R.id.tv_yonggongyusuan)
                .setText(myProjectInfo.programPlan.budget)
            requireView().findViewById<TextView>(R.id.tv_cailiaoyaoqiu)
                .setText(myProjectInfo.programPlan.material)
            requireView().findViewById<TextView>(R.id.tv_unit)
                .setText(myProjectInfo.programPlan.areaUnit)
            requireView().findViewById<TextView>(R.id.tv_shebeiyaoqiu)
                .setText(myProjectInfo.programPlan.device)
            requireView().findViewById<TextView>(R.id.tv_shiyongyongcan)
                .setText(myProjectInfo.programPlan.dinner)
            requireView().findViewById<TextView>(R.id.tv_shigongzhusu)
                .setText(myProjectInfo.programPlan.stay)
            requireView().findViewById<EditText>(R.id.et_yaoqiugongyi)
                .setText(myProjectInfo.programPlan.technique)
            // The counter is written in the same "length/300" form that the technique TextWatcher
            // uses.
            requireView().findViewById<TextView>(R.id.tv_words).text =
                myProjectInfo.programPlan.technique?.length.toString() + "/300"
            // This text makes btn_next's click handler open the editor. changeEditable then
            // replaces it with "保存" when the host intent has isUpdate = true, and otherwise locks
            // the form.
            requireView().findViewById<Button>(R.id.btn_next).text = "更新项目资料"
            requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
            changeEditable(requireActivity().intent.getBooleanExtra("isUpdate", false))
        } else if (activity is PublishProjectActivity) {
            val bean = activity.projectDraftBean
            if (bean != null) {
                requireView().findViewById<EditText>(R.id.et_shigongmianji)
                    .setText(bean.shigongmianji)
                requireView().findViewById<TextView>(R.id.tv_ruchangshijian)
                    .setText(bean.ruchangshijian)
                requireView().findViewById<TextView>(R.id.tv_shigongshijian)
                    .setText(bean.shigongshijian)
                requireView().findViewById<TextView>(R.id.tv_wangongshijian)
                    .setText(bean.wangongshijian)
                requireView().findViewById<CheckBox>(R.id.cb_01).isChecked = bean.cb_01
                requireView().findViewById<CheckBox>(R.id.cb_02).isChecked = !bean.cb_01
                if (requireView().findViewById<CheckBox>(R.id.cb_01).isChecked) {
                    requireView().findViewById<TextView>(R.id.tv_settime).text =
                        "结算时间"
                    requireView().findViewById<LinearLayout>(R.id.ll_yonggongyusuan)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<View>(R.id.divider_yonggongyusuan)
                        .setVisibility(View.VISIBLE)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_settime).text =
                        "结算时间"
                    requireView().findViewById<LinearLayout>(R.id.ll_yonggongyusuan)
                        .setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.divider_yonggongyusuan)
                        .setVisibility(View.GONE)
                }
                requireView().findViewById<EditText>(R.id.tv_yonggongyusuan)
                    .setText(bean.yonggongyusuan)
                requireView().findViewById<TextView>(R.id.tv_jiesuanshijian)
                    .setText(bean.jiesuanshijian)
                requireView().findViewById<TextView>(R.id.tv_cailiaoyaoqiu)
                    .setText(bean.cailiaoyaoqiu)
                requireView().findViewById<TextView>(R.id.tv_unit).setText(bean.unit)
                requireView().findViewById<TextView>(R.id.tv_shebeiyaoqiu).setText(bean.shebeiyaoqiu)
                requireView().findViewById<TextView>(R.id.tv_shiyongyongcan)
                    .setText(bean.shigongyongcan)
                requireView().findViewById<TextView>(R.id.tv_shigongzhusu).setText(bean.shigongzhusu)
                requireView().findViewById<EditText>(R.id.et_yaoqiugongyi).setText(bean.yaoqiugongyi)
                // This check is repeated here because setListeners has not yet attached
                // textChangeListener on the first resume, so these setText calls trigger no
                // validation. Required fields are area, entry date, finish date, settlement,
                // material, unit, device, meals, lodging and technique. The start date is not
                // checked. The check stops at the first empty field.
                canNext = requireView().findViewById<EditText>(R.id.et_shigongmianji).text.toString().length
                    .run {
                        if (this <= 0) return@run false
                        if (requireView().findViewById<TextView>(R.id.tv_ruchangshijian).text.toString().length <= 0) return@run false
                        if (requireView().findViewById<TextView>(R.id.tv_wangongshijian).text.toString().length <= 0) return@run false
                        if (requireView().findViewById<TextView>(R.id.tv_jiesuanshijian).text.toString().length <= 0) return@run false
                        if (requireView().findViewById<TextView>(R.id.tv_cailiaoyaoqiu).text.toString().length <= 0) return@run false
                        if (requireView().findViewById<TextView>(R.id.tv_unit).text.toString().length <= 0) return@run false
                        if (requireView().findViewById<TextView>(R.id.tv_shebeiyaoqiu).text.toString().length <= 0) return@run false
                        if (requireView().findViewById<TextView>(R.id.tv_shiyongyongcan).text.toString().length <= 0) return@run false
                        if (requireView().findViewById<TextView>(R.id.tv_shigongzhusu).text.toString().length <= 0) return@run false
                        if (requireView().findViewById<EditText>(R.id.et_yaoqiugongyi).text.toString().length <= 0) return@run false
                        true
                    }
                // The budget is required only when cb_02 is unchecked. For example, with every
                // other field filled and the budget empty, cb_01 checked gives false and cb_02
                // checked gives true.
                if (!requireView().findViewById<CheckBox>(R.id.cb_02).isChecked) {
                    canNext = if (canNext) {
                        requireView().findViewById<EditText>(R.id.tv_yonggongyusuan).text.toString().length > 0
                    } else {
                        false
                    }
                }
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = canNext
                // The TextViews restore only the labels. The option IDs and names exist only in
                // the beans, so they are copied back here. This mirrors the reverse copy in
                // updateProjectDraftBean, and a field added to one side must also be added to the
                // other.
                publishProjectBean.setimeID = bean.setimeID
                publishProjectBean.setime = bean.setime
                publishProjectBean.secycle = bean.secycle
                publishProjectBean.secycleID = bean.secycleID
                publishProjectBean.dinner = bean.dinner
                publishProjectBean.dinnerID = bean.dinnerID
                publishProjectBean.material = bean.material
                publishProjectBean.materialID = bean.materialID
                publishProjectBean.areaUnitID = bean.areaUnitID
                publishProjectBean.areaUnit = bean.areaUnit
                publishProjectBean.device = bean.device
                publishProjectBean.deviceID = bean.deviceID
                publishProjectBean.stay = bean.stay
                publishProjectBean.stayID = bean.stayID
                publishProjectBean.recruitTypeID = bean.recruitTypeID
            }
        }
    }

    private fun setListeners() {
        // The previous button casts context to PublishProjectActivity, so showPrevious = true is
        // only valid with that host. The views are saved into the beans before moving to page 0.
        if (showPrevious) {
            requireView().findViewById<Button>(R.id.btn_previous).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_previous).setOnClickListener(object : CustomOnClickListener<Any?>(){
                override fun onCustomClick(v: View) {
                    beforePageChanged()
                    (context as PublishProjectActivity).changePager(0)
                }
            })
        }

        // Clicking toggles cb_01, and cb_02 is set to the opposite, so the pair stays mutually
        // exclusive even when the user unchecks the box that was checked.
        requireView().findViewById<CheckBox>(R.id.cb_01).setOnClickListener(object : CustomOnClickListener<Any?>(){
            @SuppressLint("SetTextI18n")
            override fun onCustomClick(v: View) {
                requireView().findViewById<CheckBox>(R.id.cb_02).isChecked =
                    !requireView().findViewById<CheckBox>(R.id.cb_01).isChecked
                // The settlement field is cleared whenever the type changes. This also triggers
                // textChangeListener, which disables the next button until a settlement is picked
                // again.
                requireView().findViewById<TextView>(R.id.tv_jiesuanshijian).text = ""
                if (requireView().findViewById<CheckBox>(R.id.cb_01).isChecked) {
                    requireView().findViewById<TextView>(R.id.tv_settime).text =
                        "结算时间"
                    requireView().findViewById<LinearLayout>(R.id.ll_yonggongyusuan)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<View>(R.id.divider_yonggongyusuan)
                        .setVisibility(View.VISIBLE)
                    // recruitTypeID is 30 while cb_01 is checked and 31 otherwise.
                    // beforePageChanged uses the same mapping, and its call below records the new
                    // state in both beans.
                    publishProjectBean.recruitTypeID = 30
                } else {
                    requireView().findViewById<TextView>(R.id.tv_settime).text =
                        "结算时间"
                    requireView().findViewById<LinearLayout>(R.id.ll_yonggongyusuan)
                        .setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.divider_yonggongyusuan)
                        .setVisibility(View.GONE)
                    publishProjectBean.recruitTypeID = 31
                }
                beforePageChanged()
            }
        })
        // This mirrors the cb_01 handler. After syncing, the branch is still chosen from cb_01, so
        // clicking either box leaves the same final state for the same checked box.
        requireView().findViewById<CheckBox>(R.id.cb_02).setOnClickListener(object : CustomOnClickListener<Any?>(){
            @SuppressLint("SetTextI18n")
            override fun onCustomClick(v: View) {
                requireView().findViewById<CheckBox>(R.id.cb_01).isChecked =
                    !requireView().findViewById<CheckBox>(R.id.cb_02).isChecked
                requireView().findViewById<TextView>(R.id.tv_jiesuanshijian).text = ""
                if (requireView().findViewById<CheckBox>(R.id.cb_01).isChecked) {
                    requireView().findViewById<TextView>(R.id.tv_settime).text =
                        "结算时间"
                    requireView().findViewById<LinearLayout>(R.id.ll_yonggongyusuan)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<View>(R.id.divider_yonggongyusuan)
                        .setVisibility(View.VISIBLE)
                    publishProjectBean.recruitTypeID = 30
                } else {
                    requireView().findViewById<TextView>(R.id.tv_settime).text =
                        "结算时间"
                    requireView().findViewById<LinearLayout>(R.id.ll_yonggongyusuan)
                        .setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.divider_yonggongyusuan)
                        .setVisibility(View.GONE)
                    publishProjectBean.recruitTypeID = 31
                }
                beforePageChanged()
            }
        })
        // All three date fields share one listener. The clicked view tells the handler which field
        // it belongs to.
        requireView().findViewById<TextView>(R.id.tv_ruchangshijian).setOnClickListener(timeSelectListener)
        requireView().findViewById<TextView>(R.id.tv_shigongshijian).setOnClickListener(timeSelectListener)
        requireView().findViewById<TextView>(R.id.tv_wangongshijian).setOnClickListener(timeSelectListener)
        // Each option picker receives this fragment.
        requireView().findViewById<TextView>(R.id.tv_jiesuanshijian).setOnClickListener(SettimeClickListener(this))
        requireView().findViewById<TextView>(R.id.tv_shiyongyongcan).setOnClickListener(DinnerClickListener(this))
        requireView().findViewById<TextView>(R.id.tv_cailiaoyaoqiu).setOnClickListener(MaterialClickListener(this))
        requireView().findViewById<TextView>(R.id.tv_unit).setOnClickListener(AreaUnitClickListener(this))
        requireView().findViewById<TextView>(R.id.tv_shebeiyaoqiu).setOnClickListener(
            DeviceClickListener(this)
        )
        requireView().findViewById<TextView>(R.id.tv_shigongzhusu).setOnClickListener(
            ZhusuListener(this)
        )
        // The same watcher is attached to every required field and to the budget. The start date
        // field has no watcher, so changing it does not re-run validation.
        requireView().findViewById<EditText>(R.id.et_shigongmianji).addTextChangedListener(textChangeListener)
        requireView().findViewById<TextView>(R.id.tv_ruchangshijian).addTextChangedListener(textChangeListener)
        requireView().findViewById<TextView>(R.id.tv_wangongshijian).addTextChangedListener(textChangeListener)
        requireView().findViewById<EditText>(R.id.tv_yonggongyusuan).addTextChangedListener(textChangeListener)
        requireView().findViewById<TextView>(R.id.tv_jiesuanshijian).addTextChangedListener(textChangeListener)
        requireView().findViewById<TextView>(R.id.tv_cailiaoyaoqiu).addTextChangedListener(textChangeListener)
        requireView().findViewById<TextView>(R.id.tv_unit).addTextChangedListener(textChangeListener)
        requireView().findViewById<TextView>(R.id.tv_shebeiyaoqiu).addTextChangedListener(textChangeListener)
        requireView().findViewById<TextView>(R.id.tv_shiyongyongcan).addTextChangedListener(textChangeListener)
        requireView().findViewById<TextView>(R.id.tv_shigongzhusu).addTextChangedListener(textChangeListener)
        requireView().findViewById<EditText>(R.id.et_yaoqiugongyi).addTextChangedListener(textChangeListener)
        // A second watcher on the technique field only updates the length counter, for example 45
        // characters gives "45/300".
        requireView().findViewById<EditText>(R.id.et_yaoqiugongyi).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<TextView>(R.id.tv_words).text = s?.length.toString() + "/300"
            }
        })
        // The action depends on the button's current text. "更新项目资料" opens ProjectDetailActivity in
        // update mode and waits for request 998. "保存" calls updateProject. Any other text moves
        // PublishProjectActivity to page 2.
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener(object : CustomOnClickListener<Any?>(){
            override fun onCustomClick(v: View) {
                if (requireView().findViewById<Button>(R.id.btn_next).text == "更新项目资料") {
                    val i = Intent(context, ProjectDetailActivity::class.java)
                    i.putExtra("isUpdate", true)
                    i.putExtra("index", 1)
                    // "更新项目资料" is set only in initView's myProjectInfo != null branch, so this
                    // cast never receives null on this path.
                    i.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                    startActivityForResult(i, 998)
                } else if (requireView().findViewById<Button>(R.id.btn_next).text == "保存") {
                    updateProject()
                } else {
                    (context as PublishProjectActivity).changePager(2)
                }
            }
        })
    }

    /**
     * Reacts only to request 998 with RESULT_OK. updateProject ends its host with RESULT_OK and
     * finish, which produces such a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity
        if (Activity.RESULT_OK == resultCode && 998 == requestCode) {
            if (activity != null) {
                // When the host is a ProjectDetailActivity, it is closed and reopened in "isMatch"
                // mode for the same project.
                if (activity is ProjectDetailActivity) {
                    activity.finish()
                    val i = Intent(context, ProjectDetailActivity::class.java)
                    i.putExtra("isMatch", true)
                    i.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                    startActivity(i)
                }
            }
        }
    }

    /**
     * Runs asynchronously. Only a success with a non-null body replaces lists, and a failure or an
     * empty body leaves the previous collection in place.
     */
    private fun getSelectOptionLists() {
        HttpUtil.get("https://api.worksite.example:8082/api/company/front/programoptions/list", object : HttpCallBack<SelectOptionCollectionResultBean>() {
            override fun onStatusOk(response: SelectOptionCollectionResultBean?) {
                super.onStatusOk(response)
                response?.let {
                    lists = response
                }
            }
        })
    }

    /**
     * Copies the visible inputs into publishProjectBean and then refreshes the host's draft. It is
     * called before paging, after each recruit-type click, and at the start of updateProject. It
     * needs the view to exist because requireView throws otherwise.
     */
    override fun beforePageChanged() {
        super.beforePageChanged()
        publishProjectBean.area = requireView().findViewById<EditText>(R.id.et_shigongmianji).text.toString()
        publishProjectBean.intoDate = requireView().findViewById<TextView>(R.id.tv_ruchangshijian).text.toString()
        publishProjectBean.buildDate = requireView().findViewById<TextView>(R.id.tv_shigongshijian).text.toString()
        publishProjectBean.finishDate = requireView().findViewById<TextView>(R.id.tv_wangongshijian).text.toString()
        publishProjectBean.budget = requireView().findViewById<EditText>(R.id.tv_yonggongyusuan).text.toString()
        publishProjectBean.technique = requireView().findViewById<EditText>(R.id.et_yaoqiugongyi).text.toString()
        // recruitType takes the checked box's own label, so it always matches the recruitTypeID
        // written next to it (30 or 31).
        if (requireView().findViewById<CheckBox>(R.id.cb_01).isChecked) {
            requireView().findViewById<TextView>(R.id.tv_settime).text = "结算时间"
            publishProjectBean.recruitTypeID = 30
            publishProjectBean.recruitType = requireView().findViewById<CheckBox>(R.id.cb_01).text.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_settime).text = "结算时间"
            publishProjectBean.recruitTypeID = 31
            publishProjectBean.recruitType = requireView().findViewById<CheckBox>(R.id.cb_02).text.toString()
        }
        updateProjectDraftBean()
    }

    /**
     * Only PublishProjectActivity hosts keep a draft. The draft is created on first use and stored
     * on the activity, so it persists across page changes.
     */
    private fun updateProjectDraftBean() {
        val activity = activity
        if (activity is PublishProjectActivity) {
            var bean = activity.projectDraftBean
            if (bean == null) {
                bean = ProjectDraftBean()
                activity.projectDraftBean = bean
            }
            bean.shigongmianji = requireView().findViewById<EditText>(R.id.et_shigongmianji).text.toString()
            bean.ruchangshijian = requireView().findViewById<TextView>(R.id.tv_ruchangshijian).text.toString()
            bean.shigongshijian = requireView().findViewById<TextView>(R.id.tv_shigongshijian).text.toString()
            bean.wangongshijian = requireView().findViewById<TextView>(R.id.tv_wangongshijian).text.toString()
            bean.cb_01 = requireView().findViewById<CheckBox>(R.id.cb_01).isChecked
            bean.yonggongyusuan = requireView().findViewById<EditText>(R.id.tv_yonggongyusuan).text.toString()
            bean.jiesuanshijian = requireView().findViewById<TextView>(R.id.tv_jiesuanshijian).text.toString()
            bean.cailiaoyaoqiu = requireView().findViewById<TextView>(R.id.tv_cailiaoyaoqiu).text.toString()
            bean.unit = requireView().findViewById<TextView>(R.id.tv_unit).text.toString()
            bean.shebeiyaoqiu = requireView().findViewById<TextView>(R.id.tv_shebeiyaoqiu).text.toString()
            bean.shigongyongcan = requireView().findViewById<TextView>(R.id.tv_shiyongyongcan).text.toString()
            bean.shigongzhusu = requireView().findViewById<TextView>(R.id.tv_shigongzhusu).text.toString()
            bean.yaoqiugongyi = requireView().findViewById<EditText>(R.id.et_yaoqiugongyi).text.toString()
            // Option IDs and labels come from publishProjectBean rather than the views. This is
            // the reverse of the copy in initView's draft branch.
            bean.setimeID = publishProjectBean.setimeID
            bean.setime = publishProjectBean.setime
            bean.secycle = publishProjectBean.secycle
            bean.secycleID = publishProjectBean.secycleID
            bean.dinner = publishProjectBean.dinner
            bean.dinnerID = publishProjectBean.dinnerID
            bean.material = publishProjectBean.material
            bean.materialID = publishProjectBean.materialID
            bean.areaUnitID = publishProjectBean.areaUnitID
            bean.areaUnit = publishProjectBean.areaUnit
            bean.device = publishProjectBean.device
            bean.deviceID = publishProjectBean.deviceID
            bean.stay = publishProjectBean.stay
            bean.stayID = publishProjectBean.stayID
            bean.recruitTypeID = publishProjectBean.recruitTypeID
        }
    }

    /**
     * This is a property initializer, so it exists before setListeners attaches it.
     * afterTextChanged ignores which field changed and re-checks every required field each time.
     */
    private val textChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            canNext = requireView().findViewById<EditText>(R.id.et_shigongmianji).text.toString().length
                .run {
                    if (this <= 0) return@run false
                    if (requireView().findViewById<TextView>(R.id.tv_ruchangshijian).text.toString().length <= 0) return@run false
                    if (requireView().findViewById<TextView>(R.id.tv_wangongshijian).text.toString().length <= 0) return@run false
                    if (requireView().findViewById<TextView>(R.id.tv_jiesuanshijian).text.toString().length <= 0) return@run false
                    if (requireView().findViewById<TextView>(R.id.tv_cailiaoyaoqiu).text.toString().length <= 0) return@run false
                    if (requireView().findViewById<TextView>(R.id.tv_unit).text.toString().length <= 0) return@run false
                    if (requireView().findViewById<TextView>(R.id.tv_shebeiyaoqiu).text.toString().length <= 0) return@run false
                    if (requireView().findViewById<TextView>(R.id.tv_shiyongyongcan).text.toString().length <= 0) return@run false
                    if (requireView().findViewById<TextView>(R.id.tv_shigongzhusu).text.toString().length <= 0) return@run false
                    if (requireView().findViewById<EditText>(R.id.et_yaoqiugongyi).text.toString().length <= 0) return@run false
                    true
                }
            // Same budget rule as initView: the budget is required only when cb_02 is not checked.
            if (!requireView().findViewById<CheckBox>(R.id.cb_02).isChecked) {
                canNext = if (canNext) {
                    requireView().findViewById<EditText>(R.id.tv_yonggongyusuan).text.toString().length > 0
                } else {
                    false
                }
            }
            requireView().findViewById<Button>(R.id.btn_next).isEnabled = canNext
        }
    }

    /**
     * This is reached only through the "保存" text, which changeEditable sets only when
     * myProjectInfo is non-null, so the !! below holds.
     */
    private fun updateProject() {
        // The views are synced into publishProjectBean first, so the request body holds the
        // current edits.
        beforePageChanged()
        // updateType 2 and programID tell the update endpoint which existing project to change.
        publishProjectBean.updateType = 2
        publishProjectBean.programID = myProjectInfo!!.id

        // The whole bean is sent as JSON. On success a toast confirms the save and the host
        // finishes with RESULT_OK. Failures are left to HttpCallBack's default handling, and the
        // screen stays open.
        HttpUtil.post("https://api.worksite.example:8082/api/company/front/program/update/content", publishProjectBean.getJsonString(), object : HttpCallBack<UpdateProjectResultBean>(){
            override fun onStatusOk(response: UpdateProjectResultBean?) {
                super.onStatusOk(response)
                ToastUtil.toast("项目已保存")
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        })
    }
}

/*
 * Edits the worker-category part of a project: the chosen catalogs, each with salary, head count
 * and period, for publishing a new project or updating an existing one. Rows come from an existing
 * project (myProjectInfo), from a draft held by PublishProjectActivity, or from
 * SelectWorkerCatalogActivity through onActivityResult. They are written into the shared
 * publishProjectBean next to selectedCatalogs. onResume builds the view while excOnce is still
 * true, then setUserVisibleHint reapplies button, checkbox and row state to the bound rows.
 * publishProject and updateProject post the bean's JSON, and beforePageChanged stores the worker
 * data in the activity's draft.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.BeanUtil
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.ProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.activity.SelectWorkerCatalogActivity
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.bean.ProjectDraftBean
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.WorkerCatalogListResultBean

/**
 * Page fragment over a PublishProjectBean that the host also holds, so edits made here are visible
 * to the other pages. A non-null myProjectInfo switches the page into existing-project mode.
 * showPrevious adds a back button that only works inside PublishProjectActivity.
 */
class WorkerDetailFragment(
    val publishProjectBean: PublishProjectBean,
    val myProjectInfo: MyProjectListResultBean.ProjectInfoBean?,
    private val showPrevious: Boolean
) : BaseFragment() {

    /**
     * Convenience form with showPrevious fixed to false, so no previous button is shown.
     */
    constructor(
        publishProjectBean: PublishProjectBean,
        myProjectInfo: MyProjectListResultBean.ProjectInfoBean?
    ) : this(publishProjectBean, myProjectInfo, false)

    // 系统重建页面时用；共用 publishProjectBean 的宿主会移除这样恢复出的页面，再按自己的数据重新创建
    constructor() : this(PublishProjectBean(), null)

    /**
     * Catalogs currently chosen, in display order. setUserVisibleHint reads
     * programWorkerString.data[i] for row i, so this list and that data are filled in the same
     * order and must stay the same length.
     */
    val selectedCatalogs: MutableList<WorkerCatalogListResultBean> = ArrayList()
    /**
     * Bounds of the right-hand compound drawable of tv_worker_catalog, captured once in initView.
     */
    private var bounds: Rect? = null
    /**
     * True until the catalog RecyclerView has had its first global layout. While true, onResume
     * repeats the setup and categoriesIsComplete reports false.
     */
    private var excOnce = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_worker_detail, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Setup runs only before the catalog list's first layout has cleared excOnce, so later
        // resumes do not add a second divider, adapter or set of listeners.
        if (excOnce) {
            initView()
            setListeners()
        }
        // Runs the visibility refresh on every resume, so the button, checkbox and rows match the
        // current bean even when the pager sends no hint.
        setUserVisibleHint(true)
    }

    /**
     * Refreshes the whole page each time it is reported visible; a false hint only reaches the
     * superclass. Every lookup uses requireView, so a true hint must arrive only after
     * onCreateView has returned a view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // A phases value of 2 or more hides the publish button. For example, phases 1 keeps it
            // visible and phases 3 hides it.
            if ((myProjectInfo != null) && (myProjectInfo.phases >= 2)) {
                requireView().findViewById<Button>(R.id.btn_publish).visibility = View.GONE
            } else {
                requireView().findViewById<Button>(R.id.btn_publish).visibility = View.VISIBLE
            }
            // Applied after the phases check, so inside WorkProjectDetailActivity the button is
            // hidden whatever phases is.
            if (activity is WorkProjectDetailActivity) {
                requireView().findViewById<Button>(R.id.btn_publish).visibility = View.GONE
            }
            // For 包工 the checkbox, salary-type label and header row are hidden. Other types show
            // the first two, and show the header only when a catalog exists; nothing here hides
            // the header again for those types.
            if (publishProjectBean.recruitType == "包工") {
                //包工
                requireView().findViewById<CheckBox>(R.id.cb_type).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_salary_type).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
            } else {
                requireView().findViewById<CheckBox>(R.id.cb_type).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_salary_type).visibility = View.VISIBLE
                if (selectedCatalogs.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
                }
            }

            // Only the first worker entry decides the checkbox. Existing-project mode reads
            // myProjectInfo; otherwise the bean's data is used. A missing or empty list leaves the
            // box unchecked.
            if (myProjectInfo != null) {
                requireView().findViewById<CheckBox>(R.id.cb_type).isChecked =
                    myProjectInfo.programWorkerList?.firstOrNull()?.salary  == "面议"
            } else {
                if (publishProjectBean.programWorkerString != null && publishProjectBean.programWorkerString.data.size > 0) {
                    requireView().findViewById<CheckBox>(R.id.cb_type).isChecked =
                        publishProjectBean.programWorkerString.data[0].salary == "面议"
                } else {
                    requireView().findViewById<CheckBox>(R.id.cb_type).isChecked = false
                }
            }
            var salaryText: String
            // Only rows with a bound view holder are touched. findViewHolderForAdapterPosition
            // returns null for rows not laid out, and the ?. chain then does nothing, so
            // off-screen rows keep whatever their adapter binds.
            for (i in 0 until selectedCatalogs.size) {
                // In 面议 mode each row hides its money type and unit labels. It also gets TYPE_NULL
                // input, so the keyboard offers no typing, and the salary shows 面议.
                if (requireView().findViewById<CheckBox>(R.id.cb_type).isChecked) {
                    salaryText = "面议"
                    //面议
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.tv_money_type)?.visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.tv_money_unit)?.visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<EditText>(R.id.et_salary)?.setInputType(
                        InputType.TYPE_NULL
                    )
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<EditText>(R.id.et_salary)?.setText(
                        "面议"
                    )

                } else {
                    // Salary is read by position from the bean's data. A leftover 面 or 议 value is
                    // blanked so a number can be typed: salary "面议" becomes "", while "300" stays
                    // "300".
                    salaryText = "" + publishProjectBean!!.programWorkerString.data[i].salary
                    if (salaryText.contains("面") || salaryText.contains("议")) {
                        salaryText = ""
                    }
                    // Restores numeric entry for a row that may have been switched to TYPE_NULL
                    // while 面议 was checked.
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<EditText>(R.id.et_salary)?.inputType =
                        InputType.TYPE_CLASS_NUMBER//数字输入框
                }
                // Shared by both branches, so a checked row is given 面议 again here and an
                // unchecked row gets its stored number.
                requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                    .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<EditText>(R.id.et_salary)?.setText(
                    salaryText
                )
                // 包工 rows use INVISIBLE rather than GONE for period, head count and salary, so the
                // row keeps its height. Other types show them and fill the period from
                // publishProjectBean.secycle.
                if (publishProjectBean.recruitType == "包工") {
                    //time
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.tv_period)?.visibility =
                        View.INVISIBLE
                    //number of person
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<EditText>(R.id.et_people_count)?.visibility =
                        View.INVISIBLE

                    //salary
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<LinearLayout>(R.id.ll_salary)?.visibility =
                        View.INVISIBLE

                    //number of persons
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<LinearLayout>(R.id.ll_people_count)?.visibility =
                        View.INVISIBLE

                } else {
                    //time
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.tv_period)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.tv_period)?.text =
                        publishProjectBean.secycle
                    //number of person
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<EditText>(R.id.et_people_count)?.visibility =
                        View.VISIBLE

                    //salary
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<LinearLayout>(R.id.ll_salary)?.visibility =
                        View.VISIBLE

                    //number of persons
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                        .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<LinearLayout>(R.id.ll_people_count)?.visibility =
                        View.VISIBLE

                }
            }
        }
    }

    /**
     * Installs the divider and adapter, then fills selectedCatalogs and the bean from one source:
     * myProjectInfo when set, otherwise the draft of a PublishProjectActivity host.
     */
    private fun initView() {
        // The listener stays registered, so it fires on every layout pass; its only effect is
        // clearing excOnce, which marks the list as laid out at least once.
        requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                excOnce = false
            }
        })
        // Index 2 of compoundDrawables is the right-hand drawable. The non-null Drawable type
        // means this throws if the layout sets none there.
        val drawable: Drawable = requireView().findViewById<TextView>(R.id.tv_worker_catalog).compoundDrawables[2]
        bounds = drawable.bounds
        // One-dp vertical divider between catalog rows, in the divider colour.
        requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container).addItemDecoration(
            RecyclerViewDivider(
                context,
                LinearLayoutManager.VERTICAL,
                ConvertUtil.dp2px(1),
                resources.getColor(R.color.divider)
            )
        )
        // The adapter is given the fragment itself rather than a copy of the list.
        requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container).adapter =
            WorkerCatalogAdapter(this)
        if (myProjectInfo != null) {
            if (myProjectInfo.programWorkerList != null) {
                if (myProjectInfo.programWorkerList.size > 0) {

                    // Only the first worker's salary pre-checks the 面议 box; later entries are not
                    // compared.
                    if (myProjectInfo.programWorkerList[0].salary == "面议") {
                        requireView().findViewById<CheckBox>(R.id.cb_type).isChecked = true
                    }

                    // Each existing worker becomes both a catalog in selectedCatalogs and a Data
                    // row appended to the bean, with IDs and counts stored as strings. Root IDs
                    // and names are appended with a trailing comma each, so two workers under
                    // roots 3 and 5 give "3,5,". Duplicates are kept: two workers under root 3
                    // give "3,3,".
                    for (programWorkerListItem in myProjectInfo.programWorkerList) {
                        val e = WorkerCatalogListResultBean()
                        e.id = programWorkerListItem.id
                        e.name = programWorkerListItem.workerCatalogName
                        e.rootID = programWorkerListItem.rootID
                        e.rootName = programWorkerListItem.rootCatalogName
                        e.nodeTree = programWorkerListItem.nodeTree
                        val data =
                            PublishProjectBean.ProgramWorker.Data()
                        data.nodeTree = programWorkerListItem.nodeTree
                        data.rootID = programWorkerListItem.rootID.toString()
                        data.salary = programWorkerListItem.salary
                        data.workerCatalogID = programWorkerListItem.workerCatalogID.toString()
                        data.workerCatalogName = programWorkerListItem.workerCatalogName
                        data.workerNum = programWorkerListItem.workerNum.toString()
                        selectedCatalogs.add(e)
                        publishProjectBean.programWorkerString.data.add(data)
                        publishProjectBean.programWorkerString.rootIDs =
                            publishProjectBean.programWorkerString.rootIDs + e.rootID + ","
                        publishProjectBean.programWorkerString.rootNames =
                            publishProjectBean.programWorkerString.rootNames + e.rootName + ","
                    }
                    // Strips the single trailing comma left by the loop, so "3,5," becomes "3,5".
                    // An empty value is left as it is.
                    if (!StringUtil.isEmpty(publishProjectBean.programWorkerString.rootIDs) && publishProjectBean.programWorkerString.rootIDs.endsWith(
                            ","
                        )
                    ) {
                        publishProjectBean.programWorkerString.rootIDs =
                            publishProjectBean.programWorkerString.rootIDs.substring(
                                0,
                                publishProjectBean.programWorkerString.rootIDs.length - 1
                            )
                    }
                    if (!StringUtil.isEmpty(publishProjectBean.programWorkerString.rootNames) && publishProjectBean.programWorkerString.rootNames.endsWith(
                            ","
                        )
                    ) {
                        publishProjectBean.programWorkerString.rootNames =
                            publishProjectBean.programWorkerString.rootNames.substring(
                                0,
                                publishProjectBean.programWorkerString.rootNames.length - 1
                            )
                    }
                    // Reloads the list, then relabels and enables the publish button for updating
                    // an existing project.
                    requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container).adapter!!.notifyDataSetChanged()
                    requireView().findViewById<Button>(R.id.btn_publish).setText("更新项目资料")
                    requireView().findViewById<Button>(R.id.btn_publish).isEnabled = true
                }
            }

            // Runs even when the project has no workers. A missing isUpdate extra counts as false.
            // True enters save mode, which disables the button just enabled above. False shows the
            // read-only salary list. activity!! throws if the fragment is detached.
            changeEditable(activity!!.intent.getBooleanExtra("isUpdate", false))

        } else {
            if (activity != null) {
                if (activity is PublishProjectActivity) {
                    val projectDraftBean = (activity as PublishProjectActivity).projectDraftBean
                    if (projectDraftBean != null) {
                        // After this call the loop below reads the draft's worker entries through
                        // publishProjectBean.programWorkerString. The bean object itself is not
                        // replaced.
                        BeanUtil.copyProperties(
                            publishProjectBean.programWorkerString,
                            projectDraftBean.programWorkerString
                        )
                        LogUtil.e(
                            "asdashiashassahiashifass",
                            publishProjectBean.programWorkerString.jsonString
                        )

                        // Only the first entry's salary pre-checks the 面议 box, as in the
                        // existing-project branch.
                        if (publishProjectBean.programWorkerString != null && publishProjectBean.programWorkerString.data.size > 0) {
                            if (publishProjectBean.programWorkerString.data[0].salary == "面议") {
                                requireView().findViewById<CheckBox>(R.id.cb_type).isChecked = true
                            }

                            for (programWorkerListItem in publishProjectBean.programWorkerString.data) {
                                val e = WorkerCatalogListResultBean()
                                e.name = programWorkerListItem.workerCatalogName
                                // toInt throws NumberFormatException for an empty or non-numeric
                                // rootID in the draft. This path restores only name, rootID and
                                // nodeTree, with no id or rootName.
                                e.rootID = programWorkerListItem.rootID.toInt()
                                e.nodeTree = programWorkerListItem.nodeTree
                                selectedCatalogs.add(e)
                            }
                            requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container).adapter!!.notifyDataSetChanged()
                        }

                    }
                }
            }
        }

    }

    /**
     * canEdit selects save mode: the button is labelled 保存, starts disabled and shows the tip
     * text. Otherwise editing controls are replaced by the read-only rcl_view list with its own
     * divider and a WorkerSalaryAdapter. That bottom tip is hidden inside
     * WorkProjectDetailActivity.
     */
    private fun changeEditable(canEdit: Boolean) {
        if (canEdit) {
            requireView().findViewById<Button>(R.id.btn_publish).text = "保存"
            requireView().findViewById<Button>(R.id.btn_publish).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

        } else {
            requireView().findViewById<TextView>(R.id.tv_tips_bottom).text = "发送邀请后，您的项目将无法修改"
            if (activity is WorkProjectDetailActivity) {
                requireView().findViewById<TextView>(R.id.tv_tips_bottom).visibility = View.GONE
            }
            requireView().findViewById<ConstraintLayout>(R.id.cos_all).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcl_view).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.v_top_div).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_worker_catalog_tips).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcl_view).addItemDecoration(
                RecyclerViewDivider(
                    context,
                    LinearLayoutManager.VERTICAL,
                    ConvertUtil.dp2px(1),
                    resources.getColor(R.color.divider)
                )
            )
            requireView().findViewById<RecyclerView>(R.id.rcl_view).adapter =
                WorkerSalaryAdapter(this)
        }
    }

    /**
     * Returns false before the first layout or when there is no data. For 包工 any entry is enough.
     * Other types need non-empty salary and workerNum on every entry: (300, 2) and ("", 1)
     * together give false. An empty list passes for those types because the loop finds nothing to
     * reject.
     */
    internal fun categoriesIsComplete() : Boolean {
        if (excOnce) return false
        if (publishProjectBean?.programWorkerString?.data == null) return false
        if (publishProjectBean.recruitType == "包工") return publishProjectBean.programWorkerString.data.size > 0

        for (programWorkerListItem in publishProjectBean.programWorkerString.data) {
            if (StringUtil.isEmpty(programWorkerListItem.salary) || StringUtil.isEmpty(programWorkerListItem.workerNum)) return false
        }
        return true
    }


    /**
     * Wires the previous, catalog, publish and 面议 controls. It runs only from onResume while
     * excOnce is still true.
     */
    private fun setListeners() {
        // The previous button casts context to PublishProjectActivity, so showPrevious must only
        // be true in that host; it returns to page 1.
        if (showPrevious) {
            requireView().findViewById<Button>(R.id.btn_previous).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_previous)
                .setOnClickListener(object : CustomOnClickListener<Any?>() {
                    override fun onCustomClick(v: View?) {
                        (context as PublishProjectActivity).changePager(1)
                    }
                })
        }
        // Opens the catalog selector with the bean and the current selection. Request code 101 is
        // matched in onActivityResult. The ArrayList cast holds because selectedCatalogs is
        // created as an ArrayList.
        requireView().findViewById<TextView>(R.id.tv_worker_catalog)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    val intent =
                        Intent(context, SelectWorkerCatalogActivity::class.java)
                    intent.putExtra("publishProjectBean", publishProjectBean as Parcelable)
                    intent.putParcelableArrayListExtra(
                        "selectedCatalogs",
                        selectedCatalogs as ArrayList<Parcelable>
                    )
                    startActivityForResult(intent, 101)
                }
            })
        //发布项目
        requireView().findViewById<Button>(R.id.btn_publish)
            .setOnClickListener(PublishClickListener(this))
        // Clicking the box rewrites only the salary text of bound rows. Input type and labels wait
        // for the next setUserVisibleHint, and the bean is not changed here.
        requireView().findViewById<CheckBox>(R.id.cb_type)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(v: View?) {
                for (i in 0 until selectedCatalogs.size) {
                    if (requireView().findViewById<CheckBox>(R.id.cb_type).isChecked) {//面议

                        requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                            .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<EditText>(R.id.et_salary)?.setText(
                            "面议"
                        )
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container)
                            .findViewHolderForAdapterPosition(i)?.itemView?.findViewById<EditText>(R.id.et_salary)?.setText(
                            ""
                        )
                    }
                }

            }
        })
    }

    /**
     * Posts the bean's JSON to the add endpoint, sending an empty budget as "0". Only onlyStatusOk
     * is overridden: on that success the stored draft is removed, a toast is shown and the host
     * activity closes if still attached. Other outcomes are left to HttpCallBack.
     */
    internal fun publishProject() {
        MyProgressDialog.showMessage("发布中...")
        val url = "https://api.backend.example:8082/api/company/front/program/add"
        if (StringUtil.isEmpty(publishProjectBean.budget)) {
            publishProjectBean.budget = "0"
        }
        HttpUtil.post(url, publishProjectBean.jsonString, object : HttpCallBack<String>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                SharePreferenceUtil.removeObject(SharePreferenceKeys.PROJECT_DRAFT)
                ToastUtil.showLongMiddleToast("项目发布成功\n本次消耗1次匹配次数")
                if (activity != null) {
                    activity!!.finish()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the catalog selector launched with request code 101.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            //选择工种之后的回调
            val selectedCatalogs = data?.getParcelableArrayListExtra<Parcelable>("selectedCatalogs")
            // Refills the existing list object rather than replacing it, so the adapter, which was
            // given this fragment, sees the new selection.
            this.selectedCatalogs.clear()
            this.selectedCatalogs.addAll(selectedCatalogs as MutableList<WorkerCatalogListResultBean>)
            if (this@WorkerDetailFragment.selectedCatalogs.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container).adapter?.notifyDataSetChanged()

            val newPublishProjectBean = data?.getParcelableExtra<PublishProjectBean>("publishProjectBean") as PublishProjectBean

            // keep the salary and worker count already entered for catalogs that are still selected
            for (temp in newPublishProjectBean.programWorkerString.data) {
                // Rows are matched by nodeTree. If the old data had nodeTree X with salary 300 and
                // 2 workers, the new row X takes 300 and 2; newly added catalogs keep the values
                // the selector returned.
                for (originData in publishProjectBean.programWorkerString.data) {
                    if (originData.nodeTree == temp.nodeTree) {
                        temp.salary = originData.salary
                        temp.workerNum = originData.workerNum
                    }
                }
            }
            // The merged result goes into the existing publishProjectBean instance, because the
            // property is a val shared with the host.
            BeanUtil.copyProperties(this.publishProjectBean, newPublishProjectBean)
            if ((data?.getStringExtra("catalogString") + "").length > 0) {
                // 包工 enables publishing at once; other types enable it only when
                // categoriesIsComplete passes for the merged data.
                if (this.publishProjectBean.recruitType == "包工") {
                    //包工
                    requireView().findViewById<Button>(R.id.btn_publish).isEnabled = true

                } else {
                    requireView().findViewById<Button>(R.id.btn_publish).isEnabled =
                        categoriesIsComplete()
                }
            } else {
                requireView().findViewById<Button>(R.id.btn_publish).isEnabled = false
            }
        }

        // For request code 998 inside ProjectDetailActivity, the current screen is finished and
        // reopened with isMatch set and the same project.
        if (resultCode == Activity.RESULT_OK && requestCode == 998) {
            if (activity != null && activity is ProjectDetailActivity) {
                activity!!.finish()
                val intent =
                    Intent(context, ProjectDetailActivity::class.java)
                intent.putExtra("isMatch", true)
                intent.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                startActivity(intent)
            }
        }
    }

    /**
     * 更新项目信息，对应接口为：/api/company/front/program/update/content
     */
    internal fun updateProject() {
        // Nothing is sent without a project or when its id is 0.
        if (myProjectInfo == null) return
        if (myProjectInfo.id == 0L) return
        MyProgressDialog.showMessage("更新中...")
        val url = "https://api.backend.example:8082/api/company/front/program/update/content"
        // updateType 0 and the project's id are set on the shared bean before serialising. An
        // empty budget is sent as "0", as in publishProject.
        publishProjectBean.updateType = 0
        publishProjectBean.programID = myProjectInfo.id
        if (StringUtil.isEmpty(publishProjectBean.budget)) {
            publishProjectBean.budget = "0"
        }
        HttpUtil.post(url, publishProjectBean.jsonString,
            UpdateProjectCallBack(this)
        )
    }

    /**
     * Saves the worker data into the draft before the pager leaves this page.
     */
    override fun beforePageChanged() {
        super.beforePageChanged()
        updateProjectDraftBean()
    }

    /**
     * Only acts in PublishProjectActivity and creates a draft if the activity has none. The draft
     * then refers to the same programWorkerString object as the bean, so edits made afterwards
     * also appear in the draft.
     */
    private fun updateProjectDraftBean() {
        if (activity != null && activity is PublishProjectActivity) {
            val publishProjectActivity = activity as PublishProjectActivity?
            var projectDraftBean = publishProjectActivity!!.projectDraftBean
            if (projectDraftBean == null) {
                projectDraftBean = ProjectDraftBean()
                publishProjectActivity.projectDraftBean = projectDraftBean
            }
            projectDraftBean!!.programWorkerString = publishProjectBean!!.programWorkerString
            LogUtil.e(
                "asdashiashassahiashifas3",
                publishProjectBean.programWorkerString.jsonString
            )
        }
    }
}

/*
 * Shows one project's details as tabs in a ViewPager2, starting from the project list item passed
 * in the intent. onCreate reads the extras, sets the title and close-action text, then requests
 * the project detail. Only when that request succeeds are the close action wired and the tabs
 * built. The detail response is merged into publishProjectBean, and that same object is passed to
 * the instruction, plan and worker fragments. Intent flags choose the tab set, and closing posts a
 * "cancel" status and finishes the activity on success.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.pelriren.baselibrary.activity.BaseFragmentActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.BeanUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.ImmersionBarUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.ProjectDetailBean
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.fragment.MatchMonitorFragment
import com.pelriren.xinjianggong.enterprise.fragment.MatchProgressFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectPlanFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkerDetailFragment

class ProjectDetailActivity : BaseFragmentActivity() {


    /**
     * Every request dereferences this with !!, so the activity relies on the "myProjectInfo" extra
     * being present.
     */
    var myProjectInfo: MyProjectListResultBean.ProjectInfoBean? = null
    /**
     * One instance is filled by copyProperties and passed by reference to three fragments, so
     * changes one fragment makes to it are visible to the others.
     */
    var publishProjectBean = PublishProjectBean()
    var fromMonitor = false
    var inviteStatus = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBarUtil.setWhiteBgDarkBar(this)
        myProjectInfo = intent.getParcelableExtra("myProjectInfo")

        fromMonitor = intent.getBooleanExtra("fromMonitor", false)
        inviteStatus = intent.getStringExtra("inviteStatus") + ""
        findViewById<CustomActionBar>(R.id.custom_action_bar).setRightText("关闭项目")
        // The right text is set first and then blanked when phases is below 8. For example, phases
        // 5 shows no close text, while phases 8 keeps it.
        if (myProjectInfo?.phases!! < 8) {
            findViewById<CustomActionBar>(R.id.custom_action_bar).setRightText("")
        }
        setTitle(myProjectInfo?.name ?: "")
        getProjectDetail()
    }

    /**
     * Posts status "cancel" with the project and company ids. An OK status shows a toast and
     * finishes the activity, and alwaysPerform dismisses the dialog held by DialogUtil.
     */
    private fun closeProject() {
        val bean = UpdateProjectStatusBean()
        bean.status = "cancel"
        bean.programID = myProjectInfo!!.id
        bean.companyID = myProjectInfo!!.companyID
        HttpUtil.post("https://capi.example:8082/api/company/front/program/update/status", bean.jsonString, object :
            HttpCallBack<Any>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                ToastUtil.showMiddleToast("项目已关闭")
                finish()
            }

            override fun alwaysPerform() {
                super.alwaysPerform()
                DialogUtil.dismiss()
            }
        })
    }

    /**
     * The response body is parsed as a ProjectInfoBean. Its success callback wires the close
     * action and builds the pager, so until this request succeeds neither exists from this code.
     */
    fun getProjectDetail() {
        val bean = ProjectDetailBean()
        bean.companyID = myProjectInfo!!.companyID
        bean.id = myProjectInfo!!.id
        HttpUtil.post(
            "https://capi.example:8082/api/company/front/program/detail", bean.jsonString,
            object : HttpCallBack<MyProjectListResultBean.ProjectInfoBean>() {
                override fun onStatusOk(t: MyProjectListResultBean.ProjectInfoBean) {
                    super.onStatusOk(t)
                    // Three sources are copied into publishProjectBean in turn: the list item,
                    // then the detail response, then its programPlan. Where sources share a
                    // property, the later copy is applied last.
                    BeanUtil.copyProperties(publishProjectBean, myProjectInfo)
                    BeanUtil.copyProperties(publishProjectBean, t)
                    BeanUtil.copyProperties(publishProjectBean, t.programPlan)

                    // Tapping the close text asks for confirmation first; only the confirm button
                    // calls closeProject.
                    findViewById<CustomActionBar>(R.id.custom_action_bar).setRightTextOnClickListener(object : CustomOnClickListener<Any>() {
                        override fun onCustomClick(view: View?) {
                            DialogUtil.showDialog(
                                "确定要关闭此项目？", "", "再想想", "确定",
                                object : CustomOnClickListener<Any>() {
                                    override fun onCustomClick(view: View?) {
                                        closeProject()
                                    }
                                })
                        }

                    })

                    // Coming from the monitor flow, MatchMonitorFragment receives the literal
                    // "fromMonitor" as its status argument instead of the project's own status.
                    if (fromMonitor) {
                        initViewPager(
                            listOf("匹配班组长", "项目说明", "施工计划", "工人详情"),
                            arrayOf(
                                MatchMonitorFragment(myProjectInfo!!.id, myProjectInfo!!.companyID,myProjectInfo!!.accountID,
                                    "fromMonitor", myProjectInfo),
                                ProjectInstructionFragment(publishProjectBean, t),
                                ProjectPlanFragment(publishProjectBean, t),
                                WorkerDetailFragment(publishProjectBean, t)
                            ).toList()
                        )
                    } else {
                        // The matching tab set is also chosen when the "isMatch" extra is true or
                        // statusIndex equals 3; here MatchMonitorFragment gets the project's real
                        // status.
                        if (intent.getBooleanExtra("isMatch", false) ||
                            myProjectInfo!!.statusIndex == 3
                        ) {
                            initViewPager(
                                listOf("匹配班组长", "项目说明", "施工计划", "工人详情"),
                                arrayOf(
                                    MatchMonitorFragment(myProjectInfo!!.id, myProjectInfo!!.companyID,myProjectInfo!!.accountID, myProjectInfo!!.status,myProjectInfo),
                                    ProjectInstructionFragment(publishProjectBean, t),
                                    ProjectPlanFragment(publishProjectBean, t),
                                    WorkerDetailFragment(publishProjectBean, t)
                                ).toList()
                            )
                        } else {
                            // Update mode builds only three tabs, with no progress or matching
                            // tab, and the worker fragment's tab carries a different title.
                            if (intent.getBooleanExtra("isUpdate", false)) {
                                initViewPager(
                                    listOf("项目说明", "施工计划", "配置工种"),
                                    arrayOf(
                                        ProjectInstructionFragment(publishProjectBean, t),
                                        ProjectPlanFragment(publishProjectBean, t),
                                        WorkerDetailFragment(publishProjectBean, t)
                                    ).toList()
                                )
                                // This must run after initViewPager so the pages exist. The
                                // "index" extra defaults to 0 and addresses one of the three
                                // update tabs.
                                findViewById<ViewPager2>(R.id.vp2).setCurrentItem(intent.getIntExtra("index", 0))
                            } else {
                                // The default case puts MatchProgressFragment first, passing it
                                // the list item and the inviteStatus read in onCreate.
                                initViewPager(
                                    listOf("项目进度", "项目说明", "施工计划", "工人详情"),
                                    arrayOf(
                                        MatchProgressFragment(myProjectInfo!!, inviteStatus),
                                        ProjectInstructionFragment(publishProjectBean, t),
                                        ProjectPlanFragment(publishProjectBean, t),
                                        WorkerDetailFragment(publishProjectBean, t)
                                    ).toList()
                                )
                            }
                        }
                    }
                }
            })
    }


}

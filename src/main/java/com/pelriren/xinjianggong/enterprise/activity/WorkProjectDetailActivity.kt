/*
 * Shows one work project: a header with the worker's avatar, name and phone, and four tabbed pages
 * that are built from a detail request. onCreate reads the project passed in the intent, clears
 * any fragments restored by the system, then calls initView and setListeners. initView starts
 * getProjectDetail, whose first response merges list data, detail data and plan data into
 * publishProjectBean and builds the pages. Every response then copies the detail into
 * myProjectInfo and refreshes the progress page. The close-project action sends a cancel status
 * and finishes the activity when the request succeeds.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.BeanUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.ImmersionBarUtil
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.ProjectDetailBean
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectPlanFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectProgressFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkerDetailFragment
import kotlinx.android.synthetic.main.activity_work_project_detail.*

class WorkProjectDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_project_detail)
        // 重建时不留系统恢复的旧页面（与本页的 myProjectInfo、publishProjectBean 无关），项目详情回来后重新创建
        vp2_project.isSaveEnabled = false
        // Each restored BaseFragment is removed with commitNow, so the removal is done before the
        // adapter is set. Otherwise old pages could sit beside the new instances that the adapter
        // hands out.
        supportFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        ImmersionBarUtil.setWhiteBgDarkBar(this)
        // Every later step uses this value through !!, so the activity must be started with a
        // "myProjectInfo" extra.
        myProjectInfo = intent.getParcelableExtra("myProjectInfo")
        fromMonitor = intent.getBooleanExtra("fromMonitor", false)
        inviteStatus = intent.getStringExtra("inviteStatus") + ""

        initView()
        setListeners()
    }

    private fun initView() {
        custom_action_bar.setRightText("关闭项目")
        // The close action keeps its text only when phases is 8 or higher. For example, phases 5
        // clears the text, while phases 8 keeps "关闭项目".
        if (myProjectInfo?.phases!! < 8) {
            custom_action_bar.setRightText("")
        }
        custom_action_bar.setTitle(myProjectInfo?.name)
        // 显示头像
        Glide.with(this)
            .load(myProjectInfo?.workerAvatar)
            .error(R.mipmap.img_touxiang)
            .into(iv_head_portrait)
        // 显示名字
        tv_enterprise_name.text = myProjectInfo?.workerName
        // 显示电话
        tv_contacts.text = "联系人电话：${myProjectInfo?.workerTelphone}"
        // Started from here only, so the detail request goes out once the header views are filled.
        getProjectDetail()
    }

    private fun setListeners() {
        // Only wires the bottom icons. The close action's listener is set later, inside the first
        // detail response.
        dealBottomAction()
        tv_call.setOnClickListener {
            IntentUtil.call(this, myProjectInfo?.workerTelphone)
        }
        tv_enterprise_info.setOnClickListener {
            val intent = Intent(this, MonitorInfoActivity::class.java)
            intent.putExtra("monitorId", myProjectInfo?.workerID)// 监理/工人id（当前显示用户）
            intent.putExtra("programID", myProjectInfo?.id)
            intent.putExtra("companyID", myProjectInfo?.companyID)
            intent.putExtra("accountID", myProjectInfo?.accountID)
            intent.putExtra("matchID", myProjectInfo?.matchID)
            intent.putExtra("showActionView", false)// 不显示底部活动按钮
            startActivity(intent)
        }
    }

    // Starts as the list item from the intent. After each detail response it holds the detail
    // fields, with its own matchID kept.
    var myProjectInfo: MyProjectListResultBean.ProjectInfoBean? = null
    // Filled once, in the first detail response. The instruction, plan and worker pages share this
    // same instance.
    var publishProjectBean: PublishProjectBean = PublishProjectBean()// 缓存信息
    private var fromMonitor: Boolean = false
    // Passed unchanged to the progress page.
    var inviteStatus: String = ""

    val tabNames: ArrayList<String> = arrayListOf("项目进度", "项目说明", "施工计划", "工人详情")
    // Stays empty until the first detail response. Its emptiness is what marks that the pages are
    // not built yet.
    var fragments: ArrayList<BaseFragment> = arrayListOf()

    // 关闭项目
    fun closeProject() {
        val updateProjectStatusBean = UpdateProjectStatusBean()
        // The status is "cancel", and the project is identified by its program id and company id.
        updateProjectStatusBean.status = "cancel"
        updateProjectStatusBean.programID = myProjectInfo!!.id
        updateProjectStatusBean.companyID = myProjectInfo!!.companyID
        HttpUtil.post("https://capi.example:8082/api/company/front/program/update/status", updateProjectStatusBean.getJsonString(), object :
            HttpCallBack<Any>() {
            // The toast and finish run only on this success path, so after a failed request the
            // user stays on the page.
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                ToastUtil.showMiddleToast("项目已关闭")
                finish()
            }

            // Runs whatever the outcome, so the dialog is dismissed on success and on failure
            // alike.
            override fun alwaysPerform() {
                super.alwaysPerform()
                DialogUtil.dismiss()
            }
        })
    }

    // 取消匹配等操作事件处理
    fun dealBottomAction() {
        // Each tap flips the cancel-match panel between shown and gone.
        iv_more.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                if (iv_cancel_match.visibility == View.VISIBLE) {
                    iv_cancel_match.visibility = View.GONE
                } else {
                    iv_cancel_match.visibility = View.VISIBLE
                }
            }
        })
        // This icon, and the three set up below, forward their taps to iv_more, so all of them
        // toggle the same panel.
        iv_complain_2_1.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {   // 更多
                iv_more.callOnClick()
            }
        })
        iv_complain_2_2.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) { // 更多
                iv_more.callOnClick()
            }
        })
        iv_complain_3_1.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) { // 更多
                iv_more.callOnClick()
            }
        })
        iv_cancel.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) { // 更多
                iv_more.callOnClick()
            }
        })
    }

    // 获取项目详情
    fun getProjectDetail() {
        val projectDetailBean = ProjectDetailBean()
        // Only the company id and the project id are sent in the request.
        projectDetailBean.companyID = myProjectInfo!!.companyID
        projectDetailBean.id = myProjectInfo!!.id
        HttpUtil.post("https://capi.example:8082/api/company/front/program/detail", projectDetailBean.getJsonString(),
            object : HttpCallBack<MyProjectListResultBean.ProjectInfoBean>() {
                override fun onStatusOk(t: MyProjectListResultBean.ProjectInfoBean) {
                    super.onStatusOk(t)
                    // 如果是拒绝邀请的，隐藏手机号
                    if (t.status == "refuse" || t.status == "cancelagree") {
                        ll_all_phone.visibility = View.GONE
                    }

                    // 根据返回的信息，分发到各个页面
                    // 初始化页面
                    if (fragments.size == 0) {
                        // The three copies run in this order: list info, then the detail, then the
                        // detail's plan.
                        BeanUtil.copyProperties(
                            publishProjectBean,
                            myProjectInfo
                        ) // 拷贝到缓存里去
                        BeanUtil.copyProperties(
                            publishProjectBean,
                            t
                        )
                        BeanUtil.copyProperties(publishProjectBean, t.programPlan)

                        // Tapping the close text asks for confirmation first. Only the "确定" button
                        // calls closeProject.
                        custom_action_bar.setRightTextOnClickListener(object :
                            CustomOnClickListener<Any>() {
                            override fun onCustomClick(view: View) {
                                DialogUtil.showDialog(
                                    "确定要关闭此项目？",
                                    "", "再想想", "确定",
                                    object : CustomOnClickListener<Any>() {
                                        override fun onCustomClick(view: View) {
                                            closeProject()
                                        }
                                    }
                                )
                            }
                        })

                        // Index 0 is the progress page, which the refresh below relies on. The
                        // order matches tabNames, so each tab title lines up with its page.
                        fragments = arrayListOf(
                            ProjectProgressFragment(myProjectInfo!!, inviteStatus),
                            ProjectInstructionFragment(publishProjectBean, t),
                            ProjectPlanFragment(publishProjectBean, t),
                            WorkerDetailFragment(publishProjectBean, t)
                        )
                        // The adapter hands back the prebuilt instances, so the pages keep the
                        // beans given to them above.
                        vp2_project.adapter = object : FragmentStateAdapter(this@WorkProjectDetailActivity) {
                            override fun getItemCount(): Int {
                                return fragments.size
                            }

                            override fun createFragment(position: Int): androidx.fragment.app.Fragment {
                                return fragments[position]
                            }
                        }
                        val tabLayoutMediator =
                            TabLayoutMediator( // 绑定
                                tb_project, vp2_project
                            ) { tab, position ->
                                tab.text = tabNames[position]
                            }
                        // Once attached, the mediator creates one tab per adapter item and names
                        // it from tabNames by position.
                        tabLayoutMediator.attach()
                    }


                    // 更新项目信息，保留原有的配对id，并刷新进度页面
                    val matchID = myProjectInfo!!.matchID
                    // The matchID is saved before this copy and written back after it. That way
                    // the pairing id from the list survives the detail copy.
                    BeanUtil.copyProperties(myProjectInfo, t)
                    myProjectInfo!!.matchID = matchID
                    // Safe on any response, because the first response always fills fragments
                    // before this line runs.
                    fragments.get(0)
                        .refreshUI(myProjectInfo)

                }
            }
        )
    }
}

/*
 * Shows the same paged list of inspection-failure records as a plain list screen, with an empty
 * view driven by the response total. It can also act as a form for reporting a failed inspection.
 * The isSubmit extra decides whether the cause input, tips and confirm button appear. A text
 * watcher enables confirm once the cause has at least 6 characters. Confirm posts a status update
 * of noinspect with the program ID, company ID and cause. After a successful post, a dialog is
 * shown, and tapping it returns RESULT_OK to the caller and closes the screen.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.InspectFailBean
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.InspectFailResultBean
import kotlinx.android.synthetic.main.activity_report_question.*

class ReportQuestionActivity : BaseActivity() {

    private val inspectFailBean = InspectFailBean()
    val data: MutableList<InspectFailResultBean.InspectFailInfoBean> = mutableListOf()
    // Read once in onCreate; it only sets which views are visible and the tip text.
    private var isSubmit = false

    private var canLoadMore = true
    // Counts the list requests sent; only the answer to the latest one is shown.
    private var requests = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_question)
        inspectFailBean.programID = intent.getLongExtra("programID", 0)
        isSubmit = intent.getBooleanExtra("isSubmit", false)
        // Submit mode shows the cause input, its tips and the confirm button. Otherwise all three
        // are gone and only a different tip text remains.
        if (isSubmit) {
            et_cause.visibility = View.VISIBLE
            ll_tips.visibility = View.VISIBLE
            tv_ensure.visibility = View.VISIBLE
            tv_spect_tips.text = "请您简述所遇问题。\n如遇复杂问题，请尽快与班组长进行沟通。"
        } else {
            et_cause.visibility = View.GONE
            ll_tips.visibility = View.GONE
            tv_ensure.visibility = View.GONE
            tv_spect_tips.text = "班组长还未提交验工，还请等待班组完成后再进行验工"
        }
        // initView also starts the first list fetch, so the list loads in both modes.
        initView()
        tv_ensure.setOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // The cause is read at tap time, so it is whatever text the field holds then.
                noinspected(et_cause.text.toString())
            }
        })
        et_cause.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {

                // Shows the current length against 300, for example 12/300. The count is only
                // displayed here and is not enforced.
                tv_word_count.text = "${s?.length}/300"
                // For example, 5 characters disables confirm and 6 enables it.
                tv_ensure.isEnabled = s!!.length>=6
            }

        })
    }

    /**
     * 验工失败
     */
    private fun noinspected(cause: String) {
        // A new request body is built for each tap. Missing programID or companyID extras are sent
        // as 0.
        val updateProjectStatusBean = UpdateProjectStatusBean()
        updateProjectStatusBean.status = "noinspect"
        updateProjectStatusBean.programID = intent.getLongExtra("programID", 0)
        updateProjectStatusBean.companyID = intent.getLongExtra("companyID", 0)
        updateProjectStatusBean.cause = cause

        HttpUtil.post(
            "https://api.example:8082/api/company/front/program/update/status",
            updateProjectStatusBean.jsonString,
            object :
                HttpCallBack<Any>() {
                // The success dialog is shown only from this callback; no other outcome is handled
                // in this class.
                override fun onlyStatusOk() {
                    super.onlyStatusOk()
                    DialogUtil.showAutoDialog(
                        "已向班组长反馈验工问题\n请等待班组处理问题后重新验工",
                        object :
                            CustomOnClickListener<Any>() {
                            override fun onCustomClick(view: View?) {
                                DialogUtil.dismiss()
                                // The isFinishing check stops the screen from setting its result
                                // and finishing again if it is already closing.
                                if (!this@ReportQuestionActivity.isFinishing) {
                                    // RESULT_OK tells the starting screen that the problem was
                                    // reported.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }
                        })
                }
            })
    }

    //初始化视图
    private fun initView() {
        refreshLayout.setOnRefreshListener {
            //下拉刷新
            refreshData()
        }
        refreshLayout.setOnLoadMoreListener {
            //上拉加载
            getInspectFailList()
        }
        recyclerView.itemAnimator = null
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(this@ReportQuestionActivity)
                        .inflate(R.layout.item_report_list, parent, false)
                ) {
                }
            }


            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Unlike the plain list screen, each date here includes the time down to seconds.
                holder.itemView.findViewById<TextView>(R.id.tv_date).text =
                    DateUtil.convertDate(
                        data[position].createDate,
                        "yyyy.MM.dd-HH:mm:ss"
                    )
                holder.itemView.findViewById<TextView>(R.id.tv_content).text =
                    data[position].cause
            }

            override fun getItemCount(): Int {
                LogUtil.e(
                    "data.size",
                    data.size.toString()
                )
                return data.size

            }
        }
        refreshData()
    }

    //获取验工问题列表
    private fun getInspectFailList() {
        if (canLoadMore) {
            // The counter is raised before posting, so a refresh started meanwhile makes this
            // response stale.
            val request = ++requests
            HttpUtil.post(
                "https://api.example:8082/api/company/front/program/inspectfail/list",
                inspectFailBean.jsonString,
                object : HttpCallBack<InspectFailResultBean>() {
                    override fun onStatusOk(t: InspectFailResultBean) {
                        super.onStatusOk(t)
                        // A later request (a refresh) was sent meanwhile: these rows are stale.
                        if (request != requests) {
                            return
                        }
                        // The empty view follows the total of each accepted response. After a
                        // refresh it stays as it was until page 1 arrives.
                        if (t.total == 0) {
                            ll_no_msg.visibility = View.VISIBLE
                        } else {
                            ll_no_msg.visibility = View.GONE
                        }
                        // For example, with pageSize 10, a page of 10 rows keeps loading possible
                        // and 7 rows ends it. pageNum advances only on accepted responses.
                        canLoadMore = t.rows.size >= inspectFailBean.pageSize
                        inspectFailBean.pageNum = inspectFailBean.pageNum + 1
                        data.addAll(t.rows)

                        recyclerView.adapter?.notifyDataSetChanged()
                    }

                    // The indicators close here, so they also close when a response is discarded
                    // as stale.
                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        stopLoadData()
                    }
                })
        } else {
            // No request is made once the last page has come, so the indicator is closed directly.
            stopLoadData()
        }
    }

    //刷新数据
    private fun refreshData() {
        // Paging and rows are reset before fetching, and the fetch raises requests, so any older
        // response still in flight is ignored.
        inspectFailBean.pageNum = 1
        canLoadMore = true
        data.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        getInspectFailList()
    }

    //停止刷新或加载
    private fun stopLoadData() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}

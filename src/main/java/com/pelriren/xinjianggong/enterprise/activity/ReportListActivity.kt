/*
 * Shows a paged list of inspection-failure records for the program ID passed in the intent.
 * refreshData resets paging, clears the list and asks for page 1. Load-more asks for the next
 * page, and each accepted response appends its rows and advances pageNum. A request counter drops
 * answers that a newer request has overtaken. stopLoadData closes the refresh and load-more
 * indicators after every request, and also when no request is sent.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.InspectFailBean
import com.pelriren.xinjianggong.enterprise.bean.result.InspectFailResultBean
import kotlinx.android.synthetic.main.activity_report_list.*

class ReportListActivity : BaseActivity() {

    // Request body for every list call; its pageNum is advanced page by page, and its pageSize
    // decides when the list has ended.
    private val inspectFailBean = InspectFailBean()
    // The adapter reads this list directly, so every change to it must be followed by a notify
    // call on the adapter.
    val data: MutableList<InspectFailResultBean.InspectFailInfoBean> = mutableListOf()

    // Turns false once a page comes back shorter than pageSize; only refreshData sets it back to
    // true.
    private var canLoadMore = true
    // Counts the list requests sent; only the answer to the latest one is shown.
    private var requests = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_list)
        // A missing extra gives programID 0, which is sent unchanged.
        inspectFailBean.programID = intent.getLongExtra("programID", 0)
        initView()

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
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                ConvertUtil.dp2px(15),
                resources.getColor(R.color.divider)
            )
        )
        recyclerView.itemAnimator = null
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(this@ReportListActivity)
                        .inflate(R.layout.item_report_list, parent, false)
                ) {
                }
            }


            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Each row shows only the day of createDate, formatted as year.month.day.
                holder.itemView.findViewById<TextView>(R.id.tv_date).text =
                    DateUtil.convertDate(
                        data[position].createDate,
                        "yyyy.MM.dd"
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
        // Runs after the adapter is set, because refreshData notifies the adapter before it
        // fetches page 1.
        refreshData()
    }

    //获取验工问题列表
    private fun getInspectFailList() {
        if (canLoadMore) {
            // The counter is raised before posting. This callback's captured number then matches
            // requests only while no newer request has started.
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
                        // For example, with pageSize 10, a page of 10 rows allows another load and
                        // a page of 7 ends it. A full last page costs one extra request that
                        // returns no rows.
                        canLoadMore = t.rows.size >= inspectFailBean.pageSize
                        // pageNum advances only when a response is accepted, so a failed or stale
                        // request leaves the same page to be asked for again.
                        inspectFailBean.pageNum = inspectFailBean.pageNum + 1
                        data.addAll(t.rows)

                        recyclerView.adapter?.notifyDataSetChanged()
                    }

                    // stopLoadData sits here rather than in onStatusOk, so the indicators also
                    // close when a response is discarded as stale.
                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        stopLoadData()
                    }
                })
        } else {
            // No request is made, so the indicator is closed here; otherwise the load-more spinner
            // would keep turning.
            stopLoadData()
        }
    }

    //刷新数据
    private fun refreshData() {
        // The order matters. Paging is reset and rows are cleared and notified before fetching,
        // and the fetch raises requests, so any older response still in flight is ignored. Without
        // resetting canLoadMore, a refresh after the last page would fetch nothing.
        inspectFailBean.pageNum = 1
        canLoadMore = true
        data.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        getInspectFailList()
    }

    //停止刷新或加载
    private fun stopLoadData() {
        // Both are closed because the same fetch serves both gestures.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}

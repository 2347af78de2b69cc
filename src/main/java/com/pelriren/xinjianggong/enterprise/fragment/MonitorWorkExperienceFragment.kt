/*
 * Shows a paged, pull-to-refresh list of a monitor's project experiences loaded by HTTP POST. One
 * request bean carries the account id, page number and page size, and its JSON is the request
 * body. A refresh resets paging and clears the list, then getMonitorExperience posts, appends the
 * returned rows and advances the page. The canLoadMore flag blocks further requests once a short
 * page arrives. In alwaysPerform the spinners stop and either the list or the empty tip is shown.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.MonitorWorkerExperienceBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorExperienceResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorInfoResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MonitorWorkExperienceFragment : BaseFragment() {

    /**
     * Reused for every request; its pageNum is the page to ask for next.
     */
    private val monitorWorkerExperienceBean = MonitorWorkerExperienceBean()
    /**
     * Backing list for the adapter: it grows only by appending pages and is emptied only by the
     * private refresh.
     */
    internal val monitorExperienceBeans = ArrayList<MonitorExperienceResultBean.MonitorExperienceBean>()
    /**
     * Becomes false after a page shorter than pageSize; while false, load-more only stops the
     * spinner.
     */
    private var canLoadMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_monitor_work_experience, container, false)
        view.findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, ConvertUtil.dp2px(10), resources.getColor(R.color.bgWhite)))
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = object: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_monitor_work_experience, parent, false)) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_project_name).text = monitorExperienceBeans[position].name
                // Both ends use the pattern year.month.day without zero padding and are joined by
                // a hyphen.
                holder.itemView.findViewById<TextView>(R.id.tv_date).text = DateUtil.convertDate(monitorExperienceBeans[position].startDate, "yyyy.M.d") + "-" + DateUtil.convertDate(monitorExperienceBeans[position].endDate, "yyyy.M.d")
                holder.itemView.findViewById<TextView>(R.id.tv_workers).text = "旗下" + (monitorExperienceBeans[position].workerNum) + "人参与施工"
            }

            override fun getItemCount(): Int {
                return monitorExperienceBeans.size
            }
        }
        // Pull-down restarts from page 1, while pull-up asks for the page held in pageNum.
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshExperience()
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            getMonitorExperience()
        }

        return view;
    }

    override fun onResume() {
        super.onResume()
        refreshExperience()
    }

    /**
     * Ids of zero or below are ignored. Loaded rows are not cleared and pageNum is not reset, so
     * this fetches the current page for the new id.
     */
    fun refreshExperience(t: MonitorInfoResultBean){
        if (t.id > 0) {
            monitorWorkerExperienceBean.setAccountID(t.id)
            getMonitorExperience()
        }
    }

    private fun getMonitorExperience() {
        // With no more pages, no request is sent; the spinners must still be stopped or the layout
        // keeps spinning.
        if(canLoadMore){
            HttpUtil.post("https://api.example:8082/api/company/front/workerLeaderProgram/page/list", monitorWorkerExperienceBean.jsonString, object: HttpCallBack<MonitorExperienceResultBean>(){
                override fun onStatusOk(t: MonitorExperienceResultBean) {
                    super.onStatusOk(t)
                    // The screen was left while the request ran: its views are gone.
                    if (view == null) return
                    // A null or empty page leaves pageNum and canLoadMore as they were.
                    if(t.rows != null && t.rows.size>0){
                        monitorWorkerExperienceBean.pageNum++
                        canLoadMore = t.rows.size >= monitorWorkerExperienceBean.pageSize
                        monitorExperienceBeans.addAll(t.rows)
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                    }
                }

                override fun alwaysPerform() {
                    // The block runs only when the parent returns non-null, and the return inside
                    // it leaves alwaysPerform.
                    super.alwaysPerform()?.apply {
                        if (view == null) return
                        finishLoadMoreOrRefresh()

                        // The empty tip replaces the list whenever nothing has been loaded.
                        if(monitorExperienceBeans.size>0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility =View.GONE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                        }else {
                            requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                        }

                    }
                }
            })
        }else{
            finishLoadMoreOrRefresh()
        }

    }

    private fun refreshExperience() {
        canLoadMore = true
        // The order matters: paging is reset first so the request asks for page 1. The adapter is
        // notified of the cleared list before the request, so it never binds positions the list no
        // longer has.
        monitorWorkerExperienceBean.pageNum = 1
        monitorExperienceBeans.clear()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        getMonitorExperience()
    }

    /**
     * Both gestures share this method, so both indicators are stopped whichever one started.
     */
    private fun finishLoadMoreOrRefresh(){
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }
}

/*
 * Shows a paged, pull-to-refresh list of evaluation rows for one account, each with a project
 * name, a date span, a score, five star ratings and a text. refreshAppraise sets the account and
 * refreshData restarts at page 1, clearing the list before getMonitorEvaluate posts the request
 * bean. Each successful response appends its rows to data and advances the page. Pulling up loads
 * the next page, and pulling down reloads from the start. The adapter reads data directly and
 * keeps one row expanded through expandPosition.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.widget.CustomAnimRatingBar
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.MonitorEvaluateBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorEvaluateResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorInfoResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class AppraiseMonitorListFragment : BaseFragment() {
    /**
     * Index of the single row that shows its ratings, score and text. It starts at 0, so the first
     * row opens expanded. refreshData does not reset it, so after a reload the same index stays
     * open.
     */
    var expandPosition = 0
    /**
     * Turns false once a page comes back shorter than the page size. After that, load-more stops
     * the spinners without sending a request until refreshData sets it back to true.
     */
    private var canLoadMore = true
    /**
     * Each request sends this bean as its jsonString, so its page number and accountID control
     * which rows come back.
     */
    private val monitorEvaluateBean = MonitorEvaluateBean()
    /**
     * Holds the rows of every page loaded so far, in arrival order. The adapter reads it by
     * position.
     */
    val data = mutableListOf<MonitorEvaluateResultBean.Row>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_appraise_monitor_list, container, false)
        // A new view (a pager may drop one and make another) gets its listeners again.
        excOne = true

        // Adds a 1 dp line in the divider color between rows.
        v.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                context, RecyclerView.VERTICAL, ConvertUtil.dp2px(
                    1
                ), resources.getColor(R.color.divider)
            )
        )
        v.findViewById<RecyclerView>(R.id.recyclerView).adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    return object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_appraise_monitor,
                            parent,
                            false
                        )
                    ) {}
                }

                // Every field and every visibility is set on each bind, in both branches, because
                // a recycled holder still shows the state of the row it held before.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    holder.itemView.findViewById<TextView>(R.id.tv_project_title).text =
                        data[position].programName
                    holder.itemView.findViewById<TextView>(R.id.tv_during).text =
                        "（" + DateUtil.convertDate(
                            data[position].programIntoDate,
                            "M.d"
                        ) + "-" + DateUtil.convertDate(
                            data[position]
                                .programFinishDate, "M.d"
                        ) + "）"
                    holder.itemView.findViewById<TextView>(R.id.tv_score).text =
                        data[position].rate.toString()
                    holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_01).rating =
                        data[position].leaderValue
                    holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_02).rating =
                        data[position].executValue
                    holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_03).rating =
                        data[position].cooperateValue
                    holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_04).rating =
                        data[position].serviceValue
                    holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_05).rating =
                        data[position].construcValue
                    holder.itemView.findViewById<TextView>(R.id.tv_appraise_content).text =
                        data[position].content
                    if (expandPosition == position) {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_rates).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_appraise_content).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_score).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.iv_expand).visibility =
                            View.GONE
                    } else {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_rates).visibility =
                            View.GONE
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_appraise_content).visibility =
                            View.GONE
                        holder.itemView.findViewById<TextView>(R.id.tv_score).visibility =
                            View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.iv_expand).visibility =
                            View.VISIBLE

                    }
                    // Only one item is expanded at a time; collapse the old one and expand this one
                    holder.itemView.findViewById<View>(R.id.v_expand)
                        .setOnClickListener(object : CustomOnClickListener<Any?>() {
                            override fun onCustomClick(v: View) {
                                if (expandPosition == position) {
                                    return
                                }
                                // Example: row 0 is open and row 3 is tapped. expandPosition
                                // becomes 3, row 0 rebinds collapsed, and row 3 rebinds expanded.
                                // position is the value captured when this holder was bound.
                                val oldPosition = expandPosition
                                expandPosition = position
                                notifyItemChanged(oldPosition)
                                notifyItemChanged(position)
                            }
                        })
                    holder.itemView.findViewById<TextView>(R.id.tv_expansion)
                        .setOnClickListener(object : CustomOnClickListener<Any?>() {
                            override fun onCustomClick(v: View) {
                                // The label's own text is the toggle state. One label lets the
                                // content run up to 1000 lines, and the other cuts it back to 2
                                // lines.
                                if (holder.itemView.findViewById<TextView>(R.id.tv_expansion).text == "展开") {
                                    holder.itemView.findViewById<TextView>(R.id.tv_appraise_content).maxLines =
                                        1000
                                    holder.itemView.findViewById<TextView>(R.id.tv_expansion).text =
                                        "折叠"
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tv_appraise_content).maxLines =
                                        2
                                    holder.itemView.findViewById<TextView>(R.id.tv_expansion).text =
                                        "展开"
                                }
                            }
                        })
                }

                override fun getItemCount(): Int {
                    return data.size
                }
            }
        return v
    }

    override fun onResume() {
        super.onResume()
        // Listeners are attached once per view, on its first resume, where requireView() already
        // has a view. Data is reloaded on every resume.
        if (excOne) {
            setListeners()
            excOne = false
        }
        refreshData()
    }

    private fun setListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshData()
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getMonitorEvaluate()
                }
            })
    }

    /**
     * Posts the current page, but only while canLoadMore holds. On success the page number
     * advances and the rows are appended. alwaysPerform runs after either outcome to stop the
     * spinners and choose between the list and the empty tip.
     */
    private fun getMonitorEvaluate() {
        if (canLoadMore) {
            HttpUtil.post(
                "https://api.example:8082/api/company/front/rate/workerleader/list",
                monitorEvaluateBean.jsonString,
                object :
                    HttpCallBack<MonitorEvaluateResultBean>() {
                    override fun onStatusOk(t: MonitorEvaluateResultBean) {
                        super.onStatusOk(t)
                        // The screen was left while the request ran: its views are gone.
                        if (view == null) return
                        monitorEvaluateBean.pageNum = monitorEvaluateBean.pageNum.plus(1)
                        // Example with a pageSize of 10: a page of 10 rows keeps canLoadMore true,
                        // while a page of 7 rows marks it as the last page.
                        canLoadMore = t.rows.size >= monitorEvaluateBean.pageSize
                        data.addAll(t.rows)
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                    }

                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        // Same guard as in onStatusOk, because a failed response can also arrive
                        // after the view is gone.
                        if (view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        // An empty list hides the refresh layout and shows the tip instead. This
                        // also happens when the first request fails and leaves data empty.
                        if (data.size > 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility =
                                View.GONE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility =
                                View.VISIBLE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.GONE
                        }
                    }
                })
        } else {
            // Nothing is left to fetch, so only the refresh and load-more animations are ended, so
            // that the gesture does not keep spinning.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    /**
     * Page 1 and canLoadMore are reset before the fetch, so the request always goes out and starts
     * from the first page. The list is cleared and notified first, so old rows disappear before
     * the new ones arrive.
     */
    private fun refreshData() {
        monitorEvaluateBean.pageNum = 1
        canLoadMore = true
        data.clear()
        // Uses requireView, so refreshData must only run while the fragment has a view; otherwise
        // requireView throws IllegalStateException.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        getMonitorEvaluate()
    }

    /**
     * Sets the account to t.id and then reloads from page 1. Rows from the previous account are
     * cleared before the new account's first page is requested.
     */
    fun refreshAppraise(t: MonitorInfoResultBean) {
        monitorEvaluateBean.accountID = t.id
        refreshData()
    }
}

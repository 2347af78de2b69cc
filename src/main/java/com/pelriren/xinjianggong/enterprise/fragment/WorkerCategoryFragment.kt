/*
 * Shows a paged, pull-to-refresh list of monitors for one worker category, loaded by POSTing a
 * request bean whose catalogID and pageNum it updates between calls. onCreate sets the catalog
 * filter from the category in the arguments. The first onResume sets up the list and its
 * listeners, and every onResume asks for a page. Each successful page is appended to monitors and
 * redrawn, after which finishRefreshOrLoadMore stops the indicators and swaps between the list and
 * an empty tip. refreshWorkerType switches the category and restarts from page one; refreshData is
 * the shared reset path.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MonitorInfoActivity
import com.pelriren.xinjianggong.enterprise.bean.MonitorListBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorHotBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.WorkerCatalogListResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList

class WorkerCategoryFragment() : BaseFragment() {

    /**
     * The category travels in the arguments, so a fragment the system re-creates (through the
     * no-argument constructor) gets it back. The Bundle holds this same object until it is saved,
     * so refreshWorkerType's changes are kept too.
     */
    constructor(workerCategory: MonitorHotBean) : this() {
        arguments = Bundle().apply { putSerializable("workerCategory", workerCategory) }
    }

    /**
     * Read from the Bundle on each access, so the arguments must be set first; requireArguments
     * throws if they are not.
     */
    private val workerCategory: MonitorHotBean
        get() = requireArguments().getSerializable("workerCategory") as MonitorHotBean

    /**
     * One request object is reused for every call: getMonitors sends its jsonString, and
     * refreshData and refreshWorkerType reset its pageNum and catalogID.
     */
    private val monitorListBean = MonitorListBean()
    /**
     * Becomes false once a page comes back shorter than pageSize; getMonitors then sends nothing
     * and only stops the indicators.
     */
    private var canLoadMore = true

    /**
     * Rows from all pages loaded so far, in arrival order; the adapter indexes this list directly.
     */
    private val monitors = ArrayList<MonitorListResultBean.MonitorSimpleInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A category id of 0 leaves catalogID null rather than sending "0".
        if (workerCategory.id == 0L) {
            monitorListBean.catalogID = null
        } else {
            monitorListBean.catalogID = workerCategory.id.toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_worker_category, container, false)
    }

    override fun onResume() {
        super.onResume()
        // excOne comes from BaseFragment and guards setup so the divider and listeners are added
        // only once. getMonitors still runs on every resume and appends the page at the current
        // pageNum.
        if (excOne) {
            initView()
            setListeners()
            excOne = false
        }
        getMonitors()
    }

    private fun initView() {
        // Separates rows with a 1dp line in the divider colour.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(RecyclerViewDivider(context, RecyclerView.VERTICAL, ConvertUtil.dp2px(1),
                resources.getColor(R.color.divider)
            ))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    return object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_monitor, parent, false)
                    ) {}
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    holder.itemView.findViewById<TextView>(R.id.tv_monitor_name).text =
                        monitors[position].realName
                    holder.itemView.findViewById<TextView>(R.id.tv_score).text =
                        "${monitors[position].rate}"
                    // Commas in coveredArea are shown as 、 inside the styled HTML.
                    holder.itemView.findViewById<TextView>(R.id.tv_server_range).text =
                        Html.fromHtml(
                            "<font color=\"#999999\">服务地区  </font><font color=\"#151515\"><strong>${
                                monitors[position].coveredArea?.replace(
                                    ",",
                                    "、"
                                )
                            }</strong></font>"
                        )
                    // Highlight the selected category within the worker's category list
                    var cardWorkerCatalogNames = monitors[position].cardWorkerCatalogNames
                    val name = workerCategory.name
                    // Example with name "A": "A,B" starts with A, so each "A" is wrapped in blue,
                    // giving "<font color=#0F73FF>A</font>,B". "B,A" does not start with A, so
                    // ",A" is removed and A is put first in blue before "B". A name of "全部" that
                    // is not at the start leaves the list unchanged.
                    if (name != null) {
                        if (name.isNotEmpty() && monitors[position].cardWorkerCatalogNames != null) {
                            if (monitors[position].cardWorkerCatalogNames!!.startsWith(name)) {
                                // String.replace changes every occurrence of name, including
                                // occurrences inside other category names.
                                cardWorkerCatalogNames = "${
                                    monitors[position].cardWorkerCatalogNames?.replace(
                                        "$name",
                                        "<font color=#0F73FF>${name}</font>"
                                    )
                                }"
                            } else if (name != "全部") {
                                cardWorkerCatalogNames =
                                    "<font color=#0F73FF>${name}</font>,<font color=\"#151515\">${
                                        monitors[position].cardWorkerCatalogNames?.replace(
                                            ",$name",
                                            ""
                                        )
                                    }</font>"
                            }
                        }
                    }
                    // The comma replacement runs after highlighting, so the comma between the blue
                    // name and the rest also turns into 、.
                    holder.itemView.findViewById<TextView>(R.id.tv_worker_categories).text =
                        Html.fromHtml(
                            "<font color=\"#999999\">工种  </font><strong>${
                                cardWorkerCatalogNames?.replace(
                                    ",",
                                    "、"
                                )
                            }</strong>"
                        )
                    // A new listener is set on each bind and captures this position. It opens
                    // MonitorInfoActivity with this monitor's id and isCatlog "1".
                    holder.itemView.findViewById<TextView>(R.id.tv_see_card)
                        .setOnClickListener(object : CustomOnClickListener<Any>() {
                            override fun onCustomClick(view: View) {
                                startActivity(
                                    Intent(
                                        context,
                                        MonitorInfoActivity::class.java
                                    ).putExtra(
                                        "workerID",
                                        monitors[position].id
                                    ).putExtra("isCatlog", "1")
                                )
                            }
                        })
                }

                override fun getItemCount(): Int {
                    return monitors.size
                }

            }
    }

    /**
     * A pull-down restarts from page one; a pull-up requests the next page through the same
     * getMonitors path.
     */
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
                    getMonitors()
                }
            })
    }

    private fun getMonitors() {
        // The guard also stops a load-more at the end of the list from sending a request; the else
        // branch still clears the spinner.
        if (canLoadMore) {
            HttpUtil.post(
                "https://api-001.example:8082/api/company/front/home/worker/list",
                monitorListBean.jsonString,
                object : HttpCallBack<MonitorListResultBean>() {
                    override fun onStatusOk(t: MonitorListResultBean) {
                        super.onStatusOk(t)
                        // An answer that lands after the page's view is gone is dropped.
                        if (view == null) return
                        // Example with pageSize 10: 10 rows keeps paging on and moves pageNum to
                        // 2; 7 rows turns it off. pageNum advances before the rows are added, so
                        // the next request asks for the next page.
                        canLoadMore = t.rows.size >= monitorListBean.pageSize
                        monitorListBean.pageNum++
                        monitors.addAll(t.rows)

                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                    }

                    // Stops the indicators from this hook as well, with the same guard against a
                    // view that is already gone.
                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        if (view == null) return
                        finishRefreshOrLoadMore()
                    }
                }
            )
        } else {
            // No request goes out, but the indicator must still finish or the load-more spinner
            // keeps spinning.
            finishRefreshOrLoadMore()
        }
    }

    /**
     * Order matters: clearing and notifying first keeps stale rows off screen. canLoadMore must be
     * true again, or getMonitors would skip the request after a short last page.
     */
    private fun refreshData() {
        monitorListBean.pageNum = 1
        monitors.clear()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        canLoadMore = true
        getMonitors()
    }

    /**
     * Both finish calls are made because this is reached from either gesture and from plain
     * resumes. An empty monitors list hides the refresh layout and shows ll_tip instead.
     */
    private fun finishRefreshOrLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (monitors.size > 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
        }
    }

    /**
     * This changes the category object held in the arguments, so later binds highlight the new
     * name. catalogID is set directly, without the 0-to-null mapping from onCreate. refreshData
     * calls requireView, so this needs the view to exist.
     */
    fun refreshWorkerType(workerCatalogListResultBean: WorkerCatalogListResultBean) {
        workerCategory.name = workerCatalogListResultBean.name
        workerCategory.hotFlag = "y"
        workerCategory.id = workerCatalogListResultBean.id.toLong()
        workerCategory.parentID = workerCatalogListResultBean.parentID
        workerCategory.sort = workerCatalogListResultBean.sort
        monitorListBean.catalogID = workerCatalogListResultBean.id.toString()
        refreshData()
    }
}

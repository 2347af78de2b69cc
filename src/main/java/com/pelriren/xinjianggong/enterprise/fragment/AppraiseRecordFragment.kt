/*
 * Shows a paged list of evaluations inside MonitorCardInfoActivity, with a header that summarises
 * the rating and violation counts. The header is filled from the host activity. The first onResume
 * wires pull-to-refresh and load-more, builds the adapter over the shared `data` list, and
 * requests the first page. getMonitorEvaluate picks an endpoint and body from
 * monitorEvaluateBean.accountID, appends each successful page to `data` and advances pageNum. It
 * also clears canLoadMore once a page comes back short. A refresh resets pageNum, canLoadMore and
 * `data` before fetching again.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.CustomAnimRatingBar
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MonitorCardInfoActivity
import com.pelriren.xinjianggong.enterprise.bean.MonitorEvaluateBean
import com.pelriren.xinjianggong.enterprise.bean.RateListBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorEvaluateResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AppraiseRecordFragment() : BaseFragment() {

    // The id travels in the arguments, so a page the system re-creates (no-argument constructor) gets it back.
    constructor(monitorId: Long) : this() {
        arguments = Bundle().apply { putLong("monitorId", monitorId) }
    }

    /**
     * Read from the arguments on every access; requireArguments throws if the no-argument
     * constructor ran and no arguments were set.
     */
    private val monitorId: Long
        get() = requireArguments().getLong("monitorId")

    /**
     * Guards one-time setup so a later resume does not add another divider decoration, listener
     * set or adapter.
     */
    private var excOnce = true
    /**
     * Becomes false after a short page, which turns load-more into a no-op; only a refresh sets it
     * back to true.
     */
    private var canLoadMore = true
    /**
     * Request state: accountID selects the query, and pageNum and pageSize drive paging; for
     * ordinary ids its JSON is the request body.
     */
    val monitorEvaluateBean = MonitorEvaluateBean()
    /**
     * Backing list shared by the adapter and the network callbacks; pages are appended in arrival
     * order.
     */
    val data = mutableListOf<MonitorEvaluateResultBean.Row>()
    /**
     * Read at construction; the unchecked `as` cast throws if the stored object is null or of
     * another type.
     */
    private var accountInfoResultBean: AccountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // getMonitorEvaluate reads accountID from the bean, not monitorId, so the bean must be set
        // before the first request.
        monitorEvaluateBean.accountID = monitorId
        return inflater.inflate(R.layout.fragment_appraise_record, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Setup sits here rather than in onCreateView because it calls requireView, which only
        // works after onCreateView has returned the view.
        if (excOnce) {
            initView()
            getMonitorEvaluate()
            excOnce = false
        }
        // Runs on every resume; ids below -99, such as -100 and -101, hide the rate header, while
        // an id of 5 shows it.
        if (monitorEvaluateBean.accountID < -99) {
            requireView().findViewById<LinearLayout>(R.id.ll_rate).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_rate).visibility = View.VISIBLE
        }
    }

    private fun initView() {
        // If the host is not a MonitorCardInfoActivity, the cast throws and is swallowed, so the
        // header keeps its layout text while the rest of the setup still runs.
        try {
            val activity = activity as MonitorCardInfoActivity
            requireView().findViewById<TextView>(R.id.tv_rate).text = "${activity.rate}"
            requireView().findViewById<TextView>(R.id.tv_complain_times).text = "被投诉${activity.complaintNum}次"
            requireView().findViewById<TextView>(R.id.tv_against_times).text = "平台违规${activity.againstNum}次"
            requireView().findViewById<TextView>(R.id.tv_cancel_times).text = "取消匹配${activity.cancelMatchNum}次"
        } catch (e: Exception) {
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // The list is cleared and redrawn before the request, so stale rows vanish at once and
            // page 1 is fetched with paging re-enabled.
            monitorEvaluateBean.pageNum = 1
            canLoadMore = true
            data.clear()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            getMonitorEvaluate()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Uses the pageNum already advanced by the last successful load, so it asks for the
            // next page.
            getMonitorEvaluate()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, ConvertUtil.dp2px(15),resources.getColor(R.color.divider)))
        // With no animator, the notifyItemChanged call made by the expand toggle redraws the row
        // without a change animation.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_monitor_evaluate, parent, false)
                return object : RecyclerView.ViewHolder(itemView) {}
            }

            override fun getItemCount(): Int {
                return data.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

                // Only -100 shows the cl_02 block; -101 and every other id show cl_01.
                if (monitorEvaluateBean.accountID == -100L) {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_01).visibility = View.GONE
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_02).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_01).visibility = View.VISIBLE
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_02).visibility = View.GONE
                }

                holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_01).rating = data[position].leaderValue


                holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_02).rating = data[position].executValue

                holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_03).rating = data[position].cooperateValue

                holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_04).rating = data[position].serviceValue

                holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_05).rating = data[position].construcValue

                holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_06).rating = data[position].safeValue

                holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_07).rating = data[position].payValue

                holder.itemView.findViewById<CustomAnimRatingBar>(R.id.carb_08).rating = data[position].cooperateValue

                holder.itemView.findViewById<TextView>(R.id.tv_appraise_content).text = data[position].content
                // The comment block is hidden when the row has no text, so the expand control goes
                // with it.
                if (StringUtil.isEmpty(data[position].content)) {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_appraise).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_appraise).visibility = View.VISIBLE
                }

                holder.itemView.findViewById<TextView>(R.id.tv_scroe).text = "${data[position].rate}"

                // The position is captured at bind time, and the flag is stored on the row itself,
                // so the state outlives view recycling; notifyItemChanged then rebinds that row.
                holder.itemView.findViewById<TextView>(R.id.tv_expansion).setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View) {
                        data[position].expansion = !data[position].expansion
                        if (data[position].expansion) {
                            // 100 lines works as fully expanded; collapsed shows one line.
                            holder.itemView.findViewById<TextView>(R.id.tv_appraise_content).maxLines = 100
                            holder.itemView.findViewById<TextView>(R.id.tv_expansion).text = "折叠"
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tv_appraise_content).maxLines = 1
                            holder.itemView.findViewById<TextView>(R.id.tv_expansion).text = "展开"
                        }
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyItemChanged(position)
                    }
                })

                // Re-applied on every bind so a recycled holder does not keep another row's line
                // limit or label.
                if (data[position].expansion) {
                    holder.itemView.findViewById<TextView>(R.id.tv_appraise_content).maxLines = 100
                    holder.itemView.findViewById<TextView>(R.id.tv_expansion).text = "折叠"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_appraise_content).maxLines = 1
                    holder.itemView.findViewById<TextView>(R.id.tv_expansion).text = "展开"
                }

                holder.itemView.findViewById<TextView>(R.id.tv_project_title).text = "${data[position].programName}"

                // Both dates use the "M.d" pattern and appear as a parenthesised range joined by a
                // dash.
                holder.itemView.findViewById<TextView>(R.id.tv_during).text = "(${DateUtil.convertDate(data[position].programIntoDate, "M.d")}-${DateUtil.convertDate(data[position].programFinishDate, "M.d")})"
            }

        }
    }


    /**
     * Sends one page request, or, when paging has ended, only stops the refresh indicators.
     */
    private fun getMonitorEvaluate() {
        if (canLoadMore) {
            // Default endpoint used for real account ids; the two negative sentinel ids replace it
            // below.
            var url = "https://api.example:8082/api/company/front/rate/workerleader/list"
            var params = ""
            // Account ids -100 and -101 query the company's rate list with rate types "w" and "c"
            if (monitorEvaluateBean.accountID == -100L) {
                val rateListBean = RateListBean()
                rateListBean.rateType = "w"
                // Uses the first company of the logged-in account; an empty companyList throws
                // here.
                rateListBean.companyID = accountInfoResultBean.companyList[0].id
                rateListBean.companyAccountID = accountInfoResultBean.id
                rateListBean.pageNum = monitorEvaluateBean.pageNum
                url = "https://api.example:8082/api/company/front/rate/list"
                params = rateListBean.jsonString
            } else if (monitorEvaluateBean.accountID == -101L) {
                val rateListBean = RateListBean()
                rateListBean.rateType = "c"
                rateListBean.companyID = accountInfoResultBean.companyList[0].id
                rateListBean.companyAccountID = accountInfoResultBean.id
                rateListBean.pageNum = monitorEvaluateBean.pageNum
                url = "https://api.example:8082/api/company/front/rate/list"
                params = rateListBean.jsonString
            } else {
                // The whole request bean, including accountID and pageNum, becomes the body.
                params = monitorEvaluateBean.jsonString
            }
            HttpUtil.post(url, params, object : HttpCallBack<MonitorEvaluateResultBean>() {
                override fun onStatusOk(t: MonitorEvaluateResultBean) {
                    super.onStatusOk(t)
                    // The screen was left while the request ran: its views are gone.
                    if (view == null) return
                    // pageNum advances only on success, so a failed load-more retries the same
                    // page; with a pageSize of 10, a page of 10 rows keeps paging on and a page of
                    // 7 ends it.
                    monitorEvaluateBean.pageNum ++
                    canLoadMore = t.rows.size >= monitorEvaluateBean.pageSize
                    data.addAll(t.rows)
                    // A full redraw after appending; rows already shown keep their expansion
                    // flags.
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                }

                // Called on success and failure alike, so whichever of the two indicators started
                // is always stopped.
                override fun alwaysPerform() {
                    super.alwaysPerform()
                    if (view == null) return
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                }

            })

        } else {
            // No request is sent once paging has ended; the indicators are finished at once so the
            // spinner does not hang.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        }
    }


}

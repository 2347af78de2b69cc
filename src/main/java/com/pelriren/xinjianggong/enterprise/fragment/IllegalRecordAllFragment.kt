/*
 * Shows a paged list of violation records for the first company of the saved account and drives
 * badge 2 on the hosting CreditActivity. It has the same life cycle as ComplaintMeNewFragment:
 * one-time setup and a page 1 fetch in onStart, a reload from page 1 on each resume or pull-down,
 * and pull-up for later pages. againstListBean holds the page number between requests. Rows with
 * status "cancel" use their own layout. When the first page settles, the newest row's date is
 * compared with a saved time to show or clear the badge.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.CreditActivity
import com.pelriren.xinjianggong.enterprise.bean.AgainstListBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.AgainstListResultBean
import kotlinx.android.synthetic.main.fragment_illegal_record_all.*

/**
 * 信用页“查看违规”：全部违规记录（已成立和已撤销）
 */
class IllegalRecordAllFragment : BaseFragment() {

    // Backing list of the adapter; refreshData clears it and each successful page is appended.
    val data = mutableListOf<AgainstListResultBean.AgainstInfoBean>()
    private var excOnce = true
    private var canLoadMore = true
    private var loading = false
    // An empty status asks for every violation, whatever its state
    private val againstListBean = AgainstListBean("")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The saved account must be an AccountInfoResultBean with at least one company. A missing
        // object or an empty companyList throws here, before the layout is inflated.
        val accountInfoResultBean =
            SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        // Only the first company's id is used, and it is set again each time the view is created.
        againstListBean.companyID = accountInfoResultBean.companyList[0].id
        return inflater.inflate(R.layout.fragment_illegal_record_all, container, false)
    }

    /**
     * The first start builds the list and loads page 1, also for a tab not yet shown, so its
     * badge can tell of news. A resume reloads from page 1 (showing the tab marks it seen),
     * unless that first load is still under way.
     */
    override fun onStart() {
        super.onStart()
        if (excOnce) {
            initView()
            setListeners()
            getAgainstList()
            excOnce = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (!loading) {
            refreshData()
        }
    }

    private fun initView() {
        ll_nothing.visibility = View.VISIBLE
        // A 15 dp divider, against the 1 dp line in the complaint list, spaces the record cards
        // apart.
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                context,
                RecyclerView.VERTICAL,
                ConvertUtil.dp2px(15),
                resources.getColor(R.color.divider)
            )
        )
        recyclerView.itemAnimator = null
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // View type 1 marks a cancelled record and 0 any other status, null included;
            // onCreateViewHolder maps these to the two layouts.
            override fun getItemViewType(position: Int): Int =
                if (data[position].status == "cancel") 1 else 0

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(context).inflate(
                        if (viewType == 1) R.layout.item_against_cancel_list else R.layout.item_against_success_list,
                        parent,
                        false
                    )
                ) {}

            override fun getItemCount(): Int = data.size

            // Both layouts must contain these four TextView ids, since this binding runs for
            // either view type.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_create_date).text =
                    data[position].createDate
                holder.itemView.findViewById<TextView>(R.id.tv_cause).text =
                    data[position].cause
                holder.itemView.findViewById<TextView>(R.id.tv_result).text =
                    data[position].result
                // Only "h" reads as severe; any other level, null included, reads as general.
                holder.itemView.findViewById<TextView>(R.id.tv_level).text =
                    if (data[position].level == "h") "严重" else "一般"
            }
        }
    }

    private fun setListeners() {
        refreshLayout.setOnRefreshListener { refreshData() }
        refreshLayout.setOnLoadMoreListener { getAgainstList() }
    }

    // Clears the rows and resets paging before asking for page 1 again, so the reload replaces the
    // old list.
    private fun refreshData() {
        data.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        canLoadMore = true
        againstListBean.pageNum = 1
        getAgainstList()
    }

    private fun getAgainstList() {
        if (canLoadMore) {
            loading = true
            HttpUtil.post(
                "https://api.example:8082/api/company/front/against/getlist",
                againstListBean.jsonString,
                object : HttpCallBack<AgainstListResultBean>() {
                    override fun onStatusOk(t: AgainstListResultBean) {
                        super.onStatusOk(t)
                        // The screen was left while the request ran: its views are gone.
                        if (view == null) return
                        // Advances on every success, even with no rows: from 1 to 2 after the
                        // first page.
                        againstListBean.pageNum++
                        t.rows?.let {
                            data.addAll(it)
                            recyclerView.adapter?.notifyDataSetChanged()
                        }
                        // A page shorter than pageSize, or null rows counted as 0, ends paging
                        // until the next refresh.
                        if ((t.rows?.size ?: 0) < againstListBean.pageSize) {
                            canLoadMore = false
                        }
                    }

                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        // Cleared before the view check, so onResume can start a reload later even
                        // if the views were gone.
                        loading = false
                        if (view == null) return
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        // Only the first page decides the empty view and the badge
                        if (againstListBean.pageNum <= 2) {
                            if (data.size == 0) {
                                refreshLayout.visibility = View.GONE
                                ll_nothing.visibility = View.VISIBLE
                                (activity as CreditActivity).changeBadge(2, false)
                            } else {
                                refreshLayout.visibility = View.VISIBLE
                                ll_nothing.visibility = View.GONE
                                val latest = SharePreferenceUtil.get(
                                    SharePreferenceKeys.AGAINST_LAST_TIME,
                                    0L
                                ) as Long
                                // Only the time is compared, with no status, so a saved 5000 ms
                                // against a first row at 5000 ms clears the badge even if that
                                // record's state changed.
                                val current = DateUtil.getMilliseconds(data[0].createDate)
                                if (latest < current) {
                                    // Saved at once, so the next reload with the same first row
                                    // clears the badge.
                                    SharePreferenceUtil.put(SharePreferenceKeys.AGAINST_LAST_TIME, current)
                                    (activity as CreditActivity).changeBadge(2, true)
                                } else {
                                    (activity as CreditActivity).changeBadge(2, false)
                                }
                            }
                        }
                    }
                })
        } else {
            // Paging has ended: the indicators stop without a request.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }
}

/*
 * Shows a paged list of violation records requested with status "cancel" for the first company of
 * the stored account, with the server's total count above it. Each new view resets paging in
 * onCreateView, and the first onResume after it sets up the adapter and listeners and fetches page
 * 1. Pull-to-refresh empties data and fetches page 1 again, while load-more asks for the next page
 * until a short page clears canLoadMore. Every request sends againstListBean as JSON, and the
 * adapter reads straight from data.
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
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.AgainstListBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.AgainstListResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class IllegalRecordCancelFragment : BaseFragment() {

    /**
     * Rows shown by the adapter, in server order: each page is appended as it arrives, and the
     * list is emptied on refresh or when a new view is made.
     */
    val data =
        mutableListOf<AgainstListResultBean.AgainstInfoBean>()
    /**
     * Request sent on every fetch; companyID and pageNum are filled in later by this class.
     */
    private val againstListBean = AgainstListBean("cancel")
    /**
     * Read when the fragment is constructed, so an account info object must already be stored
     * under this key or the cast throws.
     */
    private val accountInfoResultBean =
        SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
    /**
     * Keeps the view from being wired up twice, which would add a second divider and reset the
     * adapter on every resume.
     */
    private var excOnce = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Takes the first company, so the account's company list must not be empty.
        againstListBean.companyID = accountInfoResultBean.companyList[0].id
        // A new view (a pager may drop one and make another) is set up and loaded from page 1 again.
        excOnce = true
        againstListBean.pageNum = 1
        canLoadMore = true
        data.clear()
        return inflater.inflate(
            R.layout.fragment_illegal_record_cancel,
            container,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        if (excOnce) {
            initView()
            setListeners()
            getAgainstList()
            excOnce = false
        }
    }

    /**
     * The adapter keeps no copy of its own and reads data directly, so new rows only appear after
     * notifyDataSetChanged.
     */
    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                context,
                RecyclerView.VERTICAL,
                ConvertUtil.dp2px(15),
                resources.getColor(R.color.divider)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_against_cancel_list,
                            parent,
                            false
                        )
                    ) {}

                override fun getItemCount(): Int = data.size

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    holder.itemView.findViewById<TextView>(R.id.tv_create_date).text =
                        data[position].createDate
                    holder.itemView.findViewById<TextView>(R.id.tv_cause).text =
                        data[position].cause
                    holder.itemView.findViewById<TextView>(R.id.tv_result).text =
                        data[position].result
                    // Level "h" gets the severe label; any other value, null included, gets the
                    // ordinary one.
                    holder.itemView.findViewById<TextView>(R.id.tv_level).text =
                        if (data[position].level == "h") "严重" else "一般"
                }
            }
    }

    private fun setListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                getAgainstList()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                againstListBean.pageNum = 1
                // Paging is opened again because an earlier short page may have closed it.
                canLoadMore = true
                data.clear()
                getAgainstList()
            }
    }

    /**
     * Cleared when a page comes back shorter than pageSize, and set again by refresh and by a new
     * view.
     */
    private var canLoadMore = true
    private fun getAgainstList() {
        // With no more pages, no request is sent and the load-more spinner is stopped at once.
        if (canLoadMore) HttpUtil.post(
            "https://api-001.example:8082/api/company/front/against/getlist",
            againstListBean.getJsonString(),
            object : HttpCallBack<AgainstListResultBean>() {
                override fun onStatusOk(t: AgainstListResultBean) {
                    super.onStatusOk(t)
                    // The screen was left while the request ran: its views are gone.
                    if (view == null) return
                    requireView().findViewById<TextView>(R.id.tv_against_times).text =
                        "当前违规次数：${t.total}次"
                    // Advanced before the rows are checked, so a reply with null rows still moves
                    // the next request to the following page.
                    againstListBean.pageNum++
                    t.rows?.let {
                        // A short page marks the end: with a pageSize of 10, 7 rows stop further
                        // loading, while exactly 10 keep it open and the next request may bring 0
                        // rows, which then closes it.
                        if (againstListBean.pageSize > it.size) {
                            canLoadMore = false
                        }
                        data.addAll(it)
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                    }
                }

                // One callback serves the first load, refresh and load-more, so both the refresh
                // and load-more indicators are finished here.
                override fun alwaysPerform() {
                    super.alwaysPerform()
                    if (view == null) return
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }
            }) else requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .finishLoadMore()
    }
}

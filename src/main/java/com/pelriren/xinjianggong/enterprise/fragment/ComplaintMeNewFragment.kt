/*
 * Shows a paged list of complaints received and drives badge 1 on the hosting CreditActivity.
 * onStart sets up the list once and fetches page 1. Each onResume and each pull-down clear the
 * list and fetch page 1 again, and pull-up fetches the next page. The shared complaintListBean
 * carries the page number between requests, canLoadMore stops paging after a short page, and
 * loading keeps onResume from restarting a fetch that is still running. When the first page
 * settles, the newest row's date and status are compared with values saved in preferences to set
 * the badge.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.ComplaintMeDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.CreditActivity
import com.pelriren.xinjianggong.enterprise.bean.ComplaintListBean
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaintListResultBean
import kotlinx.android.synthetic.main.fragment_complaint_me_new.*
import kotlinx.android.synthetic.main.item_complaint_me.view.*

/**
 * 信用页“查看被投诉”：我被投诉的记录
 */
class ComplaintMeNewFragment : BaseFragment() {

    // Backing list of the adapter; refreshData clears it and each successful response appends one
    // page.
    var data = mutableListOf<ComplaintListResultBean.ComplaintInfoItem>()
    private val complaintListBean = ComplaintListBean()
    private var excOnce = true
    // Cleared once a page returns fewer rows than pageSize; only refreshData sets it back.
    private var canLoadMore = true
    // Set when a request starts and cleared in alwaysPerform; onResume checks it.
    private var loading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_complaint_me_new, container, false)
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
            getAllComplaintList()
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
        // Page size 15: with pages of 15 and then 7 rows, paging stops after page 2, since 7 < 15.
        complaintListBean.pageSize = 15
        ll_nothing.visibility = View.VISIBLE
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                context,
                RecyclerView.VERTICAL,
                ConvertUtil.dp2px(1),
                resources.getColor(R.color.divider)
            )
        )
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
    }

    private fun setListeners() {
        // Pull-down restarts from page 1; pull-up requests pageNum as it stands, which the last
        // success already advanced.
        refreshLayout.setOnRefreshListener { refreshData() }
        refreshLayout.setOnLoadMoreListener { getAllComplaintList() }
    }

    // Clears the rows before the request so that the reloaded page replaces the old rows.
    // canLoadMore is reset because an earlier short page may have ended paging.
    private fun refreshData() {
        data.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        canLoadMore = true
        complaintListBean.pageNum = 1
        getAllComplaintList()
    }

    private fun getAllComplaintList() {
        // When paging has ended, the refresh and load-more indicators are only closed and no
        // request is sent.
        if (canLoadMore) {
            loading = true
            complaintListBean.ctype = "d"
            HttpUtil.post(
                "https://api.example:8082/api/company/front/complaint/list",
                complaintListBean.jsonString,
                object : HttpCallBack<ComplaintListResultBean>() {
                    override fun onStatusOk(t: ComplaintListResultBean) {
                        super.onStatusOk(t)
                        // The screen was left while the request ran: its views are gone.
                        if (view == null) return
                        // Advances on every successful response, even an empty one, so the next
                        // load asks for the following page; after page 1 it is 2.
                        complaintListBean.pageNum++
                        if (t.rows != null && t.rows!!.isNotEmpty()) {
                            data.addAll(t.rows!!)
                            recyclerView.adapter?.notifyDataSetChanged()
                        }
                        // A short page ends paging, for example 9 rows against a pageSize of 15;
                        // null rows count as 0.
                        if ((t.rows?.size ?: 0) < complaintListBean.pageSize) {
                            canLoadMore = false
                        }
                    }

                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        // Cleared before the view check, so a later onResume can reload even if
                        // this response arrived after the views were gone.
                        loading = false
                        if (view == null) return
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        // Only the first page decides the empty view and the badge
                        if (complaintListBean.pageNum <= 2) {
                            if (data.size == 0) {
                                refreshLayout.visibility = View.GONE
                                ll_nothing.visibility = View.VISIBLE
                                (activity as CreditActivity).changeBadge(1, false)
                            } else {
                                refreshLayout.visibility = View.VISIBLE
                                ll_nothing.visibility = View.GONE
                                // A newer complaint, or a new status of the latest one, shows the badge
                                val latest = SharePreferenceUtil.get(
                                    SharePreferenceKeys.COMPLAINT_ME_LAST_TIME,
                                    0L
                                ) as Long
                                val latestStatus = SharePreferenceUtil.get(
                                    SharePreferenceKeys.COMPLAINT_ME_LAST_STATUS,
                                    ""
                                ) as String
                                // Only the first row is compared, so the badge follows whatever
                                // item the server returns first.
                                val current = DateUtil.getMilliseconds(data[0].createDate)
                                val currentStatus = data[0].status ?: ""
                                // Example: saved 1000 ms with "created", first row 1000 ms with
                                // "success": same time but new status, so both values are saved
                                // and the badge shows.
                                if (latest < current || (latest == current && latestStatus != currentStatus)) {
                                    // Saved as soon as the badge shows, so the next reload with
                                    // the same first row turns the badge off.
                                    SharePreferenceUtil.put(
                                        SharePreferenceKeys.COMPLAINT_ME_LAST_TIME,
                                        current
                                    )
                                    SharePreferenceUtil.put(
                                        SharePreferenceKeys.COMPLAINT_ME_LAST_STATUS,
                                        currentStatus
                                    )
                                    (activity as CreditActivity).changeBadge(1, true)
                                } else {
                                    (activity as CreditActivity).changeBadge(1, false)
                                }
                            }
                        }
                    }
                })
        } else {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v: View = LayoutInflater.from(context).inflate(R.layout.item_complaint_me, parent, false)
            return object : RecyclerView.ViewHolder(v) {}
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Skips a position past the current list, for example a bind left over from before a
            // refresh cleared data.
            if (data.size - 1 < position) {
                return
            }
            // Glide needs a context; while the fragment is detached the avatar load is skipped.
            context?.let {
                Glide.with(it)
                    .load(data[position].workerAvatar)
                    .error(R.mipmap.img_touxiang)
                    .into(holder.itemView.iv_touxiang)
            }
            holder.itemView.tv_complaint_name.text = data[position].workerName
            holder.itemView.tv_project_name.text = data[position].programName
            holder.itemView.tv_date.text = DateUtil.convertDate(data[position].createDate, "M.d")
            // Each branch sets both colour and background because a recycled row keeps the
            // previous row's style; a status that is neither "fail" nor "success", null included,
            // gets the in-progress label in blue.
            var status = "处理中"
            if ("fail" == data[position].status) {
                status = "已撤销"
                holder.itemView.tv_status.setTextColor(resources.getColor(R.color.fontGray))
                holder.itemView.tv_status.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            } else if ("success" == data[position].status) {
                status = "投诉成立"
                holder.itemView.tv_status.setTextColor(resources.getColor(R.color.fontRed2))
                holder.itemView.tv_status.setBackgroundResource(R.drawable.rectangle_pink_bg_0)
            } else {
                holder.itemView.tv_status.setTextColor(resources.getColor(R.color.fontBlue))
                holder.itemView.tv_status.setBackgroundResource(R.drawable.rectangle_blue_02_bg)
            }
            holder.itemView.tv_status.text = status
            holder.itemView.tv_complaint_content.text = data[position].complaintTypeName
            holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View) {
                    val intent = Intent(activity, ComplaintMeDetailActivity::class.java)
                    // The item crosses to the detail screen through a Parcel, so that screen gets
                    // a copy; changes made there do not reach this list.
                    intent.putExtra("complaintInfoItem", data[position] as Parcelable)
                    startActivity(intent)
                }
            })
        }
    }
}

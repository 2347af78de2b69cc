/*
 * Shows the enterprise user's own complaints in a paged list that supports pull-to-refresh and
 * load-more. The first resume of each new view builds the adapter and listeners and loads page 1,
 * and every later resume reloads from page 1. Each request posts complaintListBean and, if the
 * view still exists, appends the returned rows to data, advances pageNum and stops the refresh
 * layout's spinners. Tapping a row opens its detail screen, and tapping its reply button opens the
 * reply screen.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.ComplaintMeDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.ReplyActivity
import com.pelriren.xinjianggong.enterprise.bean.ComplaintListBean
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaintListResultBean
import kotlinx.android.synthetic.main.fragment_my_complaint.*
import kotlinx.android.synthetic.main.item_my_complaint.view.*

class MyComplaintFragment : BaseFragment() {

    // Backs the adapter directly: pages are appended here in order, and the list is cleared only
    // by refreshData.
    var data = mutableListOf<ComplaintListResultBean.ComplaintInfoItem>()
    // Request body reused across calls; its pageNum is the next page to fetch and its pageSize
    // decides when paging stops.
    private val complaintListBean = ComplaintListBean()
    // True until the current view has had its adapter, listeners and first load set up.
    private var excOnce = true
    // Turned false by a page shorter than pageSize and reset only by refreshData, so no request is
    // sent past the last page.
    private var canLoadMore = true
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A new view (a pager may drop one and make another) gets its list and listeners again.
        excOnce = true
        return inflater.inflate(R.layout.fragment_my_complaint, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Views, listeners and the next page (page 1 at first) are set up only on a view's first
        // resume; every later resume reloads from page 1 instead.
        if (excOnce) {
            initView()
            setListeners()
            getAllComplaintList()
            excOnce = false
        } else {
            refreshData()
        }
    }

    private fun initView() {
        recyclerView.addItemDecoration(RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, ConvertUtil.dp2px(10),
            resources.getColor(R.color.divider)))
        // With no item animator, the whole-list notifications below redraw rows without change
        // animations.
        recyclerView.itemAnimator = null
        // The count is read from data on each layout, so every change to data is followed by
        // notifyDataSetChanged.
        recyclerView.adapter = object : RecyclerView.Adapter<MyViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                return MyViewHolder(
                        LayoutInflater.from(this@MyComplaintFragment.context)
                                .inflate(R.layout.item_my_complaint, parent, false)
                )
            }

            override fun getItemCount(): Int {
                return data.size
            }

            override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                // Listeners are set again on every bind because a recycled holder still carries
                // the listener for its earlier row.
                holder.itemView.tv_reply.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(v: View) {
                        reply(data[position].id)
                    }
                })
                holder.itemView.tv_complaint_name.text = data[position].workerName
                holder.itemView.tv_project_name.text = data[position].programName
                holder.itemView.tv_date.text = DateUtil.convertDate(data[position].createDate, "M.d")

                // Both "created" and "treated" get the blue style, while "fail" and "success" get
                // the gray style with different labels. Any other value, null included, falls to
                // the last branch and looks the same as "created".
                holder.itemView.tv_status.text =
                        if ("created" == data[position].status || "treated" == data[position].status) {
                            holder.itemView.tv_status.setTextColor(resources.getColor(R.color.fontBlue))
                            holder.itemView.tv_status.setBackgroundResource(R.drawable.rectangle_blue_02_bg)
                            "处理中"
                        } else if ("fail" == data[position].status) {
                            holder.itemView.tv_status.setTextColor(resources.getColor(R.color.fontGray))
                            holder.itemView.tv_status.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
                            "已撤销"
                        } else if ("success" == data[position].status) {
                            holder.itemView.tv_status.setTextColor(resources.getColor(R.color.fontGray))
                            holder.itemView.tv_status.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
                            "投诉成立"
                        } else {
                            holder.itemView.tv_status.setTextColor(resources.getColor(R.color.fontBlue))
                            holder.itemView.tv_status.setBackgroundResource(R.drawable.rectangle_blue_02_bg)
                            "处理中"
                        }

                holder.itemView.tv_complaint_content.text = data[position].complaintTypeName
                holder.itemView.tv_complaint_content_detail.text = data[position].content

                // When replyList is null or empty, the reply views are cleared, as the row may have shown another complaint.
                data[position].replyList?.takeIf { it.isNotEmpty() }?.let {
                    // Only the first reply in the list is shown on the row.
                    holder.itemView.tv_reply_detail.text = it[0].content
                    holder.itemView.tv_reply_date.text = DateUtil.convertDate(it[0].createDate, "M.d H:m")
                } ?: run {
                    holder.itemView.tv_reply_detail.text = ""
                    holder.itemView.tv_reply_date.text = ""
                }

                holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(v: View) {
                        // The flag and the item go to the detail screen; the cast throws if the
                        // item type does not implement Parcelable.
                        val intent = Intent(activity, ComplaintMeDetailActivity::class.java)
                        intent.putExtra("myComplaint", true)
                        intent.putExtra("complaintInfoItem", data[position] as Parcelable)
                        startActivity(intent)
                    }

                })
                // No context means the fragment is detached, and then the avatar is not loaded; if
                // loading fails, the placeholder image is shown.
                context?.let {
                    Glide.with(it).load(data[position].workerAvatar)
                            .error(R.mipmap.img_touxiang)
                            .into(holder.itemView.iv_touxiang)
                }
            }
        }
    }

    private fun setListeners() {
        // Pull-to-refresh restarts from page 1, while load-more asks for whatever page pageNum now
        // holds.
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        refreshLayout.setOnLoadMoreListener {
            getAllComplaintList()
        }
    }

    private fun refreshData() {
        // The list is emptied and the adapter told before the request, so stale rows disappear at
        // once. canLoadMore is reset because a short page may have turned it off.
        data.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        canLoadMore = true
        complaintListBean.pageNum = 1
        getAllComplaintList()
    }

    /**
     * 获取全部投诉列表
     */
    private fun getAllComplaintList() {
        // When paging has ended, no request is sent, and both spinners are stopped here so they do
        // not keep running.
        if (canLoadMore) {
            complaintListBean.ctype = "s"
            HttpUtil.post(
                    "https://api.example:8082/api/company/front/complaint/list",
                    complaintListBean.jsonString,
                    object : HttpCallBack<ComplaintListResultBean>() {
                        override fun onStatusOk(t: ComplaintListResultBean) {
                            super.onStatusOk(t)
                            // The screen was left while the request ran: its views are gone.
                            if (view == null) return
                            // pageNum rises even when rows are null or empty. For example, with
                            // pageSize 10 a page of 7 rows stops paging and a page of 10 allows
                            // another request. An empty page leaves canLoadMore true, so the next
                            // load-more still posts with the next page number.
                            complaintListBean.pageNum++
                            t.rows?.let {
                                if (it.isNotEmpty()) {
                                    data.addAll(it)
                                    recyclerView.adapter?.notifyDataSetChanged()
                                    if (it.size < complaintListBean.pageSize) canLoadMore = false
                                }
                            }
                        }

                        // Both spinners are stopped whichever action started the request, but only
                        // while the view exists.
                        override fun alwaysPerform() {
                            super.alwaysPerform()
                            if (view == null) return
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                        }
                    })
        } else {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * 回复
     */
    fun reply(complaintID: Long) {
        // The ID travels as a Long extra, and returning from this screen resumes the fragment,
        // which reloads the list from page 1.
        val intent = Intent(context, ReplyActivity::class.java)
        intent.putExtra("complaintID", complaintID)
        startActivity(intent)
    }

    // The holder adds nothing of its own; bind code reaches the row's widgets through itemView.
    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item)
}

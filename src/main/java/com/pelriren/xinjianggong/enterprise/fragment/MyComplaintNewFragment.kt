package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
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
import com.pelriren.xinjianggong.enterprise.activity.ReplyActivity
import com.pelriren.xinjianggong.enterprise.bean.ComplaintListBean
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaintListResultBean
import kotlinx.android.synthetic.main.fragment_my_complaint_new.*
import kotlinx.android.synthetic.main.item_my_complaint_new.view.*

class MyComplaintNewFragment : BaseFragment() {


    var data = mutableListOf<ComplaintListResultBean.ComplaintInfoItem>()
    private val complaintListBean = ComplaintListBean()
    private var canLoadMore = true
    private var excOnce = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_my_complaint_new, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Views and listeners once; page 1 is loaded by onResume's refreshData
        if (excOnce) {
            initView()
            setListeners()
            excOnce = false
        }
    }

    private fun initView() {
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

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun setListeners() {
        refreshLayout.setOnRefreshListener { refreshData() }
        refreshLayout.setOnLoadMoreListener { getAllComplaintList() }
    }

    private fun refreshData() {
        data.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        canLoadMore = true
        complaintListBean.pageNum = 1
        getAllComplaintList()
    }


    private fun getAllComplaintList() {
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
                        complaintListBean.pageNum++
                        if (t.rows != null && t.rows!!.isNotEmpty()) {
                            data.addAll(t.rows!!)
                            recyclerView.adapter?.notifyDataSetChanged()
                        }
                        if ((t.rows?.size ?: 0) < complaintListBean.pageSize) {
                            canLoadMore = false
                        }
                    }

                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        if (view == null) return
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        // Only the first page decides the empty view and the badge
                        if (complaintListBean.pageNum <= 2) {
                            if (data.size == 0) {
                                refreshLayout.visibility = View.GONE
                                ll_nothing.visibility = View.VISIBLE
                                (activity as CreditActivity).changeBadge(0, false)
                            } else {
                                refreshLayout.visibility = View.VISIBLE
                                ll_nothing.visibility = View.GONE
                                val latest = SharePreferenceUtil.get(
                                    SharePreferenceKeys.MY_COMPLAINT_LAST_TIME,
                                    0L
                                ) as Long
                                val current =
                                    DateUtil.getMilliseconds(data[0].createDate)
                                if (latest < current) {
                                    SharePreferenceUtil.put(
                                        SharePreferenceKeys.MY_COMPLAINT_LAST_TIME,
                                        current
                                    )
                                    (activity as CreditActivity).changeBadge(0, true)
                                } else {
                                    (activity as CreditActivity).changeBadge(0, false)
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

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val v: View = LayoutInflater.from(context).inflate(
                R.layout.item_my_complaint_new,
                parent, false
            )
            return object : RecyclerView.ViewHolder(v) {}
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (data.size - 1 < position) {
                return
            }
            holder.itemView.tv_type.text = data[position].complaintTypeName
            holder.itemView.tv_reply.setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View) {
                    reply(data[position].id)
                }
            })
            holder.itemView.tv_complaint_name.text = data[position].workerName
            holder.itemView.tv_project_name.text = data[position].programName
            holder.itemView.tv_date.text = DateUtil.convertDate(data[position].createDate, "M.d")



            var status = "处理中"
            if ("created" == data[position].status || "treated" == data[position].status) {
                status = "处理中"
                holder.itemView.tv_status.setTextColor(resources.getColor(R.color.fontBlue))
                holder.itemView.tv_status.setBackgroundResource(R.drawable.rectangle_blue_02_bg)
            } else if ("fail" == data[position].status) {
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
            holder.itemView.tv_complaint_content_detail.text = data[position].content
            if (!data[position].replyList.isNullOrEmpty()) {
                holder.itemView.tv_reply_detail.text = data[position].replyList!![0]!!.content
                holder.itemView.tv_reply_date.text = DateUtil.convertDate(
                    data[position].replyList!![0]!!.createDate,
                    "M.d H:m"
                )
            } else {
                holder.itemView.tv_reply_detail.text = ""
                holder.itemView.tv_reply_date.text = ""
            }
            holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View) {
                    val intent =
                        Intent(activity, ComplaintMeDetailActivity::class.java)
                    intent.putExtra("myComplaint", true)
                    intent.putExtra("complaintInfoItem", data[position] as Parcelable)
                    startActivity(intent)
                }
            })
        }
    }

    private fun reply(id: Long) {
        val intent = Intent(context, ReplyActivity::class.java)
        intent.putExtra("complaintID", id)
        startActivity(intent)
    }
}

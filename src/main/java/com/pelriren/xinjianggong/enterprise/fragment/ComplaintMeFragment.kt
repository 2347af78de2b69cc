/*
 * Shows the complaints as a paged list inside a pull-to-refresh layout and opens a detail screen
 * when a row is tapped. Each page comes from posting the serialised request object. After each
 * successful reply the request object's page number goes up, and the rows are appended to a shared
 * list that the adapter reads directly. onResume sets up the view once and afterwards refreshes
 * it. The refresh gesture and the load-more gesture both reach the same loader, and refresh first
 * empties the list and resets paging. The canLoadMore flag stops requests once a short page has
 * arrived.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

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
import com.pelriren.xinjianggong.enterprise.bean.ComplaintListBean
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaintListResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ComplaintMeFragment : BaseFragment() {
    /**
     * The adapter reads this list for both its count and its rows. Pages are appended to it, and
     * only refreshData empties it, so the adapter must be notified after every change.
     */
    var data: MutableList<ComplaintListResultBean.ComplaintInfoItem> = ArrayList()
    /**
     * This request body is reused across calls. Its pageNum is the next page to ask for: it goes
     * up after each successful reply, and refreshData sets it back to 1.
     */
    private val complaintListBean = ComplaintListBean()

    /**
     * Stays true until onResume has built the list for the current view.
     */
    private var excOnce = true
    /**
     * Set to false once a page comes back shorter than pageSize. While it is false,
     * getAllComplaintList sends nothing and only stops the spinners; refreshData sets it back to
     * true.
     */
    private var canLoadMore = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A new view (a pager may drop one and make another) gets its list and listeners again.
        excOnce = true
        return inflater.inflate(R.layout.fragment_complaint_me, container, false)
    }

    /**
     * This needs the inflated view, so onResume calls it rather than onCreateView. The item
     * animator is removed so that notifyDataSetChanged redraws rows without change animations.
     */
    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                context,
                LinearLayoutManager.VERTICAL,
                ConvertUtil.dp2px(10),
                Color.parseColor("#F7F7F7")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = object :
            RecyclerView.Adapter<MyViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): MyViewHolder {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.item_complaint_me,
                        parent,
                        false)
                return MyViewHolder(view)
            }

            override fun getItemCount(): Int {
                return data.size
            }

            override fun onBindViewHolder(
                holder: MyViewHolder, position: Int
            ) {
                // The click handler keeps the position it was bound at. The item is cast to
                // Parcelable so it can be put into the intent, so the bean class has to implement
                // Parcelable or the cast throws.
                holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View) {
                        val intent = Intent(activity, ComplaintMeDetailActivity::class.java)
                        intent.putExtra("complaintInfoItem", data[position] as Parcelable)
                        startActivity(intent)
                    }
                })
                // context is null while the fragment is detached, and then the avatar is skipped.
                // Glide shows img_touxiang if the load fails.
                context?.let {
                    Glide.with(it)
                        .load(data[position].workerAvatar)
                        .error(R.mipmap.img_touxiang)
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_touxiang))
                }
                holder.itemView.findViewById<TextView>(R.id.tv_complaint_name).text = data[position].workerName
                holder.itemView.findViewById<TextView>(R.id.tv_project_name).text = data[position].programName
                holder.itemView.findViewById<TextView>(R.id.tv_date).text =
                    DateUtil.convertDate(data[position].createDate, "M.d")
                var complaintStatus: String
                // The created and treated statuses, and any status not listed here, share the
                // first label and blue styling. fail and success each have their own label with
                // gray styling. Colour and background are set on every bind, so a reused holder
                // never keeps the previous row's look.
                if ("created" == data[position].status || "treated" == data[position].status) {
                    complaintStatus = "处理中"
                    holder.itemView.findViewById<TextView>(R.id.tv_status)
                        .setTextColor(resources.getColor(R.color.fontBlue))
                    holder.itemView.findViewById<TextView>(R.id.tv_status)
                        .setBackgroundResource(R.drawable.rectangle_blue_02_bg)
                } else if ("fail" == data[position].status) {
                    complaintStatus = "已撤销"
                    holder.itemView.findViewById<TextView>(R.id.tv_status)
                        .setTextColor(resources.getColor(R.color.fontGray))
                    holder.itemView.findViewById<TextView>(R.id.tv_status)
                        .setBackgroundResource(R.drawable.rectangle_gray_02_bg)
                } else if ("success" == data[position].status) {
                    complaintStatus = "投诉成立"
                    holder.itemView.findViewById<TextView>(R.id.tv_status)
                        .setTextColor(resources.getColor(R.color.fontGray))
                    holder.itemView.findViewById<TextView>(R.id.tv_status)
                        .setBackgroundResource(R.drawable.rectangle_gray_02_bg)
                } else {
                    complaintStatus = "处理中"
                    holder.itemView.findViewById<TextView>(R.id.tv_status)
                        .setTextColor(resources.getColor(R.color.fontBlue))
                    holder.itemView.findViewById<TextView>(R.id.tv_status)
                        .setBackgroundResource(R.drawable.rectangle_blue_02_bg)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_status).text = complaintStatus
                holder.itemView.findViewById<TextView>(R.id.tv_complaint_content).text =
                    data[position].complaintTypeName
            }
        }
    }
    /**
     * The first resume of a view builds the list and listeners and loads the next page (page 1 at
     * first). Every later resume reloads from page 1, so changes made on the detail screen show up.
     */
    override fun onResume() {
        super.onResume()
        if (excOnce) {
            initView()
            setListeners()
            getAllComplaintList()
            excOnce = false
        } else
            refreshData()
    }

    /**
     * The load-more listener asks for the next page. The refresh listener first resets paging
     * through refreshData.
     */
    private fun setListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            getAllComplaintList()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshData()
        }
    }


    /**
     * The list is cleared and the adapter notified before the request, so the old rows disappear
     * at once. Resetting canLoadMore lets the request run even after the last page had been
     * reached.
     */
    private fun refreshData() {
        data.clear()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        canLoadMore = true
        complaintListBean.pageNum = 1
        getAllComplaintList()
    }

    /**
     * The body is built from complaintListBean at call time, after ctype is set, so it carries the
     * current pageNum.
     */
    private fun getAllComplaintList() {
        if (canLoadMore) {
            complaintListBean.ctype = "d"
            val url = "https://api.example:8082/api/company/front/complaint/list"
            HttpUtil.post(url, complaintListBean.jsonString, object : HttpCallBack<ComplaintListResultBean>() {
                override fun onStatusOk(t: ComplaintListResultBean) {
                    super.onStatusOk(t)
                    // The screen was left while the request ran: its views are gone.
                    if (view == null) return
                    // pageNum goes up on every successful reply, even one with no rows, so the
                    // next load asks for the following page.
                    complaintListBean.pageNum++
                    val list = t.rows

                    // If rows is null or empty, data and canLoadMore stay as they were, so a later
                    // load-more sends another request.
                    if (list != null && list.isNotEmpty()) {
                        data.addAll(list)
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()

                        // Example: with a pageSize of 10, a reply of 10 rows keeps paging on and a
                        // reply of 7 turns it off. A last page of exactly 10 rows leaves it on, so
                        // the next call gets an empty reply.
                        if (list.size < complaintListBean.pageSize) {
                            canLoadMore = false
                        }
                    }
                }

                // Both indicators are stopped because this loader serves both gestures and does
                // not record which one started it.
                override fun alwaysPerform() {
                    super.alwaysPerform()
                    if (view == null) return
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            })
        } else {
            // Nothing is fetched, but the spinners are still stopped so the gesture that called
            // this does not keep spinning.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    /**
     * The holder keeps no view references, so each bind looks up its child views with
     * findViewById.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

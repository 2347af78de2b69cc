/*
 * Shows a paged, pull-to-refresh list of workers matched to one project, fetched by POSTing a
 * RightWorkerBean that carries the programID and the current page number. Setup runs only on the
 * first onResume: it wires the views and the rematch button, then loads the first page. Each
 * successful page appends its rows to the shared data list, skipping those with inviteStatus "c",
 * and moves pageNum forward only when a full page came back; a refresh clears the list and starts
 * again from page 1. Tapping a row's detail opens MonitorInfoActivity, and when the result is
 * RESULT_OK under request code 102 the list reloads.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MonitorInfoActivity
import com.pelriren.xinjianggong.enterprise.bean.RefuseReasonBean
import com.pelriren.xinjianggong.enterprise.bean.RightWorkerBean
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.RefuseReasonDetailResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.RightWorkersResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MatchMonitorFragment @JvmOverloads constructor(val programID: Long, val companyID: Long, val accountID: Long, val how2Operation: String = "", val myProjectInfo: MyProjectListResultBean.ProjectInfoBean? = null) : BaseFragment() {

    // 系统重建页面时用；ProjectDetailActivity 会丢掉这样恢复出的页面，项目详情回来后重新创建
    constructor() : this(0, 0, 0)

    private var matchID = 0L
    private var selectPosition = 0
    private val data = arrayListOf<RightWorkersResultBean.MonitorInfoBean>()
    /**
     * One request body reused for every page; its pageNum is the only state that moves between
     * calls, so getMonitorList and refreshData both depend on it.
     */
    private val rightWorkerBean = RightWorkerBean()
    /**
     * Turns false once a short page arrives; after that, getMonitorList only stops the spinners
     * and sends nothing until refreshData sets it back to true.
     */
    private var canLoadMore = true
    /**
     * Keeps setup and the first load from running again when the fragment resumes after another
     * activity; a second pass would add a second divider decoration and request the current page
     * again.
     */
    private var excOnce = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Set here, before the first request, because getMonitorList is first called from
        // onResume, which runs after onCreateView.
        rightWorkerBean.programID = programID
        return inflater.inflate(R.layout.fragment_match_monitor, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (excOnce) {
            initView()
            setListeners()

            getMonitorList()
            excOnce = false
        }
    }

    /**
     * A match time from today shows as "匹配时间 HH:mm", for example "匹配时间 14:05", and any other day
     * shows as "yyyy-MM-dd"; if parsing throws, the stack trace is printed and only the label with
     * a trailing space is returned.
     */
    fun convertTime(time: String): String {
        return try {
            if (DateUtil.isToday(time)) "匹配时间 ${DateUtil.getDateString(DateUtil.turnString2Date(time), "HH:mm")}" else "匹配时间 ${DateUtil.getDateString(DateUtil.turnString2Date(time), "yyyy-MM-dd")}"
        } catch (e: Exception) {
            e.printStackTrace()
            "匹配时间 "
        }
    }

    private fun initView() {
        context?.let {
            // RESOURCE caches the decoded result of the search animation on disk, so later loads
            // skip decoding.
            Glide.with(it).load(R.mipmap.gif_search).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(requireView().findViewById<ImageView>(R.id.iv_tip))
        }

        // A pull-down discards everything loaded so far and starts again from page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refreshData()
            }

        })
        // A pull-up requests the page that pageNum currently points to, which the last full page
        // already advanced.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                getMonitorList()
            }
        }
        )

        // 15dp vertical divider between rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, ConvertUtil.dp2px(15), resources.getColor(R.color.divider)))
        // The adapter reads the fragment's data list directly, so every change to that list must
        // be followed by notifyDataSetChanged.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_right_worker, parent, false)
                ) {}

            }

            override fun getItemCount(): Int {
                return data.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Holders are recycled, so both panels are reset on every bind before rightFlag
                // decides which one stays visible.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_notright).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_name).text = data[position].realName
                holder.itemView.findViewById<TextView>(R.id.tv_time).text = convertTime(data[position].matchDate)
                holder.itemView.findViewById<TextView>(R.id.tv_people).text = "工人数量 ${data[position].cardWorkerNum}"
                holder.itemView.findViewById<TextView>(R.id.tv_score).text = data[position].rate.toString()

                // rightFlag "n" swaps the match-time panel for the not-right panel; any other
                // value, including null, keeps the time panel.
                if (data[position].rightFlag == "n") {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_notright).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_notright).visibility = View.GONE
                }

                context?.let {
                    Glide.with(it).load(data[position].avatar).error(R.mipmap.img_touxiang).into(holder.itemView.findViewById<ImageView>(R.id.iv_monitor_touxiang))
                }

                // The listener captures the bind-time position and reads data[position] only when
                // the click happens, so the list must still hold that index at that moment.
                holder.itemView.findViewById<TextView>(R.id.tv_detail).setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View) {
                        val intent = Intent(context, MonitorInfoActivity::class.java)
                        intent.putExtra("monitorId", data[position].id)
                        intent.putExtra("programID", programID)
                        intent.putExtra("companyID", companyID)
                        intent.putExtra("accountID", accountID)
                        intent.putExtra("rightFlag", data[position].rightFlag)
                        intent.putExtra("matchID", data[position].matchID)
                        myProjectInfo?.let {
                            intent.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                        }
                        // In "fromMonitor" mode the detail screen is only shown, with its bottom
                        // area hidden when the project status is "cancelagree" or "refuse";
                        // otherwise it is started for result 102, which onActivityResult turns
                        // into a full reload.
                        if (how2Operation == "fromMonitor") {
                            myProjectInfo?.let {
                                if (myProjectInfo.status == "cancelagree" || myProjectInfo.status == "refuse")
                                    intent.putExtra("hideBottom", true)
                            }
                            intent.putExtra("fromMonitor", how2Operation)
                            startActivity(intent)
                        } else {
                            selectPosition = position
                            startActivityForResult(intent, 102)
                        }
                    }
                })
            }
        }
    }

    private fun setListeners() {

        requireView().findViewById<Button>(R.id.btn_rematch).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                created()
            }
        })
    }

    /**
     * Sends the project back to status "created" with its program, company and match ids; on
     * success it shows a toast, refreshes the account info and closes the host activity.
     */
    private fun created() {
        var updateStatus = UpdateProjectStatusBean().apply {
            status = "created"
            programID = this@MatchMonitorFragment.programID
            companyID = this@MatchMonitorFragment.companyID
            matchID = this@MatchMonitorFragment.matchID
        }

        // Only the plain-success callback is overridden here, so failures are handled entirely by
        // HttpCallBack's defaults.
        HttpUtil.post("https://api.example:8082/api/company/front/program/update/status", updateStatus.jsonString, object : HttpCallBack<Any>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                ToastUtil.showMiddleToast("项目已重新匹配")
                MyApplication.updateAccountInfo()
                activity?.finish()
            }
        })
    }

    private fun getMonitorList() {
        if (canLoadMore) {
            HttpUtil.post("https://api.example:8082/api/company/front/program/workermatch/list", rightWorkerBean.jsonString, object : HttpCallBack<RightWorkersResultBean>() {
                override fun onStatusOk(t: RightWorkersResultBean) {
                    super.onStatusOk(t)
                    // 页面已关闭时不再更新列表
                    if (view == null) return

                    // A null or empty rows list leaves data, pageNum and canLoadMore unchanged.
                    if (t.rows != null && t.rows.size > 0) {
                        t.rows.forEach {
                            // 邀请状态为 c 的不显示
                            if (it.inviteStatus != "c") {
                                data.add(it)
                            }
                        }
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                        // The check uses the raw row count, before the "c" filter: with a pageSize
                        // of 10, 10 rows advance pageNum to the next page even if some were
                        // hidden, while 7 rows stop further loading.
                        if (t.rows.size < rightWorkerBean.pageSize) canLoadMore = false
                        else {
                            canLoadMore = true
                            rightWorkerBean.pageNum++
                        }
                    }
                }

                // Runs after every outcome, so both spinners stop on success and on failure alike,
                // and the empty-state tip is shown whenever no rows are held.
                override fun alwaysPerform() {
                    super.alwaysPerform()
                    if (view == null) return
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    if (data.size < 1) {
                        requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                    }
                }
            })
        } else {
            // No more pages exist, so the load-more or refresh gesture is closed without a
            // request.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    private fun getRefuseReason(holder: RecyclerView.ViewHolder) {
        val bean = RefuseReasonBean()
        bean.programID = myProjectInfo?.id
        HttpUtil.post("https://api.example:8082/api/company/front/program/cancelagree/cause/list", bean.jsonString, object : HttpCallBack<RefuseReasonDetailResultBean>() {

            override fun onStatusOk4List(t: List<RefuseReasonDetailResultBean>?) {
                super.onStatusOk4List(t)

            }
        })
    }

    /**
     * canLoadMore must be reset before the call, because getMonitorList otherwise sends nothing;
     * notifying right after clear empties the list on screen before the new page arrives.
     */
    private fun refreshData() {
        canLoadMore = true
        rightWorkerBean.pageNum = 1
        data.clear()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        getMonitorList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102 matches the detail launch made outside "fromMonitor" mode; any other result code
        // leaves the list as it is.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }
}

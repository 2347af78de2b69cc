/*
 * Shows a paged list of publish-log entries for the first company in the stored account info. The
 * list can be filtered by entry type and by month. publishLogListBean is the request body that all
 * handlers share: the UI writes the filter fields into it, a full page advances pageNum, and
 * refresh() resets it and clears data before fetching again. Each response is appended to data and
 * the adapter is notified. finishLoad() then stops the refresh and load-more indicators, and the
 * requests counter makes sure an outdated answer never reaches the list.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.PublishLogListBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.PublishLogListResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.ArrayList

class ProjectTimesDetailActivity : BaseActivity() {

    /**
     * Request body, serialized through jsonString on every post, so a change to ctype, sDate,
     * eDate or pageNum takes effect with the next request.
     */
    val publishLogListBean = PublishLogListBean()
    /**
     * Rows from every page loaded so far. The adapter reads this list directly, so each change
     * must be followed by notifyDataSetChanged. Only refresh() clears it.
     */
    val data: MutableList<PublishLogListResultBean.PublishLogInfoBean> = ArrayList()
    /**
     * Set to false after a short page. getPublishLogs then sends nothing and only stops the
     * indicators, until refresh() sets it back to true.
     */
    var canLoadMore = true
    // Counts the list requests sent; only the answer to the latest one is shown.
    private var requests = 0

    /**
     * Shared by the four type options. It greys all four and then highlights the clicked one, so
     * exactly one stays blue. It only records ctype and fetches nothing; the new filter applies
     * when tv_ensure calls refresh().
     */
    private val onSelectItemClickListener = object : CustomOnClickListener<Any>() {
        @SuppressLint("SetTextI18n")
        override fun onCustomClick(view: View) {
            findViewById<TextView>(R.id.tv_select_01).setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            findViewById<TextView>(R.id.tv_select_02).setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            findViewById<TextView>(R.id.tv_select_03).setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            findViewById<TextView>(R.id.tv_select_04).setBackgroundResource(R.drawable.rectangle_gray_02_bg)

            findViewById<TextView>(R.id.tv_select_01).setTextColor(resources.getColor(R.color.fontGray999))
            findViewById<TextView>(R.id.tv_select_02).setTextColor(resources.getColor(R.color.fontGray999))
            findViewById<TextView>(R.id.tv_select_03).setTextColor(resources.getColor(R.color.fontGray999))
            findViewById<TextView>(R.id.tv_select_04).setTextColor(resources.getColor(R.color.fontGray999))

            view.setBackgroundResource(R.drawable.rectangle_blue_02_bg)
            (view as TextView).setTextColor(resources.getColor(R.color.fontBlue))

            // the clicked item's tag holds the filter type
            publishLogListBean.ctype = view.tag as String
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_times_detail)
        // companyID is set before getPublishLogs at the end of onCreate, because the first request
        // body has to carry it. initView runs before the fetch so that a response finds an adapter
        // to notify.
        publishLogListBean.companyID = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0].id
        initView()
        setListeners()
        getPublishLogs()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                this,
                RecyclerView.VERTICAL,
                ConvertUtil.dp2px(10),
                Color.parseColor("#F7F7F7")
            )
        )

        // The adapter has no copy of the rows; every position indexes straight into data.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = object : RecyclerView.Adapter<MyViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                return MyViewHolder(
                    LayoutInflater.from(this@ProjectTimesDetailActivity)
                        .inflate(R.layout.item_publish_log, parent, false)
                )
            }

            override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                data[position].let {
                    // count starts as num and is negated for invild, consume and against, so those
                    // rows read as deductions. For example, consume with num 3 shows a red "-3",
                    // and pay with num 5 shows a black "+5".
                    var count = it.num
                    holder.itemView.findViewById<TextView>(R.id.tv_date).text = DateUtil.convertDate(it.createDate, "MM.dd")
                    // An unrecognised ctype gets the fallback label, and its count keeps its
                    // positive sign.
                    holder.itemView.findViewById<TextView>(R.id.tv_status).text = when (it.ctype) {
                        "free" -> "平台赠送"
                        "invild" -> {
                            count = -it.num
                            "过期失效"
                        }
                        "consume" -> {
                            count = -it.num
                            "消费"
                        }
                        "pay" -> "付费购买"
                        "giveback" -> "退还 "
                        "against" -> {
                            count = -it.num
                            holder.itemView.findViewById<TextView>(R.id.tv_see_reason).setOnClickListener(object : CustomOnClickListener<Any>() {
                                override fun onCustomClick(view: View?) {
                                }
                            })
                            "违规扣除"
                        }
                        else -> "未知类型"
                    }

                    // The program name is the default subtitle. The free and pay checks below
                    // overwrite it, so they must stay after this line.
                    holder.itemView.findViewById<TextView>(R.id.tv_project_name).text = "项目：${it.programName}"

                    if (it.ctype == "free") {
                        // For free entries, an empty invaridDate gives the open-ended label;
                        // otherwise the subtitle shows the validity date.
                        if (StringUtil.isEmpty(it.invaridDate)) {
                            holder.itemView.findViewById<TextView>(R.id.tv_project_name).text = "长期"
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tv_project_name).text = "有效期至 ${it.invaridDate}"
                        }
                    }

                    if (it.ctype == "pay") {
                        holder.itemView.findViewById<TextView>(R.id.tv_project_name).text = "购买成功"
                    }

                    // A zero count counts as non-negative and shows "+0". Negative values need no
                    // added sign because toString already includes the minus.
                    if (count >= 0) {
                        holder.itemView.findViewById<TextView>(R.id.tv_count).setTextColor(resources.getColor(R.color.fontBlack))
                        holder.itemView.findViewById<TextView>(R.id.tv_count).text = "+$count"
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_count).setTextColor(resources.getColor(R.color.fontRed))
                        holder.itemView.findViewById<TextView>(R.id.tv_count).text = count.toString()
                    }
                }
            }

            override fun getItemCount(): Int {
                return data.size
            }
        }
    }

    private fun setListeners() {
        // Opens the status panel and swaps the right-hand drawable for an up arrow. The new arrow
        // reuses the old drawable's bounds because setCompoundDrawables draws with whatever bounds
        // it is given. Index 2 is the right drawable, so the layout has to supply one.
        findViewById<TextView>(R.id.tv_choose_status).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                findViewById<LinearLayout>(R.id.ll_publish_times_status_list).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_choose_status).setTextColor(resources.getColor(R.color.fontBlue))

                val bounds = findViewById<TextView>(R.id.tv_choose_status).compoundDrawables[2].bounds;
                val arrow = resources.getDrawable(R.mipmap.icon_arrow_up_blue);
                arrow.setBounds(bounds)

                findViewById<TextView>(R.id.tv_choose_status).setCompoundDrawables(null, null, arrow, null)
            }
        })

        findViewById<TextView>(R.id.tv_choose_time).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                val bounds = findViewById<TextView>(R.id.tv_choose_time).compoundDrawables[2].bounds;
                val arrow = resources.getDrawable(R.mipmap.icon_arrow_up_blue);
                arrow.setBounds(bounds)
                findViewById<TextView>(R.id.tv_choose_time).setTextColor(resources.getColor(R.color.fontBlue))
                findViewById<TextView>(R.id.tv_choose_time).setCompoundDrawables(null, null, arrow, null)

                // Selecting a date sets sDate and eDate to the first and last day of the chosen
                // month and refreshes at once, without waiting for tv_ensure.
                TimePickerBuilder(this@ProjectTimesDetailActivity, OnTimeSelectListener { date, v ->
                    publishLogListBean.sDate = DateUtil.getFirstDayOfMonth(date)
                    publishLogListBean.eDate = DateUtil.getLastDayOfMonth(date)

                    refresh()
                }).setType(booleanArrayOf(true, true, false, false, false, false)).build().setOnDismissListener(object :
                    OnDismissListener {
                    // Restores the grey label and the down arrow on any dismissal, whether or not
                    // a date was picked.
                    override fun onDismiss(obj: Any?) {
                        val bounds = findViewById<TextView>(R.id.tv_choose_time).compoundDrawables[2].bounds;
                        val arrow = resources.getDrawable(R.mipmap.icon_arrow_down);
                        arrow.setBounds(bounds)
                        findViewById<TextView>(R.id.tv_choose_time).setTextColor(resources.getColor(R.color.fontGray))
                        findViewById<TextView>(R.id.tv_choose_time).setCompoundDrawables(null, null, arrow, null)
                    }
                }).show()
            }
        })

        // Closes the panel, resets both header labels to grey with a down arrow, then reloads from
        // page 1 with the currently selected ctype.
        findViewById<TextView>(R.id.tv_ensure).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {

                // INVISIBLE hides the panel but keeps the space it takes in the layout.
                findViewById<LinearLayout>(R.id.ll_publish_times_status_list).visibility = View.INVISIBLE

                val bounds = findViewById<TextView>(R.id.tv_choose_status).compoundDrawables[2].bounds;
                val arrow = resources.getDrawable(R.mipmap.icon_arrow_down);
                arrow.setBounds(bounds)
                findViewById<TextView>(R.id.tv_choose_status).setTextColor(resources.getColor(R.color.fontGray))
                findViewById<TextView>(R.id.tv_choose_status).setCompoundDrawables(null, null, arrow, null)

                findViewById<TextView>(R.id.tv_choose_time).setTextColor(resources.getColor(R.color.fontGray))
                findViewById<TextView>(R.id.tv_choose_time).setCompoundDrawables(null, null, arrow, null)

                refresh()
            }
        })

        // Load-more fetches the current pageNum, which was already advanced after the last full
        // page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getPublishLogs()
            }
        })

        // Pull-to-refresh goes through refresh(), so it also resets paging and discards any
        // in-flight response.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })

        findViewById<TextView>(R.id.tv_select_01).setOnClickListener(onSelectItemClickListener)

        findViewById<TextView>(R.id.tv_select_02).setOnClickListener(onSelectItemClickListener)

        findViewById<TextView>(R.id.tv_select_03).setOnClickListener(onSelectItemClickListener)

        findViewById<TextView>(R.id.tv_select_04).setOnClickListener(onSelectItemClickListener)
    }

    /**
     * Plain holder; onBindViewHolder looks each child view up on every bind.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun getPublishLogs() {
        if (canLoadMore) {
            // The counter is incremented and its value captured. The callback compares that
            // captured number with the live counter to tell whether a newer request has been sent
            // since.
            val request = ++requests
            HttpUtil.post(
                "https://api.example:8082/api/company/front/publishcardlog/list",
                publishLogListBean.jsonString,
                object : HttpCallBack<PublishLogListResultBean>() {
                    override fun onStatusOk(t: PublishLogListResultBean) {
                        super.onStatusOk(t)
                        // A later request (a refresh or another filter) was sent meanwhile: these
                        // rows are stale.
                        if (request != requests) {
                            return
                        }
                        // Null or empty rows change neither canLoadMore nor pageNum, so the next
                        // load-more asks for the same page again.
                        t.rows?.let {
                            if (it.size > 0) {
                                // a short page means there is nothing more to load
                                if (it.size < publishLogListBean.pageSize) {
                                    canLoadMore = false
                                } else {
                                    canLoadMore = true
                                    publishLogListBean.pageNum++
                                }

                                // Rows are appended, not replaced. Clearing is refresh()'s job,
                                // which is what lets pages build up in order.
                                data.addAll(it)

                                findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                            }
                        }
                    }

                    // The stale-request return sits only in onStatusOk, so an outdated request
                    // still stops the indicators here.
                    override fun alwaysPerform() {
                        super.alwaysPerform()

                        finishLoad()
                    }
                })
        } else {
            // No request is sent, but a started load-more gesture still has to be ended, or its
            // footer would keep spinning.
            finishLoad()
        }
    }

    /**
     * Nothing records which gesture started the load, so both indicators are finished.
     */
    private fun finishLoad() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    /**
     * The steps are ordered. Resetting pageNum and clearing data make the reply start a new list.
     * Setting canLoadMore to true lets getPublishLogs send the request even after a short page.
     * Notifying before the fetch removes the old rows from the screen right away.
     */
    private fun refresh() {
        publishLogListBean.pageNum = 1;
        data.clear();
        canLoadMore = true;
        findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged();

        // getPublishLogs increments requests, which makes any answer still in flight from the old
        // filter stale, so its rows are never appended to the cleared list.
        getPublishLogs();
    }
}

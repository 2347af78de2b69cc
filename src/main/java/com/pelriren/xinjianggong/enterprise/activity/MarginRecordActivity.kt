/*
 * Shows the deposit (margin) records of the first company in the stored account info as a paged
 * list, under a summary header filled from the first page's totals. onResume rereads the account
 * info and calls refreshData, which clears the rows, resets paging and calls getDepositList.
 * Load-more calls getDepositList again, and it advances pageNum while full pages keep arriving.
 * The anonymous adapter reads the shared data list and styles each row by depositType, flag and
 * complaintID, and row buttons open detail screens. The status link checks the return-application
 * status before it opens the hand-back form.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.DecimalUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.DepositListBean
import com.pelriren.xinjianggong.enterprise.bean.DepositStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaintListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.DepositListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.DepositStatusResultBean
import com.pelriren.xinjianggong.enterprise.util.OnClickInterceptors
import kotlinx.android.synthetic.main.activity_margin_record.*
import kotlinx.android.synthetic.main.item_deposit_info.view.*

class MarginRecordActivity : BaseActivity() {
    // Request body for the list call, holding id, pageNum and pageSize; init, onCreate,
    // refreshData and getDepositList all read or change it.
    private val depositListBean: DepositListBean
    // The cast expects a stored AccountInfoResultBean, and companyList[0] is read in several
    // places, so at least one company is assumed. The value is refreshed on every onResume so that
    // depositFlag changes show up.
    private var accountInfoResultBean: AccountInfoResultBean
    // Rows backing the adapter; each accepted page is appended here, and only refreshData clears
    // it.
    val data = ArrayList<DepositListResultBean.DepositDetailInfo>()
    // Becomes false once a page returns fewer than pageSize rows or no rows, and only refreshData
    // sets it back to true.
    private var canLoadMore = true
    // Counts the list requests sent; only the answer to the latest one is shown.
    private var requests = 0

    // Runs during construction, before onCreate, so depositListBean exists by the time onCreate
    // sets its id.
    init {
        depositListBean = DepositListBean()
        accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_margin_record)
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.white)
            .fitsSystemWindows(false).statusBarDarkFont(false).init()
        // Only the first company's id is sent, so records of any other company in companyList are
        // never requested.
        depositListBean.id = accountInfoResultBean.companyList[0].id;
        // The adapter and listeners are set here, before the onResume that follows onCreate does
        // the first load, so refreshData's notifyDataSetChanged already has an adapter to notify.
        initView()
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        // Because onResume also runs right after onCreate, this is where the first page gets
        // loaded. It also reloads the list after returning from the pay, detail or hand-back
        // screens.
        refreshData()
    }

    private fun initView() {
        // Draws a 10dp divider in a fixed colour between rows of the vertical list.
        rv_deposit_list.addItemDecoration(
            RecyclerViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                ConvertUtil.dp2px(10),
                Color.parseColor("#F7F7F7")
            )
        );
        rv_deposit_list.adapter = (object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // A null createDate leaves the date text empty. Otherwise the value is formatted
                // as year.month.day hour:minute.
                val createDate = data[position].createDate?.toLong()
                if (createDate == null) {
                    holder.itemView.tv_deposit_date.text = ""
                } else {
                    holder.itemView.tv_deposit_date.text =
                        DateUtil.convertDate(createDate, "yyyy.MM.dd HH:mm")
                }
                // The four known type codes each get a fixed label. Any other code shows the
                // record's cause, and an empty cause falls back to the same label as "p".
                when (data[position].depositType) {
                    "r" -> {
                        holder.itemView.tv_cause.text = "申退保证金"
                    }
                    "p" -> {
                        holder.itemView.tv_cause.text = "缴纳保证金"
                    }
                    "d" -> {
                        holder.itemView.tv_cause.text = "扣除保证金"
                    }
                    "t" -> {
                        holder.itemView.tv_cause.text = "调整保证金"
                    }
                    else -> {
                        if (StringUtil.isEmpty(data[position].cause)) {
                            holder.itemView.tv_cause.text = "缴纳保证金"
                        } else {
                            holder.itemView.tv_cause.text = data[position].cause
                        }

                    }
                }
                // For non-"t" rows the amount is shown as an absolute value, so an amount of -200
                // shows as 200 next to the status text. A "t" row instead shows the old
                // depositAmount and the new curDepositAmount, and its buttons are hidden.
                if (data[position].depositType != "t") {
                    holder.itemView.tv_deposit_status.text = data[position].depositStatus + "保证金"
                    holder.itemView.tv_deposit_amount.text = DecimalUtil.twoDecimal(Math.abs(data[position].amount)).toString()
                    holder.itemView.ll_buttons.visibility = View.VISIBLE
                } else {
                    holder.itemView.tv_deposit_status.text =
                        "保证金由${DecimalUtil.twoDecimal(data[position].depositAmount)}升级为"
                    holder.itemView.tv_deposit_amount.text =
                        DecimalUtil.twoDecimal(data[position].curDepositAmount).toString()
                    holder.itemView.ll_buttons.visibility = View.GONE
                }

                // Rows are recycled, and earlier bindings may have hidden these views or shown the
                // ll_tiaozhen panel, so every row starts from this default before the flag
                // branches change it.
                holder.itemView.apply {
                    tv_check_cover.visibility = View.VISIBLE
                    ll_status.visibility = View.VISIBLE
                    tv_deposit_status.visibility = View.VISIBLE
                    tv_deposit_amount.visibility = View.VISIBLE
                    tv_check.visibility = View.VISIBLE
                    tv_check_cover.visibility = View.VISIBLE
                    ll_tiaozhen.visibility = View.GONE

                }
                // The flag picks the operation-status text and colour. "n" and "w" also hide the
                // buttons, and a null flag skips this whole block.
                data[position].flag?.let {
                    when (it) {
                        "n" -> {
                            if (data[position].depositType == "r") {
                                holder.itemView.tv_deposit_operation_status.text = "取消退还"
                                holder.itemView.tv_deposit_operation_status.setTextColor(resources.getColor(R.color.fontBlack))
                                holder.itemView.ll_buttons.visibility = View.GONE
                            } else {
                                holder.itemView.tv_deposit_operation_status.text = "核验失败"
                                holder.itemView.tv_deposit_operation_status.setTextColor(resources.getColor(R.color.fontRed2))
                                holder.itemView.ll_buttons.visibility = View.GONE
                            }
                        }
                        "w" -> {
                            holder.itemView.tv_deposit_operation_status.text = "核验中..."
                            holder.itemView.tv_deposit_operation_status.setTextColor(resources.getColor(R.color.fontYellow))
                            holder.itemView.ll_buttons.visibility = View.GONE
                        }
                        "y" -> {
                            // A "y" return record hides the cover and shows the success text.
                            // Other "y" records depend on whether a complaint is attached.
                            if (data[position].depositType == "r") {
                                holder.itemView.tv_check_cover.visibility = View.GONE
                                holder.itemView.tv_deposit_operation_status.text = "退还成功"
                                holder.itemView.tv_deposit_operation_status.setTextColor(resources.getColor(R.color.fontRed2))
                            } else {
                                // A complaintID of 0 means no complaint, so the record shows as
                                // paid. A nonzero id replaces the cause label, and the layout then
                                // depends on the record type.
                                if (data[position].complaintID == 0L) {
                                    holder.itemView.tv_check_cover.visibility = View.GONE
                                    holder.itemView.tv_deposit_operation_status.text = "已缴纳"
                                    holder.itemView.tv_deposit_operation_status.setTextColor(resources.getColor(R.color.fontBlack))
                                } else {
                                    holder.itemView.tv_cause.text = "被投诉成立"
                                    // A "d" row hides the normal status views and shows the
                                    // ll_tiaozhen panel, with the total deposit and the deducted
                                    // amount as a positive number.
                                    if (data[position].depositType == "d") {
                                        holder.itemView.ll_status.visibility = View.GONE
                                        holder.itemView.tv_deposit_status.visibility = View.GONE
                                        holder.itemView.tv_deposit_amount.visibility = View.GONE
                                        holder.itemView.tv_check.visibility = View.GONE
                                        holder.itemView.tv_check_cover.visibility = View.GONE
                                        holder.itemView.ll_tiaozhen.visibility = View.VISIBLE
                                        holder.itemView.tv_deposit_all.text =
                                            DecimalUtil.twoDecimal(data[position].depositAmount)
                                        holder.itemView.tv_deposit_should_pay.text =
                                            DecimalUtil.twoDecimal(Math.abs(data[position].amount))
                                        holder.itemView.tv_deposit_should_pay.text =
                                            DecimalUtil.twoDecimal(Math.abs(data[position].amount))
                                    } else if (data[position].depositType == "r" || data[position].depositType == "t") {
                                        holder.itemView.ll_status.visibility = View.GONE
                                        holder.itemView.tv_check.visibility = View.GONE
                                        holder.itemView.tv_check_cover.visibility = View.GONE
                                    } else {
                                        holder.itemView.tv_check.visibility = View.GONE
                                        holder.itemView.tv_check_cover.visibility = View.GONE
                                    }

                                }
                            }
                        }
                    }
                }
                holder.itemView.tv_deposit_result.text = data[position].depositResult

                // A new listener is set on each bind, capturing this position. It passes the
                // status, the absolute amount and createDate to MarginDetailActivity.
                holder.itemView.tv_check.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View?) {
                        var intent = Intent(this@MarginRecordActivity, MarginDetailActivity::class.java)
                        intent.putExtra("status", data[position].depositStatus)
                        intent.putExtra("amount", Math.abs(data[position].amount))
                        intent.putExtra("createDate", data[position].createDate)
                        startActivity(intent)
                    }
                })

                // The complaint-detail link only shows for a positive complaintID, so 0 and
                // negative ids hide it.
                if (data[position].complaintID > 0) {
                    holder.itemView.tv_complain_detail.visibility = View.VISIBLE
                } else {
                    holder.itemView.tv_complain_detail.visibility = View.GONE
                }
                holder.itemView.tv_complain_detail.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View?) {
                        // Fetches the complaint's detail on click and opens
                        // ComplaintMeDetailActivity only if that request succeeds. myComplaint is
                        // true when the returned accountType is "0".
                        HttpUtil.get(
                            "https://api.example:8082/api/company/front/complaint/detail/${data[position].complaintID}",
                            object : HttpCallBack<ComplaintListResultBean.ComplaintInfoItem>() {
                                override fun onStatusOk(t: ComplaintListResultBean.ComplaintInfoItem) {
                                    super.onStatusOk(t)
                                    val intent = Intent(this@MarginRecordActivity, ComplaintMeDetailActivity::class.java)
                                    intent.putExtra("myComplaint", t.accountType == "0")
                                    intent.putExtra("complaintInfoItem", t)
                                    startActivity(intent)
                                }
                            }
                        )
                    }
                })

            }

            // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
            // There is a single view type.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(baseContext).inflate(R.layout.item_deposit_info, parent, false)
                ) {

                }
            }

            // Reads the live list, so any change to data must be followed by a notify call, as
            // refreshData and getDepositList do.
            override fun getItemCount(): Int {
                return data.size
            }
        })

    }

    private fun setListeners() {
        // The listener is built with the result of OnClickInterceptors.isComplain(this). A click
        // shows the progress dialog, then requests the return-application status.
        tv_margin_status.setOnClickListener(
            object : CustomOnClickListener<Any>(OnClickInterceptors.isComplain(this)) {
                override fun onCustomClick(view: View?) {
                    MyProgressDialog.showMessage("")
                    getDepositStatus()
                }
            }
        )
        // Load-more requests the next pageNum, while pull-to-refresh starts again from page 1.
        refreshLayout.setOnLoadMoreListener { getDepositList() }
        refreshLayout.setOnRefreshListener { refreshData() }
        tv_pay_deposit.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                startActivity(Intent(this@MarginRecordActivity, VerifyDepositActivity::class.java))
            }
        }
        )
    }

    /**
     * 获取保证金信息
     */
    private fun getDepositList() {
        // When no more pages remain, only the refresh and load-more indicators are stopped, so a
        // load-more gesture ends right away.
        if (canLoadMore) {
            // Captures this request's number so its callback can compare it with the counter once
            // the answer arrives.
            val request = ++requests
            HttpUtil.post(
                "https://api.example:8082/api/company/front/depositDetail/list",
                depositListBean.jsonString,
                object : HttpCallBack<DepositListResultBean>() {
                    override fun onStatusOk(t: DepositListResultBean) {
                        super.onStatusOk(t)
                        // A later request (a refresh) was sent meanwhile: these rows are stale.
                        if (request != requests) {
                            return
                        }
                        // The header is filled only from page 1. pageNum is still 1 here because
                        // it is only incremented further down, after the rows are handled.
                        if (depositListBean.pageNum == 1) {
                            tv_margin_mount.text = DecimalUtil.twoDecimal(t.extend!!.depositAmount)

                            // A depositAmount of exactly 0 swaps the header labels to the
                            // platform-guarantee wording and hides the status link.
                            if (t.extend?.depositAmount == 0f) {
                                tv_deposit_tip.text = "保证金额度"
                                tv_margin_mount.text = "平台担保"
                                tv_margin_status.visibility = View.GONE
                            } else {
                                tv_margin_status.visibility = View.VISIBLE
                            }
                            tv_remaining.text = DecimalUtil.twoDecimal(t.extend!!.paidDepositAmount)
                            // The pay button appears only when paidDepositAmount is above 0. The
                            // first company's depositFlag then decides: "n" shows it enabled, "w"
                            // shows it disabled with the verifying text, and any other flag hides
                            // it.
                            if (t.extend?.paidDepositAmount!! > 0) {
                                tv_remaining.setTextColor(resources.getColor(R.color.fontRed))
                                when (accountInfoResultBean.companyList[0].depositFlag) {
                                    "n" -> {
                                        tv_pay_deposit.visibility = View.VISIBLE
                                        tv_pay_deposit.isEnabled = true
                                        tv_pay_deposit.text = "支付保证金"
                                    }
                                    "w" -> {
                                        tv_pay_deposit.visibility = View.VISIBLE
                                        tv_pay_deposit.isEnabled = false
                                        tv_pay_deposit.text = "核验中..."
                                    }
                                    else -> {
                                        tv_pay_deposit.visibility = View.GONE
                                    }
                                }
                            } else {
                                tv_pay_deposit.visibility = View.GONE
                            }

                            tv_paid_total.text = DecimalUtil.twoDecimal(t.extend!!.paidDepositAmountTotal)
                            // The difference total is shown as an absolute value, so -50 and 50
                            // both show as 50.
                            tv_diff_total.text = DecimalUtil.twoDecimal(Math.abs(t.extend!!.depositAmountDiffTotal))

                        }
                        if (t.rows != null) {
                            data.addAll(t.rows)
                            rv_deposit_list.adapter?.notifyDataSetChanged()

                            // With pageSize 10, a page of 10 rows moves pageNum from 1 to 2 and
                            // allows more loading. A page of 7 rows sets canLoadMore to false.
                            if (t.rows!!.size >= depositListBean.pageSize) {
                                depositListBean.pageNum++
                            } else {
                                canLoadMore = false
                            }
                        } else {
                            canLoadMore = false
                        }
                    }

                    // The stale-request check only returns from onStatusOk, so this still runs for
                    // an outdated response and stops the indicators. The empty view follows the
                    // current size of data.
                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        loadFinish()
                        if (data.size == 0) {
                            ll_nothing.visibility = View.VISIBLE
                        } else {
                            ll_nothing.visibility = View.GONE
                        }
                    }
                })
        } else {
            loadFinish()
        }
    }

    // Old rows are cleared and notified first so they disappear at once. canLoadMore must be true
    // before getDepositList checks it, and pageNum 1 makes the header get filled again.
    private fun refreshData() {
        data.clear()
        rv_deposit_list.adapter?.notifyDataSetChanged()
        canLoadMore = true
        depositListBean.pageNum = 1
        getDepositList()
    }


    // Stops both indicators, whichever gesture started the load.
    private fun loadFinish() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

    }

    // Sends the first company's id and opens the hand-back application form only on a success
    // status.
    private fun getDepositStatus() {
        var depositStatusBean = DepositStatusBean()
        depositStatusBean.id = accountInfoResultBean.companyList[0].id
        HttpUtil.post(
            "https://api.example:8082/api/company/front/depositDetail/apply/getreturndepositapplystatus",
            depositStatusBean.jsonString,
            object : HttpCallBack<DepositStatusResultBean>() {
                override fun onlyStatusOk() {
                    super.onlyStatusOk()
                    startActivity(Intent(this@MarginRecordActivity, MarginHandBackApplyActivity::class.java))
                }

                override fun onStatusFailure(resultBaseBean: ResultBaseBean?) {
                    // The status is turned into text, so a status such as 500 starting with "5"
                    // gives a short toast, while a status such as 400 shows a dialog with the
                    // server's message.
                    if ("${resultBaseBean!!.status}".startsWith("5")) {
                        ToastUtil.showShort("请求失败")
                    } else {
                        DialogUtil.showDialogSimple(
                            "申请退还保证金提示",
                            resultBaseBean.message,
                            "确定",
                            true,
                            null
                        )
                    }
                }
            })
    }

}

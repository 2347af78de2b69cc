/*
 * Shows the company's outstanding deposit and the platform's bank details for paying it, lists the
 * deposit history page by page, and lets the user report that the payment was sent. onCreate
 * copies the first company's id from the stored account info into the three request beans, fills
 * the fixed views, wires the listeners and then loads the first page. getDepositDetail fetches one
 * page, appends its rows to data and advances pageNum. refreshData empties data and starts again
 * from page 1. The requests counter, canLoadMore and depositListBean.pageNum are the shared state
 * that keeps paging and refreshes in step.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ClipboardUtil
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.DecimalUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.DepositApplyBean
import com.pelriren.xinjianggong.enterprise.bean.DepositDetailBean
import com.pelriren.xinjianggong.enterprise.bean.DepositListBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.DepositDetailResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.DepositListResultBean
import kotlinx.android.synthetic.main.activity_verify_deposit.*
import kotlinx.android.synthetic.main.item_deposit_simple.view.*
import java.util.Date
import kotlin.math.abs

class VerifyDepositActivity : BaseActivity() {

    /**
     * Turns false once a page comes back short or without a list, so getDepositDetail sends
     * nothing until refreshData sets it back to true.
     */
    private var canLoadMore = true
    // Counts the list requests sent; only the answer to the latest one is shown.
    private var requests = 0
    /**
     * Read once from shared preferences when the activity is built; the cast throws if the stored
     * object is missing or of another type. Only element 0 of companyList is ever used.
     */
    private val accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
    /**
     * Body of the payment report; its companyID and amount are set in onCreate and initView,
     * before any click can send it.
     */
    val depositApplyBean =  DepositApplyBean()

    /**
     * Rows shown by the adapter, in the order they arrive; pages are appended and only refreshData
     * empties the list.
     */
    var data = mutableListOf<DepositListResultBean.DepositDetailInfo>()
    private val depositListBean = DepositListBean()
    private val depositDetailBean = DepositDetailBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_deposit)
        // All three beans need the company id before getDepositDetail runs below. This line throws
        // if companyList is empty.
        depositApplyBean.companyID = accountInfoResultBean.companyList[0].id
        depositListBean.id = depositApplyBean.companyID
        depositDetailBean.companyID = depositApplyBean.companyID
        initView()
        setListeners()
        getDepositDetail()
    }

    private fun initView() {
        // The amount still owed, e.g. a deposit of 500 with 300 paid gives 200; an overpayment,
        // such as 500 paid against 300, gives -200 and is clamped to 0.
        var money = accountInfoResultBean.companyList[0].depositAmount - accountInfoResultBean.companyList[0].paidPositAmount
        if(money<0){
            money =  0f
        }
        depositApplyBean.amount = money
        tv_money.text = "￥"+ DecimalUtil.oneDecimal(money)
        tv_bank_owner.text = MyApplication.settingsResultBean.bankOwner
        tv_bank_number.text = MyApplication.settingsResultBean.bankNo
        tv_bank_name.text = MyApplication.settingsResultBean.bankName
        // The button follows the deposit flag: "y" and "w" disable it with a fixed label, and any
        // other value, including null, leaves it enabled.
        accountInfoResultBean.companyList[0].depositFlag.let {
            when(it){
                "y"->{
                    tv_commit.isEnabled = false
                    tv_commit.text = "已缴纳"
                }
                "w"->{
                    tv_commit.isEnabled = false
                    tv_commit.text = "核验中"
                }
                else->{
                    tv_commit.text = "我已汇款"
                    tv_commit.isEnabled = true
                }
            }
        }

        rv_deposit_simple_list.addItemDecoration(RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, ConvertUtil.dp2px(20), Color.parseColor("#FAFAFA")))
        rv_deposit_simple_list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = data.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(LayoutInflater.from(this@VerifyDepositActivity).inflate(R.layout.item_deposit_simple, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        // createDate is read as epoch milliseconds; a null date gives an empty
                        // label.
                        val date = data[position].createDate?.toLong()
                        if (date==null)
                        holder.itemView.tv_deposit_date.text = ""
                        else
                        holder.itemView.tv_deposit_date.text = DateUtil.getDateString(Date(date))
                        // Type "t" rows show the old deposit and the new one; other rows show the
                        // status text and the absolute amount, so negative amounts appear without
                        // a sign.
                        if (data[position].depositType=="t") {
                            holder.itemView.tv_deposit_status.text = "保证金由" + DecimalUtil.twoDecimal(data[position].depositAmount) + "升级为"
                            holder.itemView.tv_deposit_amount.text = DecimalUtil.twoDecimal(data[position].curDepositAmount).toString()
                        } else {
                            holder.itemView.tv_deposit_status.text = data[position].depositStatus+"保证金"
                            holder.itemView.tv_deposit_amount.text = DecimalUtil.twoDecimal(abs(data[position].amount)).toString()
                        }
                    }
        }
    }

    private fun setListeners() {
        tv_commit.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                MyProgressDialog.showMessage("")
                HttpUtil.post("https://api.example:8082/api/company/front/depositDetail/apply/depositapply", depositApplyBean.getJsonString(), object : HttpCallBack<Any>() {

                    // After success the account info is reloaded, and the button gets the same
                    // disabled state that the "w" flag gives in initView.
                    override fun onlyStatusOk() {
                        super.onlyStatusOk()
                        MyApplication.updateAccountInfo()

                        tv_commit.isEnabled = false
                        tv_commit.text = "核验中"
                        ToastUtil.showShort("已提交，待验证")
                    }
                })
            }

        })
        tv_bank_number.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                ClipboardUtil.copyToClipboard(tv_bank_number.text.toString())
            }

        })
        // Load-more asks for the current pageNum; pull-to-refresh starts over from page 1.
        refreshLayout.setOnLoadMoreListener { refreshLayout ->
            getDepositDetail()
        }
        refreshLayout.setOnRefreshListener { refreshLayout ->
            refreshData()
        }

    }

    private fun getDepositDetail() {
        if (canLoadMore) {
            // The number is taken before the post, so the callback can compare it with requests
            // when the reply arrives.
            val request = ++requests
            HttpUtil.post("https://api.example:8082/api/company/front/depositDetail/detail", depositListBean.getJsonString(), object : HttpCallBack<DepositDetailResultBean>() {
                override fun onStatusOk(t: DepositDetailResultBean) {
                    super.onStatusOk(t)
                    // A later request (a refresh) was sent meanwhile: these rows are stale.
                    if (request != requests) {
                        return
                    }
                    if(t.depositList!=null) {
                        data.addAll(t.depositList)
                        rv_deposit_simple_list.adapter?.notifyDataSetChanged()
                        // A full page means more rows may follow: with a pageSize of 10, a 10-row
                        // reply moves on to the next page and a 7-row reply stops paging.
                        if (t.depositList.size >= depositListBean.pageSize)
                            depositListBean.pageNum++
                        else
                            canLoadMore = false
                    }
                    else
                        canLoadMore = false
                }

                // This is not guarded by the request check, so a stale reply still ends the
                // spinners and sets the tip's visibility. The tip shows only when data has rows.
                override fun alwaysPerform() {
                    super.alwaysPerform()
                    loadFinish()
                    if(data.size>0)
                        fl_tip.visibility = View.VISIBLE
                    else
                        fl_tip.visibility = View.GONE
                    // Both the list and the scroll view around it are asked to lay out again, so
                    // the list is measured for its new row count.
                    rv_deposit_simple_list.requestLayout()
                    nsv_deposit.requestLayout()
                }
            })
        } else {
            // With paging stopped, the refresh or load-more spinner ends at once and no request is
            // sent.
            loadFinish()
        }
    }

    private fun refreshData() {
        // The order matters: canLoadMore and pageNum are reset before getDepositDetail, which
        // would otherwise return without a request once paging had stopped. The new request also
        // raises requests, so a reply still pending for an older page is dropped.
        data.clear()
        rv_deposit_simple_list.adapter?.notifyDataSetChanged()
        canLoadMore = true
        depositListBean.pageNum = 1
        getDepositDetail()
    }

    /**
     * Both states are finished because one path serves both pull-to-refresh and load-more.
     */
    private fun loadFinish() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}

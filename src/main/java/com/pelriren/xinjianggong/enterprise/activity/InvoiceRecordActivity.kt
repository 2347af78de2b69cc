/*
 * Pages through the invoice history with pull-to-refresh and load-more, and appends each page's
 * rows to data, which the inline adapter shows as a date and an amount. invoiceRecordBean carries
 * the page number in the JSON body of each POST. canLoadMore stops further requests once a short
 * or empty page arrives. refreshData clears the list, resets both values and asks for page one
 * again. alwaysPerform stops the spinners and shows or hides the empty tip.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.InvoiceRecordBean
import com.pelriren.xinjianggong.enterprise.bean.result.InvoiceRecordResultBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InvoiceRecordActivity : BaseActivity() {

    /**
     * The request body. pageNum advances only after a full page arrives, so a request that fails
     * or returns nothing never skips a page.
     */
    private val invoiceRecordBean = InvoiceRecordBean()
    /**
     * The rows behind the adapter. Every change to it is followed by notifyDataSetChanged, so the
     * list and the adapter stay in step.
     */
    val data = mutableListOf<InvoiceRecordResultBean.InvoiceInfo>()
    private var canLoadMore = true
    // Counts the list requests sent; only the answer to the latest one is shown.
    private var requests = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_record)
        initView()
        setListeners()
        getInvoiceRecordList()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(RecyclerViewDivider(this, RecyclerView.VERTICAL, ConvertUtil.dp2px(10), Color.parseColor("#F7F7F7")))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(LayoutInflater.from(this@InvoiceRecordActivity)
                        .inflate(R.layout.item_invoice_record, parent, false)) {

                }
            }

            override fun getItemCount(): Int {
                return data.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_date).setText(data.get(position).createDate)
                holder.itemView.findViewById<TextView>(R.id.tv_money).setText(data.get(position).amount.toString() + "元")
            }

        }
    }

    private fun setListeners() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshData() }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { getInvoiceRecordList() }
    }

    private fun getInvoiceRecordList() {
        // When no more pages remain, no request is sent, but finishLoad still runs so the
        // load-more spinner stops.
        if (canLoadMore) {
            // The prefix increment gives this request the new count. For example, a load-more
            // takes 3, then a refresh takes 4, and when the reply to 3 arrives it is dropped.
            val request = ++requests
            HttpUtil.post("https://api.app.example:8082/api/company/front/orderinvoice/list", invoiceRecordBean.jsonString, object : HttpCallBack<InvoiceRecordResultBean>() {
                override fun onStatusOk(t: InvoiceRecordResultBean) {
                    super.onStatusOk(t)
                    // A later request (a refresh) was sent meanwhile: these rows are stale.
                    if (request != requests) {
                        return
                    }
                    if (t.rows != null && t.rows!!.size > 0) {
                        data.addAll(t.rows!!)
                        findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                        // A page shorter than pageSize is taken as the last one. If pageSize were
                        // 10, a reply of 7 rows would stop paging, while 10 rows would move
                        // pageNum to the next page.
                        if (t.rows!!.size < invoiceRecordBean.pageSize) {
                            canLoadMore = false
                        } else {
                            invoiceRecordBean.pageNum++
                            canLoadMore = true
                        }
                    } else {
                        // A null or empty rows list also ends paging.
                        canLoadMore = false
                    }
                }

                // The stale-request check lives only in onStatusOk, so this also runs for a
                // dropped reply and still stops the spinners and updates the tip.
                override fun alwaysPerform() {
                    super.alwaysPerform()
                    finishLoad()
                    // The tip is shown only while no rows have been loaded.
                    if (data.size == 0) {
                        findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                    }
                }
            })
        } else {
            finishLoad()
        }
    }

    /**
     * Finishes both states because this one method serves the refresh and the load-more paths.
     */
    private fun finishLoad() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    private fun refreshData() {
        // Clears the rows and tells the adapter at once, so the old rows vanish before the new
        // reply comes in.
        data.clear()
        findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        // Paging restarts from page 1. canLoadMore is reset so the guard in getInvoiceRecordList
        // lets this request through even after the last page was reached.
        invoiceRecordBean.pageNum = 1
        canLoadMore = true
        getInvoiceRecordList()
    }
}

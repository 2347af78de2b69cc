/*
 * Shows the deposited amount, the purchased amount and their sum as the amount that can be
 * invoiced, all taken from one GET request. The action bar's right text opens
 * InvoiceRecordActivity. The text views are filled only in onStatusOk, so they keep their layout
 * defaults until a good reply arrives.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.result.InvoiceDetailResultBean

class InvoiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        initView()
        setListeners()
        getInvoiceDetail()
    }

    private fun initView() {

    }

    private fun setListeners() {
        // The right-hand text of the custom action bar opens the invoice history. This screen
        // stays on the back stack beneath it.
        findViewById<CustomActionBar>(R.id.custom_action_bar).setRightTextOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                startActivity(Intent(this@InvoiceActivity, InvoiceRecordActivity::class.java))
            }
        })
    }

    private fun getInvoiceDetail() {
        HttpUtil.get("https://api.app.example:8082/api/company/front/orderinvoice/total", object : HttpCallBack<InvoiceDetailResultBean>() {
            override fun onStatusOk(t: InvoiceDetailResultBean) {
                super.onStatusOk(t)
                findViewById<TextView>(R.id.tv_deposit).setText(t.depositAmount.toString() + "元")
                findViewById<TextView>(R.id.tv_buy).setText(t.buyAmount.toString() + "元")
                // The parentheses make the two amounts combine before the result joins the text.
                // With numeric values of 100 and 50, the line reads 150 rather than the two
                // numbers written side by side.
                findViewById<TextView>(R.id.tv_invoice_money).setText("当前可开发票金额：" + (t.depositAmount + t.buyAmount) + "元")
            }
        })
    }
}

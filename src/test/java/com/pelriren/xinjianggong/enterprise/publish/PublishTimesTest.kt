/*
 * Covers buying publish counts on PublishTimesActivity. A price row opens a pay dialog, a channel
 * is picked there, and pay now creates or resends an order whose outcome PayHook decides. The
 * first test expects one unpaid order, reused across channels, while the count stays 0. The second
 * arms PayHook.payNextOrder() before tapping and expects 5 counts.
 */
package com.pelriren.xinjianggong.enterprise.publish

import androidx.recyclerview.widget.RecyclerView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.PublishTimesActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import personal.nfl.standin.PayHook

class PublishTimesTest : PublishBase() {

    @Test
    fun buyCountsOrderCreatedPayAnswersNotPaid() {
        signIn()
        val act = start(PublishTimesActivity::class.java).get()
        // Price rows come from the server; three are awaited before any row is read.
        waitFor { act.data.size == 3 }
        assertEquals("0", text(act.v(R.id.tv_publish_times)))
        val row = item(act.v<RecyclerView>(R.id.rv_price_list), 1)
        // Row 1 sells five counts: its now price 450.0 is the list price 500.0 at 90%, shown with
        // the 9折 label.
        assertEquals(listOf("发布5次", "450.0", "￥500.0", "优惠9折"), listOf(R.id.tv_name, R.id.tv_now_price, R.id.tv_price, R.id.tv_discount).map { text(row.findViewById(it)) })
        click(row)
        assertEquals("450.0", text(dialog().findViewById(R.id.tv_price)))
        click(dialog().findViewById(R.id.v_wechat))
        click(dialog().findViewById(R.id.tv_pay_now))
        // No order was marked to be paid, and this pay ends in the failure toast.
        waitFor { lastToast() == "支付失败" }
        assertEquals("wxPay", PayHook.lastChannel())
        val order = rows("publishorder")[0].asJsonObject
        // The stored order records the chosen product, the WeChat channel and the unpaid status.
        assertEquals(listOf("2", "wxPay", "unpaid"), listOf("pid", "payType", "status").map { order[it].asString })
        assertEquals("0", text(act.v(R.id.tv_publish_times)))
        assertEquals(0, refreshAccount().companyList[0].publishNum)

        // Again with Alipay: the same unpaid order is sent again, and again not paid.
        click(dialog().findViewById(R.id.v_ali))
        click(dialog().findViewById(R.id.tv_pay_now))
        waitFor { PayHook.lastChannel() == "aliPay" }
        // settle lets the answer after the channel call land before the toast is read.
        settle()
        assertEquals("支付失败", lastToast())
        assertEquals(1, rows("publishorder").size())

        // No pay type chosen for another product: the server refuses the order.
        click(item(act.v<RecyclerView>(R.id.rv_price_list), 0))
        click(dialog().findViewById(R.id.tv_pay_now))
        waitFor { lastToast() == "支付信息获取失败" }
        // The refused order adds no row; the count stays at the one order above.
        assertEquals(1, rows("publishorder").size())
    }

    @Test
    fun paidOrderAddsItsCounts() {
        signIn()
        val act = start(PublishTimesActivity::class.java).get()
        waitFor { act.data.size == 3 }
        click(item(act.v<RecyclerView>(R.id.rv_price_list), 1))
        click(dialog().findViewById(R.id.v_ali))
        // Armed before the tap, so the order created by this tap is the one paid.
        PayHook.payNextOrder()
        click(dialog().findViewById(R.id.tv_pay_now))
        waitFor { lastToast() == "支付成功" }
        // The count shown goes from 0 to the package's 5 once payment succeeds.
        assertEquals("5", text(act.v(R.id.tv_publish_times)))
    }
}

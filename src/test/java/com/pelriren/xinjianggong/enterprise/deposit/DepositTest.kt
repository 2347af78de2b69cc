/*
 * Exercises the company deposit screens under Robolectric: paying by transfer, the records list
 * with its header sums and paging, the payment and return vouchers, the return application with
 * its refusals, and two screens reached directly. Each test signs in and sets the platform side
 * with standin: required amount, confirmation, deduction and company details. Company actions go
 * through call, and the account is reloaded with refreshAccount before a screen reads it. Results
 * are checked on screen and in the deposit rows from deposits(), where depositType p is a payment,
 * r a return, and flag w one still being verified.
 */
package com.pelriren.xinjianggong.enterprise.deposit

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.xinjianggong.enterprise.AppTest
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.ComplaintDisposeActivity
import com.pelriren.xinjianggong.enterprise.activity.ComplaintMeDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.MarginDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.MarginHandBackApplyActivity
import com.pelriren.xinjianggong.enterprise.activity.MarginRecordActivity
import com.pelriren.xinjianggong.enterprise.activity.VerifyDepositActivity
import com.pelriren.xinjianggong.enterprise.activity.VerifyPublicAccountActivity
import com.pelriren.xinjianggong.enterprise.bean.result.SettingsResultBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Deposit (issue 5): pay, records, voucher, return, and the two screens nothing starts. */
class DepositTest : AppTest() {

    /**
     * Moves the main looper's clock forward by ms and runs everything due, for steps the screens
     * post with a delay.
     */
    private fun advance(ms: Long = 2000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)

    /**
     * Collects the text of every TextView under v, depth first, for toasts that carry their own
     * view.
     */
    private fun words(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { words(v.getChildAt(it)) }
            else listOfNotNull((v as? TextView)?.text?.toString())

    private fun deposits() = standin("table", "name" to "deposit").getAsJsonArray("data").map { it.asJsonObject }

    private fun JsonObject.s(f: String) = get(f).asString

    /**
     * Reads the first company of the account info loaded at sign-in, so it only works after
     * signIn.
     */
    private fun companyId() = MyApplication.getAccountInfoResultBean().companyList[0].id

    /** The platform asks a deposit, the company transfers it and the platform confirms it. */
    private fun paid(token: String, amount: Int) {
        standin("deposit/adjust", "phone" to PHONE, "amount" to amount)
        call("api/company/front/depositDetail/apply/depositapply", token, "companyID" to companyId(), "amount" to amount)
        standin("deposit/confirm", "phone" to PHONE, "result" to "pass")
        refreshAccount()
    }

    /** The platform settings, loaded as login does. */
    private fun loadSettings() {
        // The bean is reset first, so the wait below ends only when fresh settings with a bank
        // number have arrived.
        MyApplication.settingsResultBean = SettingsResultBean()
        MyApplication.getSettings()
        waitFor { MyApplication.settingsResultBean.bankNo.isNotEmpty() }
    }

    private fun sendCode(a: Activity, phone: String): String {
        val get = a.findViewById<View>(R.id.verify_code_view).findViewById<TextView>(R.id.tv_get_verify_code)
        get.performClick()
        // The button switching to 重新获取 shows the request was answered; only then is the code
        // issued for that phone read back.
        waitFor { get.text.startsWith("重新获取") }
        return standin("sms", "phone" to phone).getAsJsonObject("data").get("code").asString
    }

    @Test
    fun payDeposit() {
        signIn()
        // 5000 is required and nothing is paid, so the records screen offers its pay button.
        standin("deposit/adjust", "phone" to PHONE, "amount" to 5000)
        refreshAccount()
        // The settings carry the platform account shown on the transfer screen.
        loadSettings()
        val records = start(MarginRecordActivity::class.java).get()
        waitFor { records.findViewById<View>(R.id.tv_pay_deposit).isShown }
        assertEquals("支付保证金", records.text(R.id.tv_pay_deposit))
        records.click(R.id.tv_pay_deposit)
        val pay = start(VerifyDepositActivity::class.java, nextStarted()).get()
        waitFor { pay.findViewById<View>(R.id.fl_tip).isShown }
        assertEquals("￥5000.0", pay.text(R.id.tv_money))
        assertEquals(listOf("平台测试有限公司", "6222 0000 0000 0000 001", "中国工商银行测试支行"),
                listOf(pay.text(R.id.tv_bank_owner), pay.text(R.id.tv_bank_number), pay.text(R.id.tv_bank_name)))
        assertEquals("我已汇款", pay.text(R.id.tv_commit))
        pay.click(R.id.tv_commit)
        // Once the transfer is declared, the button reads 核验中 and stays disabled.
        waitFor { pay.text(R.id.tv_commit) == "核验中" }
        assertFalse(pay.findViewById<View>(R.id.tv_commit).isEnabled)
        assertEquals("已提交，待验证", lastToast())
        val row = deposits().single { it.s("depositType") == "p" }
        assertEquals("w", row.s("flag"))
        assertEquals(5000.0, row.get("amount").asDouble, 0.0)
        // refreshAccount returns the reloaded account info, so the wait reloads until the
        // company's depositFlag is w.
        waitFor { refreshAccount().companyList[0].depositFlag == "w" }
    }

    @Test
    fun payHistoryPagesAndRefusal() {
        val token = signIn()
        // Twelve adjustments of 100 each reach 1200. The history lists them newest first, 10 per
        // page.
        for (i in 1..12) {
            standin("deposit/adjust", "phone" to PHONE, "amount" to i * 100)
        }
        refreshAccount()
        val pay = start(VerifyDepositActivity::class.java).get()
        val rv = pay.findViewById<RecyclerView>(R.id.rv_deposit_simple_list)
        waitFor { rv.adapter!!.itemCount == 10 }
        // Row 0 is the last adjustment, from 1100.00 to 1200.00; row 11, on the second page, is
        // the first one, from 0.00.
        assertEquals("保证金由1100.00升级为", row(rv, 0).text(R.id.tv_deposit_status))
        assertEquals("1200.00", row(rv, 0).text(R.id.tv_deposit_amount))
        pull(pay.window.decorView, true)
        waitFor { rv.adapter!!.itemCount == 12 }
        assertEquals("保证金由0.00升级为", row(rv, 11).text(R.id.tv_deposit_status))
        pull(pay.window.decorView, true)
        // The third pull has nothing left to load, so the count stays 12.
        assertEquals(12, rv.adapter!!.itemCount)
        // Pulled while its first page is on the way: the page shows once.
        assertEquals(10, refreshedWhileLoading(VerifyDepositActivity::class.java).data.size)
        // Paid meanwhile from another device: the stand-in refuses the second payment.
        call("api/company/front/depositDetail/apply/depositapply", token, "companyID" to companyId(), "amount" to 1200)
        pay.click(R.id.tv_commit)
        waitFor { lastToast() == "保证金正在核验中，请耐心等待" }
        assertEquals("我已汇款", pay.text(R.id.tv_commit))
        assertEquals(1, deposits().count { it.s("depositType") == "p" })
    }

    @Test
    fun recordsListRowsAndPages() {
        val token = signIn()
        paid(token, 3000)
        standin("deposit/deduct", "phone" to PHONE, "amount" to 500, "cause" to "违规")
        call("api/company/front/depositDetail/apply/depositapply", token, "companyID" to companyId(), "amount" to 500)
        for (i in 1..7) {
            standin("deposit/adjust", "phone" to PHONE, "amount" to 3000 + i * 100)
        }
        refreshAccount()
        val a = start(MarginRecordActivity::class.java).get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_deposit_list)
        // Eleven rows in all: the adjustment to 3000, the 3000 payment, the 500 deduction, the
        // pending 500 payment and seven adjustments from 3100 to 3700. The first page shows 10 of
        // them, newest first.
        waitFor { rv.adapter!!.itemCount == 10 }
        // Remaining is 1200.00 = 3700 required - (3000 paid - 500 deducted). The pending 500 is
        // not counted, and the pay button reads 核验中... while it waits.
        assertEquals(listOf("3700.00", "1200.00", "核验中...", "3000.00", "500.00"), listOf(a.text(R.id.tv_margin_mount),
                a.text(R.id.tv_remaining), a.text(R.id.tv_pay_deposit), a.text(R.id.tv_paid_total), a.text(R.id.tv_diff_total)))
        assertFalse(a.findViewById<View>(R.id.tv_pay_deposit).isEnabled)
        val adjust = row(rv, 0)
        assertEquals(listOf("调整保证金", "保证金由3600.00升级为", "3700.00"), listOf(adjust.text(R.id.tv_cause),
                adjust.text(R.id.tv_deposit_status), adjust.text(R.id.tv_deposit_amount)))
        // Adjustment rows have no buttons, and neither does a payment still being verified.
        assertFalse(adjust.shown(R.id.ll_buttons))
        val pending = row(rv, 7)
        assertEquals(listOf("缴纳保证金", "核验中..."), listOf(pending.text(R.id.tv_cause), pending.text(R.id.tv_deposit_operation_status)))
        assertFalse(pending.shown(R.id.ll_buttons))
        val deduct = row(rv, 8)
        assertEquals(listOf("扣除保证金", "扣除保证金", "500.00"), listOf(deduct.text(R.id.tv_cause),
                deduct.text(R.id.tv_deposit_status), deduct.text(R.id.tv_deposit_amount)))
        val pay = row(rv, 9)
        assertEquals(listOf("缴纳保证金", "已缴纳", "3000.00"), listOf(pay.text(R.id.tv_cause),
                pay.text(R.id.tv_deposit_operation_status), pay.text(R.id.tv_deposit_amount)))
        // A confirmed payment shows the voucher button and not its cover.
        assertTrue(pay.shown(R.id.ll_buttons) && pay.shown(R.id.tv_check) && !pay.shown(R.id.tv_check_cover))
        pay.findViewById<View>(R.id.tv_check).performClick()
        val voucher = nextStarted()
        assertEquals(MarginDetailActivity::class.java.name, voucher.component!!.className)
        // The voucher intent carries the status word and the amount as a float.
        assertEquals("缴纳", voucher.getStringExtra("status"))
        assertEquals(3000f, voucher.getFloatExtra("amount", 0f), 0f)
        // The second page brings the oldest row, the adjustment from 0.00 to 3000.00.
        pull(a.window.decorView, true)
        waitFor { rv.adapter!!.itemCount == 11 }
        assertEquals("调整保证金", row(rv, 10).text(R.id.tv_cause))
        assertTrue(row(rv, 10).text(R.id.tv_deposit_status).startsWith("保证金由0.00"))
        standin("deposit/confirm", "phone" to PHONE, "result" to "pass")
        // After confirmation, a pull-down reloads page 1 back to 10 rows, and row 7 then reads
        // 已缴纳.
        pull(a.window.decorView, false)
        waitFor { rv.adapter!!.itemCount == 10 && row(rv, 7).text(R.id.tv_deposit_operation_status) == "已缴纳" }
    }

    @Test
    fun recordsWithoutDeposit() {
        signIn()
        val a = start(MarginRecordActivity::class.java).get()
        waitFor { a.findViewById<View>(R.id.ll_nothing).isShown }
        // With no deposit required, the header shows the platform guarantee and hides both the
        // return action and the pay button.
        assertEquals("平台担保", a.text(R.id.tv_margin_mount))
        assertEquals("保证金额度", a.text(R.id.tv_deposit_tip))
        assertFalse(a.findViewById<View>(R.id.tv_margin_status).isShown)
        assertFalse(a.findViewById<View>(R.id.tv_pay_deposit).isShown)
    }

    @Test
    fun recordsDeductionForComplaint() {
        val token = signIn()
        paid(token, 2000)
        val complaint = standin("credit/complaint", "phone" to PHONE, "content" to "拖欠工资", "status" to "success")
                .getAsJsonObject("data").get("id").asLong
        standin("deposit/deduct", "phone" to PHONE, "amount" to 800, "complaintID" to complaint, "cause" to "投诉成立")
        refreshAccount()
        val a = start(MarginRecordActivity::class.java).get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_deposit_list)
        // Three rows: the adjustment to 2000, the 2000 payment, and the 800 deduction tied to the
        // complaint, which is newest and so row 0.
        waitFor { rv.adapter!!.itemCount == 3 }
        val d = row(rv, 0)
        assertEquals(listOf("被投诉成立", "2000.00", "800.00"), listOf(d.text(R.id.tv_cause), d.text(R.id.tv_deposit_all),
                d.text(R.id.tv_deposit_should_pay)))
        // A complaint deduction shows the held 2000.00 and the 800.00 owed, with a link to the
        // complaint in place of a voucher or status.
        assertTrue(d.shown(R.id.ll_tiaozhen) && d.shown(R.id.tv_complain_detail))
        assertFalse(d.shown(R.id.tv_check) || d.shown(R.id.ll_status))
        d.findViewById<View>(R.id.tv_complain_detail).performClick()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val detail = nextStarted()
        assertEquals(ComplaintMeDetailActivity::class.java.name, detail.component!!.className)
        // The complaint detail opens as a received complaint, with its item passed in the intent.
        assertFalse(detail.getBooleanExtra("myComplaint", true))
        assertTrue(detail.hasExtra("complaintInfoItem"))
    }

    @Test
    fun voucher() {
        val token = signIn()
        // The company name and credit number set here must appear on the voucher.
        standin("certification/company", "phone" to PHONE, "name" to "测试建筑有限公司", "creditNumber" to "91110000MA0000000X")
        paid(token, 2000)
        loadSettings()
        val row = deposits().single { it.s("depositType") == "p" }
        // The voucher is started directly with the extras a records row would give: the status,
        // the amount as a float, and the payment's createDate from the table.
        val intent = android.content.Intent().putExtra("status", "缴纳").putExtra("amount", 2000f)
                .putExtra("createDate", row.s("createDate"))
        val pay = start(MarginDetailActivity::class.java, intent).get()
        assertTrue(pay.findViewById<View>(R.id.cl_pay).isShown)
        assertFalse(pay.findViewById<View>(R.id.cl_back).isShown)
        val shown = texts(pay.findViewById(R.id.ll_image2))
        for (s in listOf("测试建筑有限公司", "91110000MA0000000X", "平台测试有限公司", "6222 0000 0000 0000 001",
                        "中国工商银行测试支行", "￥2000.0")) {
            assertTrue(s, s in shown)
        }
        // The amount is also written in Chinese capital numerals, so 2000 starts with 贰仟.
        assertTrue(pay.text(R.id.tv_chinese2), pay.text(R.id.tv_chinese2).startsWith("贰仟"))
        assertTrue(pay.text(R.id.tv_create_date2).isNotEmpty())
        // The same intent with a return status switches to the return layout, which names the
        // platform and the company.
        val back = start(MarginDetailActivity::class.java, intent.putExtra("status", "申请退还当前")).get()
        assertTrue(back.findViewById<View>(R.id.cl_back).isShown)
        assertFalse(back.findViewById<View>(R.id.cl_pay).isShown)
        assertEquals(listOf("平台测试有限公司", "测试建筑有限公司"), listOf(back.text(R.id.tv_pelriren_name), back.text(R.id.tv_company_name)))
    }

    private fun leader(token: String) {
        // Sets the leader name and phone that the return form fills in, then pays 3000 so there is
        // something to return.
        standin("certification/company", "phone" to PHONE, "leader" to "张三", "leaderPhone" to "13900000002")
        paid(token, 3000)
    }

    @Test
    fun applyForReturn() {
        leader(signIn())
        val records = start(MarginRecordActivity::class.java).get()
        waitFor { records.findViewById<View>(R.id.tv_margin_status).isShown }
        records.click(R.id.tv_margin_status)
        waitFor { shadowOf(records).peekNextStartedActivity() != null }
        val a = start(MarginHandBackApplyActivity::class.java, shadowOf(records).nextStartedActivity).get()
        assertEquals("张三", a.text(R.id.et_principal_name))
        assertEquals("13900000002", a.text(R.id.et_phone_number))
        // Next stays disabled until a verification code is typed.
        assertFalse(a.findViewById<View>(R.id.tv_next).isEnabled)
        a.type(R.id.et_verify_code, sendCode(a, "13900000002"))
        assertTrue(a.findViewById<View>(R.id.tv_next).isEnabled)
        a.click(R.id.tv_next)
        waitFor { a.findViewById<View>(R.id.ll_node_02).isShown }
        assertEquals("提交", a.text(R.id.tv_next))
        a.type(R.id.et_bank_name, "测试建筑有限公司")
        a.type(R.id.et_bank_code, "6222000011112222")
        a.type(R.id.et_public_bank_name, "工商银行")
        a.type(R.id.et_public_branch_bank_name, "测试支行")
        assertTrue(a.findViewById<View>(R.id.tv_next).isEnabled)
        settle(450)
        a.click(R.id.tv_next)
        // The success toast carries its own view, so its text is collected with words.
        waitFor { ShadowToast.getLatestToast()?.view != null }
        assertTrue("申请提交成功" in words(ShadowToast.getLatestToast().view!!))
        // About three seconds later the form opens the records screen and finishes.
        advance(3100)
        assertEquals(MarginRecordActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(a.isFinishing)
        val back = deposits().single { it.s("depositType") == "r" }
        // The stored bank name joins the bank and branch fields in that order.
        assertEquals(listOf("w", "工商银行测试支行", "6222000011112222", "测试建筑有限公司"),
                listOf(back.s("flag"), back.s("bankName"), back.s("bankNo"), back.s("bankOwner")))
        assertEquals("w", refreshAccount().companyList[0].returnDepositFlag)
        // The platform returns it: its voucher shows the account the application gave.
        standin("deposit/confirm", "phone" to PHONE, "type" to "r", "result" to "pass")
        refreshAccount()
        val voucher = start(MarginDetailActivity::class.java, android.content.Intent().putExtra("status", "返还")
                .putExtra("amount", 3000f).putExtra("createDate", back.s("createDate"))).get()
        assertEquals(listOf("6222000011112222", "工商银行测试支行"), listOf(voucher.text(R.id.tv_bank_number), voucher.text(R.id.tv_bank_name)))
    }

    @Test
    fun returnChecksAndRefusals() {
        val token = signIn()
        // Only 1000 is demanded and nothing is paid, so the return action shows a dialog and
        // starts no screen.
        standin("deposit/adjust", "phone" to PHONE, "amount" to 1000)
        refreshAccount()
        val records = start(MarginRecordActivity::class.java).get()
        waitFor { records.findViewById<View>(R.id.tv_margin_status).isShown }
        records.click(R.id.tv_margin_status)
        waitFor { ShadowDialog.getLatestDialog()?.let { "申请退还保证金提示" in texts(it.window!!.decorView) } == true }
        assertTrue("暂无可退还的保证金" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertNull(shadowOf(records).nextStartedActivity)
        // A pull-down while the first page loads must end at the same size as the records screen's
        // single load, with no page added twice.
        assertEquals(records.data.size, refreshedWhileLoading(MarginRecordActivity::class.java).data.size)

        leader(token)
        val a = start(MarginHandBackApplyActivity::class.java).get()
        val code = sendCode(a, "13900000002")
        // An empty principal name keeps Next disabled even with a valid code.
        a.type(R.id.et_principal_name, "")
        a.type(R.id.et_verify_code, code)
        assertFalse(a.findViewById<View>(R.id.tv_next).isEnabled)
        a.type(R.id.et_principal_name, "张三")
        a.type(R.id.et_verify_code, "000000")
        // The toast count is taken before the click, so a wrong code must add exactly one toast
        // and leave the form on step 1.
        val toasts = ShadowToast.shownToastCount()
        a.click(R.id.tv_next)
        waitFor { ShadowToast.shownToastCount() > toasts }
        settle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("验证码错误", lastToast())
        assertTrue(a.findViewById<View>(R.id.ll_node_01).isShown)
        a.type(R.id.et_verify_code, code)
        settle(450)
        a.click(R.id.tv_next)
        waitFor { a.findViewById<View>(R.id.ll_node_02).isShown }
        for (id in listOf(R.id.et_bank_name, R.id.et_bank_code, R.id.et_public_bank_name)) {
            a.type(id, "x1")
        }
        // The platform deducts all it holds before the application arrives.
        standin("deposit/deduct", "phone" to PHONE, "amount" to 3000)
        val before = ShadowToast.shownToastCount()
        settle(450)
        a.click(R.id.tv_next)
        waitFor { ShadowToast.shownToastCount() > before }
        advance(3100)
        // Even after the delay there is exactly one toast, no screen is started, and no return row
        // is written.
        assertEquals(before + 1, ShadowToast.shownToastCount())
        assertEquals("暂无可退还的保证金", lastToast())
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(deposits().none { it.s("depositType") == "r" })
    }

    @Test
    fun unstartedScreensOpen() {
        signIn()
        // The company's depositAmount of 800 is the amount both screens show.
        standin("certification/company", "phone" to PHONE, "depositAmount" to 800)
        refreshAccount()
        val dispose = start(ComplaintDisposeActivity::class.java).get()
        // Without agreeing to the terms, the pay-info action is refused with a toast and starts
        // nothing.
        dispose.click(R.id.tv_see_pay_info)
        assertEquals("同意协议后，方可继续操作", lastToast())
        assertNull(shadowOf(dispose).nextStartedActivity)
        dispose.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        settle(450)
        dispose.click(R.id.tv_see_pay_info)
        assertEquals(VerifyDepositActivity::class.java.name, nextStarted().component!!.className)
        dispose.click(R.id.tv_xieyi)
        val web = nextStarted()
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(WebViewActivity.URL)!!.endsWith("/article/detail/depositment"))

        val a = start(VerifyPublicAccountActivity::class.java).get()
        assertEquals("￥800.0", a.text(R.id.tv_money))
        assertTrue(a.findViewById<View>(R.id.tv_commit).isEnabled)
        // Committing writes one pending payment of 800 and finishes the screen.
        a.click(R.id.tv_commit)
        waitFor { a.isFinishing }
        assertEquals("已提交，待验证", lastToast())
        val row = deposits().single()
        assertEquals(listOf("p", "w"), listOf(row.s("depositType"), row.s("flag")))
        assertEquals(800.0, row.get("amount").asDouble, 0.0)
    }
}

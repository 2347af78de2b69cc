/*
 * Follows the bank transfer check from reporting the transfer on PublicAccountVerifyActivity to
 * seeing it refused on CheckFailureActivity, then checks CheckSubmitActivity's waiting texts. The
 * refusal is written through the certification/review call after idleNetwork, and the account is
 * refreshed before a new failure screen is started. Earlier screens are not reused after a change,
 * because each reads the account when it starts.
 */
package com.pelriren.xinjianggong.enterprise.certification

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.CheckFailureActivity
import com.pelriren.xinjianggong.enterprise.activity.CheckSubmitActivity
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.activity.OurContactInfoActivity
import com.pelriren.xinjianggong.enterprise.activity.PublicAccountVerifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PublicAccountTest : CertificationBaseTest() {

    @Test
    fun transferIsReportedAndItsRefusalShownWithTheReason() {
        signIn()
        company("qualtsFlag" to "y", "leaderFlag" to "y", "name" to "新疆测试建筑有限公司")
        refreshAccount()
        val a = start(PublicAccountVerifyActivity::class.java).get()
        val amount = a.text(R.id.tv_money)
        // The amount is shown as a decimal between 0.01 and 0.19. The same string is later
        // compared with bankAmount as text, so its formatting must match exactly.
        assertTrue(amount.toDouble() in 0.01..0.19)
        assertTrue(a.text(R.id.tv_tip_head).contains("新疆测试建筑有限公司"))
        // Tapping the account number copies it to the clipboard and confirms with a toast.
        tap(a.findViewById(R.id.et_public_account_code))
        assertEquals("复制成功", lastToast())
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("6222 0000 0000 0000 001", clip.primaryClip!!.getItemAt(0).text.toString())
        tap(a.findViewById(R.id.tv_submit))
        waitFor { a.isFinishing }
        assertEquals("待验证", lastToast())
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // Reporting the transfer sets bankFlag to "w" and stores the amount that was shown.
        assertEquals("w", company().str("bankFlag"))
        assertEquals(amount, company().str("bankAmount"))

        // No refusal yet: no reason. Then the platform refuses the transfer.
        var f = start(CheckFailureActivity::class.java).get()
        // There is nothing to wait for when a view should stay hidden, so a fixed 1000 ms settle
        // lets any load finish before the check.
        settle(1000)
        assertFalse(f.shown(R.id.tv_cause))
        idleNetwork()
        standin("certification/review", "phone" to PHONE, "step" to "bank", "result" to "fail", "reason" to "未收到汇款")
        refreshAccount()
        // A new failure screen is started because the earlier one loaded before the refusal
        // existed.
        f = start(CheckFailureActivity::class.java).get()
        waitFor { f.shown(R.id.tv_cause) }
        assertEquals("未收到汇款", f.text(R.id.tv_cause))
        // The submit time begins with a four-digit year, so it is checked with a pattern rather
        // than an exact string.
        assertTrue(f.text(R.id.tv_submit_time).matches(Regex("您于\\d{4}-.+提交的企业资质审核未通过")))
        tap(f.findViewById(R.id.tv_connect))
        assertEquals(OurContactInfoActivity::class.java.name, nextStarted().component!!.className)
        tap(f.findViewById(R.id.tv_submit))
        assertEquals(EnterprisePaperActivity::class.java.name, nextStarted().component!!.className)

        // The screen for a submitted request shows it waiting, not the refusal.
        val s = start(CheckSubmitActivity::class.java).get()
        // The list is exact and ordered, so any extra visible text, such as a refusal reason,
        // would fail this check.
        assertEquals(listOf("审核结果", "资料已提交", "平台将在1-3个工作日内完成审核，请耐心等待"), texts(s.window.decorView))
    }
}

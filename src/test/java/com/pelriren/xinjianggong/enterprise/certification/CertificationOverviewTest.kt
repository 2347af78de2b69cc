/*
 * Drives EnterprisePaperActivity, the certification overview, through its three steps:
 * qualifications, principal, and bank transfer. Each test signs in, writes company flags with
 * company(), refreshes the account and starts or resumes the screen. It then checks texts, visible
 * cards, and the activities launched for result with their request codes and extras. The private
 * changed helper is how the first test moves between states without rebuilding the screen, so each
 * call there builds on flags written by the calls before it. Results are handed back with
 * receiveResult between pause and resume, the order in which Android delivers them.
 */
package com.pelriren.xinjianggong.enterprise.certification

import android.app.Activity
import android.os.Bundle
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperSubmitActivity
import com.pelriren.xinjianggong.enterprise.activity.PrincipalInfoSubmitActivity
import com.pelriren.xinjianggong.enterprise.activity.PublicAccountVerifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL

class CertificationOverviewTest : CertificationBaseTest() {

    /** The platform changes the company's flags; the user comes back to the open overview. */
    private fun changed(ctl: ActivityController<EnterprisePaperActivity>, vararg fields: Pair<String, Any?>) {
        idleNetwork()
        company(*fields)
        // The account is refreshed before the pause/resume pair so that the resumed screen reads
        // the flags just written; reversed, it would still show the previous state.
        refreshAccount()
        ctl.pause().resume()
    }

    @Test
    fun showsEachStepsStateAndOpensTheNextStep() {
        signIn()
        val ctl = start(EnterprisePaperActivity::class.java)
        val a = ctl.get()
        // A freshly signed-in company has no flags yet, so the next button asks for the
        // qualification upload and the paper status reads not uploaded.
        assertEquals("上传资质", a.text(R.id.tv_next))
        assertEquals("未上传", a.text(R.id.tv_submit_enterprise_paper))
        // This first tap on the box is refused with a toast, and tv_next is then refused as well.
        // Only after the agreement has been opened through tv_xieyi does the later tap on cb_agree
        // count.
        tap(a.findViewById(R.id.cb_agree))
        assertEquals("您需要阅读并同意下方《企业信息认证协议》", lastToast())
        tap(a.findViewById(R.id.tv_next))
        assertEquals("上传资质前请同意《企业信息认证协议》", lastToast())
        tap(a.findViewById(R.id.tv_xieyi))
        val agreement = nextStarted().getStringExtra("url")!!
        assertTrue(agreement.endsWith("/public/article/detail/companyauthagree"))
        // The agreement URL is fetched for real, and the page must carry the agreement's title.
        assertTrue(URL(agreement).readText().contains("企业信息认证协议"))
        tap(a.findViewById(R.id.cb_agree))
        tap(a.findViewById(R.id.tv_next))
        val upload = shadowOf(a).nextStartedActivityForResult
        assertEquals(EnterprisePaperSubmitActivity::class.java.name, upload.intent.component!!.className)
        // The upload screen is started for result with request code 121 and step 1; the later
        // resume tests depend on these values.
        assertEquals(121, upload.requestCode)
        assertEquals(1, upload.intent.getIntExtra("step", 0))

        // With both flags at "w", the overview shows the first waiting card and hides the next
        // button, so nothing can be uploaded twice.
        changed(ctl, "qualtsFlag" to "w", "licenseFlag" to "w")
        assertTrue(a.shown(R.id.cv_waiting_1))
        assertFalse(a.shown(R.id.tv_next))

        changed(ctl, "qualtsFlag" to "n", "licenseFlag" to "n", "licenseReason" to "照片模糊",
            "safeLicenceFlag" to "n", "safeLicenceReason" to "已过期")
        // The refusal reasons are joined as "label:reason", licence first and then the safety
        // licence, with a blank line between them. The flags that are not refused contribute
        // nothing.
        assertEquals("营业执照审核:照片模糊\n\n安全生产许可证:已过期", a.text(R.id.tv_enterprise_cause))
        assertTrue(a.shown(R.id.tv_status_1_error))
        assertEquals("上传资质", a.text(R.id.tv_next))

        // Passed: the same screen now leads on to the principal's authorisation.
        changed(ctl, "qualtsFlag" to "y", "licenseFlag" to "y", "buildQualtsFlag" to "y", "safeLicenceFlag" to "y")
        // With all four qualification flags at "y", tv_next no longer starts the upload; it opens
        // the second card in place.
        tap(a.findViewById(R.id.tv_next))
        assertTrue(a.shown(R.id.cv_2))
        assertEquals("去授权", a.text(R.id.tv_next2))
        tap(a.findViewById(R.id.tv_next2))
        val principal = shadowOf(a).nextStartedActivityForResult
        assertEquals(PrincipalInfoSubmitActivity::class.java.name, principal.intent.component!!.className)
        assertEquals(124, principal.requestCode)

        // A refused principal shows leaderReason verbatim next to the step-two error marker.
        changed(ctl, "leaderFlag" to "n", "leaderReason" to "授权书未盖章")
        assertEquals("授权书未盖章", a.text(R.id.tv_leader_cause))
        assertTrue(a.shown(R.id.tv_status_2_error))

        // Principal passed, the transfer refused: its reason shows until a new transfer is reported.
        changed(ctl, "leaderFlag" to "y", "leaderReason" to "", "bankFlag" to "n", "bankReason" to "金额不符")
        // leaderReason is cleared here so that only the bank refusal is on screen; the third card
        // shows bankReason in tv_bank_fail_cause.
        assertTrue(a.shown(R.id.cv_3))
        assertTrue(a.shown(R.id.tv_bank_fail_cause))
        assertEquals("金额不符", a.text(R.id.tv_bank_fail_cause))
        tap(a.findViewById(R.id.tv_next3))
        val bank = shadowOf(a).nextStartedActivityForResult
        assertEquals(PublicAccountVerifyActivity::class.java.name, bank.intent.component!!.className)
        assertEquals(125, bank.requestCode)
        // No flag is written before this result, so the record still says "n". The hidden reason
        // and the remitted/waiting state therefore come from the screen's handling of RESULT_OK
        // for request code 125.
        ctl.pause()
        shadowOf(a).receiveResult(bank.intent, Activity.RESULT_OK, null)
        ctl.resume()
        assertFalse(a.shown(R.id.tv_bank_fail_cause))
        assertEquals("已汇款", a.text(R.id.tv_public_account_verify))
        assertTrue(a.shown(R.id.cv_waiting_3))
    }

    /**
     * Covers a screen that is destroyed and rebuilt while the upload screen is open for result.
     */
    @Test
    fun recreatedWhileAStepIsOpenStillShowsTheSteps() {
        signIn()
        val ctl = start(EnterprisePaperActivity::class.java)
        // The agreement is opened first so that the tap on cb_agree is accepted and tv_next
        // launches the upload.
        for (id in listOf(R.id.tv_xieyi, R.id.cb_agree, R.id.tv_next)) {
            tap(ctl.get().findViewById(id))
        }
        val upload = shadowOf(ctl.get()).nextStartedActivityForResult
        // The system re-creates the screen while the upload is open; the user comes back without uploading.
        val state = Bundle()
        // The state is saved, the activity destroyed, and a new controller built with the same
        // intent and bundle. The cancelled result then arrives before resume, as it does after a
        // real re-creation.
        ctl.pause().stop().saveInstanceState(state).destroy()
        val again = Robolectric.buildActivity(EnterprisePaperActivity::class.java, ctl.intent).create(state).start().postCreate(state)
        val a = again.get()
        shadowOf(a).receiveResult(upload.intent, Activity.RESULT_CANCELED, null)
        again.resume()
        // After a cancel, the rebuilt screen must still show step one unchanged rather than a
        // blank or missing step.
        assertEquals("上传资质", a.text(R.id.tv_next))
        assertEquals("未上传", a.text(R.id.tv_submit_enterprise_paper))
    }

    @Test
    fun certifiedCompanyIsAskedToRenewAnExpiredLicence() {
        signIn()
        // Every step has passed, but licenseInvalidDate lies in the past, which makes the overview
        // switch to its expired header.
        company("qualtsFlag" to "y", "licenseFlag" to "y", "buildQualtsFlag" to "y", "safeLicenceFlag" to "y",
            "leaderFlag" to "y", "bankFlag" to "y", "licenseInvalidDate" to "2020-01-01 00:00:00")
        refreshAccount()
        val ctl = start(EnterprisePaperActivity::class.java)
        val a = ctl.get()
        assertTrue(a.shown(R.id.cl_header_2))
        assertEquals("资质已过期，您暂时无法发布项目", a.text(R.id.tv_enterprise_out_date_tip))
        // The stored date-time is shown as year.month.day without zero padding, followed by the
        // expiry suffix.
        assertEquals("2020.1.1到期", a.text(R.id.tv_out_date_1))
        assertEquals("更新资质", a.text(R.id.tv_submit_enterprise_paper))
        assertEquals("查看", a.text(R.id.tv_qualts))
        assertEquals("修改负责人", a.text(R.id.tv_principal_info_verify))
        assertTrue(a.shown(R.id.tv_principal_y))

        tap(a.findViewById(R.id.tv_qualts))
        // For a certified company, tv_qualts opens the documents read only through the onlySee
        // extra.
        assertTrue(nextStarted().getBooleanExtra("onlySee", false))
        tap(a.findViewById(R.id.tv_principal_info_verify))
        val change = shadowOf(a).nextStartedActivityForResult
        // The certified variants use their own request codes, 1242 for changing the principal and
        // 1211 for renewing. Each passes its title as an extra that the form screens display.
        assertEquals(1242, change.requestCode)
        assertEquals("修改负责人信息", change.intent.getStringExtra("title"))
        tap(a.findViewById(R.id.tv_submit_enterprise_paper))
        val renew = shadowOf(a).nextStartedActivityForResult
        assertEquals(1211, renew.requestCode)
        assertEquals("更新营业执照", renew.intent.getStringExtra("title"))
        ctl.pause()
        shadowOf(a).receiveResult(renew.intent, Activity.RESULT_OK, null)
        ctl.resume()
        // After a successful renewal the first step reads under review, and the submit text
        // becomes a disabled wait message until the platform decides.
        assertEquals("修改审核中", a.text(R.id.tv_status_1))
        assertEquals("请耐心等待审核结果", a.text(R.id.tv_submit_enterprise_paper))
        assertFalse(a.findViewById<android.view.View>(R.id.tv_submit_enterprise_paper).isEnabled)
    }
}

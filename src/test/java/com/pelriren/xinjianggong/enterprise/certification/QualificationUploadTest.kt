/*
 * Tests EnterprisePaperSubmitActivity, which collects qualifications in three stages: the licence
 * with name and credit code, the architecture qualification, then a list of safety licence images.
 * form opens the screen at a stage, slot reaches a view inside a row of rec_upload, and image
 * writes the files that pick then chooses. Progress shows through the cv_1, cv_2 and cv_3 cards
 * and the submit button. The results are checked in the company record, in the served files, and
 * on the overview that launched the form.
 */
package com.pelriren.xinjianggong.enterprise.certification

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperSubmitActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.Backend
import java.net.URL

class QualificationUploadTest : CertificationBaseTest() {

    /**
     * The title extra is put even when null; only the change variants pass one.
     */
    private fun form(step: Int, title: String? = null): EnterprisePaperSubmitActivity =
        start(EnterprisePaperSubmitActivity::class.java, Intent().putExtra("step", step).putExtra("onlySee", false)
            .putExtra("title", title)).get()

    /**
     * findViewHolderForAdapterPosition returns null for rows that have not been laid out; the !!
     * makes the test fail at that point.
     */
    private fun slot(a: Activity, position: Int, id: Int): View =
        a.findViewById<RecyclerView>(R.id.rec_upload).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    @Test
    fun newCompanyUploadsItsDocumentsFromTheOverview() {
        signIn()
        val licence = image("licence.jpg")
        image("qualts.jpg")
        image("safe.jpg")
        val ctl = start(EnterprisePaperActivity::class.java)
        val overview = ctl.get()
        tap(overview.findViewById(R.id.tv_next))
        // The overview's own intent starts the form, so the form gets the step extra the overview
        // chose; the overview is paused meanwhile, as it would be behind the form.
        val started = shadowOf(overview).nextStartedActivityForResult
        ctl.pause()
        val a = start(EnterprisePaperSubmitActivity::class.java, started.intent).get()
        val submit = a.findViewById<TextView>(R.id.tv_submit)
        assertFalse(submit.isEnabled)

        tap(a.findViewById(R.id.iv_business_license))
        pick("licence.jpg")
        waitFor { a.shown(R.id.cv_enterprise_upload) }
        // Recognition fails for the generated images, so the form asks for manual input and shows
        // the delete button.
        assertEquals("识别营业执照信息失败\n请手动输入相关信息", lastToast())
        assertTrue(a.shown(R.id.tv_delete))
        a.findViewById<EditText>(R.id.et_enterprise_name).setText("新疆测试建筑有限公司")
        a.findViewById<EditText>(R.id.et_credit_code).setText("91917357O723545O35")
        tap(submit)
        waitFor { a.shown(R.id.cv_2) }

        assertFalse(submit.isEnabled)
        tap(a.findViewById(R.id.iv_architecture))
        pick("qualts.jpg")
        // Submit is enabled only after the upload returns, so the test waits instead of checking
        // at once.
        waitFor { submit.isEnabled }
        assertTrue(a.shown(R.id.tv_delete_arc))
        tap(submit)
        assertTrue(a.shown(R.id.cv_3))
        assertEquals("提交审核", submit.text.toString())
        assertFalse(submit.isEnabled)

        tap(slot(a, 0, R.id.iv_pic))
        pick("safe.jpg")
        // The list always ends with an empty "" slot for adding, so one picked image makes its
        // size 2.
        waitFor { a.safeList.size == 2 }
        assertTrue(submit.isEnabled)
        tap(submit)
        waitFor { a.isFinishing }
        assertEquals("上传成功", lastToast())
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)

        val c = company()
        assertEquals("w", c.str("qualtsFlag"))
        assertEquals("新疆测试建筑有限公司", c.str("name"))
        assertEquals("91917357O723545O35", c.str("creditNumber"))
        assertArrayEquals(licence.readBytes(), URL(c.str("licenseImg")).readBytes())
        assertTrue(c.str("qualtsImg").startsWith(Backend.baseUrl() + "files/"))
        // With a single safety image, the stored value is exactly that URL, with no separator.
        assertEquals(a.safeList[0], c.str("safeLicenceImg"))

        // The OK result marks the paper as uploaded. The second pause/resume checks that the
        // waiting state also holds when the screen reloads from the record.
        shadowOf(overview).receiveResult(started.intent, Activity.RESULT_OK, null)
        ctl.resume()
        assertEquals("已上传", overview.text(R.id.tv_submit_enterprise_paper))
        assertTrue(overview.shown(R.id.cv_waiting_1))
        ctl.pause().resume()
        assertTrue(overview.shown(R.id.cv_waiting_1))
        assertFalse(overview.shown(R.id.tv_next))
    }

    @Test
    fun stepOneChecksTheNameAndTheCreditCode() {
        // Another account claims the credit code first, then the default account is signed in. Its
        // licenseImg is written so that stage one opens with the upload card already shown.
        signIn("13800000002")
        company("creditNumber" to "91917357O723545O35", "qualtsFlag" to "y", phone = "13800000002")
        signIn()
        company("licenseImg" to Backend.baseUrl() + "files/licence.jpg")
        refreshAccount()
        val a = form(1)
        val name = a.findViewById<EditText>(R.id.et_enterprise_name)
        val code = a.findViewById<EditText>(R.id.et_credit_code)
        val submit = a.findViewById<TextView>(R.id.tv_submit)
        assertTrue(a.shown(R.id.cv_enterprise_upload))
        name.setText("测试建筑公司")
        // A name alone does not enable submit; both fields are needed.
        assertFalse(submit.isEnabled)

        code.setText("91350100M000200Y43")
        // Spaces are refused before letters and digits, each with its own toast, and neither sends
        // a request.
        name.setText("测试 建筑公司")
        tap(submit)
        assertEquals("输入项不能包含空格！", lastToast())
        name.setText("测试建筑公司A1")
        tap(submit)
        assertEquals("企业名称不能包含英文、数字！", lastToast())

        name.setText("测试建筑公司")
        // Both a too-short code and one owned by another company show ll_isExist, which hides
        // again as the code changes. Either way the form stays on stage one.
        for (refused in listOf("9135010", "91917357O723545O35")) {
            code.setText(refused)
            assertFalse(a.shown(R.id.ll_isExist))
            tap(submit)
            waitFor { a.shown(R.id.ll_isExist) }
            assertTrue(a.shown(R.id.cv_1))
        }
        code.setText("91350100M000200Y43")
        tap(submit)
        waitFor { a.shown(R.id.cv_2) }
        // Passing stage one on its own sets qualtsFlag to "c".
        assertEquals("c", company().str("qualtsFlag"))

        val b = form(1)
        // Deleting the licence brings back the upload tip and disables submit.
        tap(b.findViewById(R.id.tv_delete))
        assertTrue(b.shown(R.id.tv_upload_tip_01))
        assertFalse(b.shown(R.id.cv_enterprise_upload))
        assertFalse(b.findViewById<View>(R.id.tv_submit).isEnabled)
    }

    @Test
    fun documentsArePreviewedAndDeletedAndLeavingAsksFirst() {
        signIn()
        val u = Backend.baseUrl() + "files/"
        company("licenseImg" to "${u}l.jpg", "safeLicenceImg" to "${u}s1.jpg,${u}s2.jpg")
        refreshAccount()
        // "查看" on the overview: read only, a tap previews.
        val seen = start(EnterprisePaperSubmitActivity::class.java, Intent().putExtra("step", 1).putExtra("onlySee", true)).get()
        assertFalse(seen.shown(R.id.tv_submit))
        assertFalse(seen.findViewById<View>(R.id.et_enterprise_name).isFocusable)
        tap(seen.findViewById(R.id.iv_business_license))
        assertEquals("${u}l.jpg", nextStarted().getStringExtra("url"))
        val a = form(3)
        settle()
        val submit = a.findViewById<TextView>(R.id.tv_submit)
        // The comma-separated safeLicenceImg becomes one row per URL plus the trailing empty slot;
        // settle lets the list load.
        assertEquals(listOf("${u}s1.jpg", "${u}s2.jpg", ""), a.safeList)
        assertTrue(submit.isEnabled)
        // Tapping a filled slot previews its URL instead of opening the picker.
        tap(slot(a, 0, R.id.iv_pic))
        assertEquals("${u}s1.jpg", nextStarted().getStringExtra("url"))
        tap(slot(a, 0, R.id.tv_delete))
        // Deleting a row rewrites safeLicenceImg from the rows left over, joined with commas.
        assertEquals("${u}s2.jpg", a.qualtApplyBean.safeLicenceImg)
        assertEquals(listOf("${u}s2.jpg", ""), a.safeList)
        tap(slot(a, 0, R.id.tv_delete))
        assertEquals(listOf(""), a.safeList)
        // Once only the empty slot is left, submit is disabled again.
        assertFalse(submit.isEnabled)

        // Leaving with unsaved changes asks first, and only the confirm button closes the form.
        tap(a.findViewById(R.id.iv_back))
        assertTrue(dialogTexts().contains("内容尚未保存，确定放弃认证？"))
        val confirm = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_submit)
        assertEquals("确定", confirm.text.toString())
        tap(confirm)
        assertTrue(a.isFinishing)
    }
}

/*
 * Tests PrincipalInfoSubmitActivity, the form that authorises the company's principal with a name,
 * phone, SMS code and a photo of the signed letter. The private fill helper performs these steps
 * in the order the form needs: the code is requested before it is entered, and the letter is
 * picked before the upload completes. One test authorises a first principal and compares the
 * stored letter byte for byte. The other covers a prefilled form, the change variant opened with a
 * title extra, and a code the server refuses.
 */
package com.pelriren.xinjianggong.enterprise.certification

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.PrincipalInfoSubmitActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

class PrincipalInfoTest : CertificationBaseTest() {

    /** Fills the form as a user would: name, phone, the code the phone got, the signed letter. */
    private fun fill(a: Activity, name: String, phone: String, code: String? = null) {
        a.findViewById<EditText>(R.id.et_principal_name).setText(name)
        a.findViewById<EditText>(R.id.et_phone_number).setText(phone)
        tap(a.findViewById(R.id.tv_get_verify_code))
        // Waiting for the button text ensures that the code has been sent before smsCode reads it.
        waitFor { a.text(R.id.tv_get_verify_code).startsWith("重新获取") }
        // A null code means the real code sent to that phone; tests pass a wrong code explicitly
        // when they want a refusal.
        a.findViewById<EditText>(R.id.et_verify_code).setText(code ?: smsCode(phone))
        tap(a.findViewById(R.id.tv_upload_file))
        // pick only finds files already written by image; if letter.jpg is missing, first throws
        // and the test fails there.
        pick("letter.jpg")
        waitFor { a.shown(R.id.rl_upload_done) }
    }

    @Test
    fun principalIsAuthorisedWithTheSignedLetter() {
        signIn()
        company("qualtsFlag" to "y")
        refreshAccount()
        val letter = image("letter.jpg")
        val a = start(PrincipalInfoSubmitActivity::class.java).get()
        val submit = a.findViewById<TextView>(R.id.tv_submit)

        // tv_zoom opens a sample dialog whose image must be loaded; iv_close dismisses it.
        tap(a.findViewById(R.id.tv_zoom))
        val sample = ShadowDialog.getLatestDialog()
        assertTrue(sample.isShowing)
        assertTrue(sample.findViewById<ImageView>(R.id.iv_tips).drawable != null)
        tap(sample.findViewById(R.id.iv_close))
        assertFalse(sample.isShowing)
        tap(a.findViewById(R.id.tv_download))
        assertTrue(ShadowToast.showedToast("授权书已下载"))
        // After the download, the same button turns into an open action.
        assertEquals("打开授权书", a.text(R.id.tv_download))

        // Submit stays disabled until every field is filled and the letter upload has finished.
        assertFalse(submit.isEnabled)
        fill(a, "张三", "13900000009")
        assertEquals("上传成功", lastToast())
        assertTrue(submit.isEnabled)
        tap(submit)
        waitFor { a.isFinishing }
        assertEquals("提交成功", lastToast())
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val c = company()
        assertEquals("w", c.str("leaderFlag"))
        assertEquals("张三", c.str("leader"))
        assertEquals("13900000009", c.str("leaderPhone"))
        // The served file must equal the written JPEG byte for byte, so the letter is stored
        // exactly as picked.
        assertArrayEquals(letter.readBytes(), URL(c.str("authorizeImg")).readBytes())
    }

    @Test
    fun wrongCodeIsRefusedAndAChangeWaitsForReview() {
        signIn()
        // A company whose principal already passed opens the form prefilled with that principal.
        company("qualtsFlag" to "y", "leaderFlag" to "y", "leader" to "张三", "leaderPhone" to "13900000009")
        refreshAccount()
        image("letter.jpg")
        val a = start(PrincipalInfoSubmitActivity::class.java).get()
        assertEquals("张三", a.text(R.id.et_principal_name))
        a.findViewById<EditText>(R.id.et_principal_name).setText("")
        // Clearing any single field is enough to disable submit again.
        assertFalse(a.findViewById<TextView>(R.id.tv_submit).isEnabled)

        val b = start(PrincipalInfoSubmitActivity::class.java,
            Intent().putExtra("onlySee", false).putExtra("title", "修改负责人信息")).get()
        assertTrue(b.shown(R.id.tv_alert_tip))
        assertEquals("", b.text(R.id.et_principal_name))
        assertEquals("请重新上传新负责人的《企业授权申请书》", b.text(R.id.tv_tip))
        fill(b, "李四", "13900000008", "000000")
        tap(b.findViewById(R.id.tv_submit))
        // A refused code keeps the screen open with everything entered, so the user can retry.
        waitFor { lastToast() == "验证码错误" }
        assertFalse(b.isFinishing)

        // Only the code is corrected; the uploaded letter from fill is kept.
        b.findViewById<EditText>(R.id.et_verify_code).setText(smsCode("13900000008"))
        tap(b.findViewById(R.id.tv_submit))
        waitFor { b.isFinishing }
        // A change is stored in leaderUpdateFlag and leaderVerify, while leader keeps the current
        // principal until review.
        val c = company()
        assertEquals("w", c.str("leaderUpdateFlag"))
        assertEquals("李四", c.str("leaderVerify"))
        assertEquals("张三", c.str("leader"))
    }
}

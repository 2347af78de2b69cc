/*
 * Exercises SMS login on LoginActivity: the agreement dialog on open, the code request and its
 * countdown, the checks on phone, code and agreement, and an answer not in the server's format.
 * openLogin and requestCode are the shared steps. The code is read back from the standin sms
 * record, so a test can log in with it or pick a different one on purpose. Success is checked by
 * the screen opened and by what was written under LOGIN and ACCOUNT_INFO.
 */
package com.pelriren.xinjianggong.enterprise.start

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.xinjianggong.enterprise.AppTest
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.LoginActivity
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.LoginResultBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** SMS login on LoginActivity against the stand-in. */
class LoginTest : AppTest() {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Opens the login screen and accepts the agreement dialog it shows first. */
    private fun openLogin(): LoginActivity {
        val login = start(LoginActivity::class.java).get()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog appears as soon as the screen starts, before any field is touched.
        assertTrue(texts(dialog.window!!.decorView).contains("服务协议和隐私政策"))
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // settle lets the dismiss run before isShowing is checked.
        settle(100)
        assertFalse(dialog.isShowing)
        return login
    }

    /** Types a phone and taps "get code"; answers the code the stand-in sent. */
    private fun requestCode(login: LoginActivity, phone: String): String {
        login.findViewById<EditText>(R.id.et_cellphone).setText(phone)
        val getCode = login.findViewById<TextView>(R.id.tv_verification_code)
        // The button is already enabled before the tap, and the wait below ties the countdown to
        // this tap.
        assertTrue(getCode.isEnabled)
        getCode.performClick()
        waitFor { getCode.text.startsWith("重新获取") && !getCode.isEnabled }
        // The countdown's first tick; later ones follow the clock, which frames move on.
        assertEquals("重新获取60s", getCode.text.toString())
        var code: String? = null
        // The code may not be recorded yet when the tap returns. runCatching turns a missing data
        // or code into null, so the wait keeps polling.
        waitFor {
            code = runCatching { standin("sms", "phone" to phone).getAsJsonObject("data").get("code").asString }.getOrNull()
            code != null
        }
        return code!!
    }

    private fun nextScreen(): Intent {
        waitFor { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    @Test
    fun smsLoginStoresTokenAndAccountAndOpensMain() {
        val login = openLogin()
        val code = requestCode(login, PHONE)
        login.findViewById<EditText>(R.id.et_verification_code).setText(code)
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        val button = login.findViewById<View>(R.id.btn_login)
        // Login is enabled once phone, code and the ticked agreement are all set.
        assertTrue(button.isEnabled)
        button.performClick()

        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(login.isFinishing)
        // The token (plain value) and the login result (object) are kept under the same key.
        val token = SharePreferenceUtil.get(SharePreferenceKeys.LOGIN, "").toString()
        // The plain value read under LOGIN must equal the accessToken of the object read under the
        // same key.
        assertEquals(token, (SharePreferenceUtil.readObject(SharePreferenceKeys.LOGIN) as LoginResultBean).accessToken)
        val account = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        assertEquals(PHONE, account.account)
    }

    @Test
    fun loginChecksPhoneCodeAndAgreement() {
        // Refusing the agreement closes the login screen.
        val refused = start(LoginActivity::class.java).get()
        // btn_cancel on the agreement dialog is the refusal.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(refused.isFinishing)

        val login = openLogin()
        val phone = login.findViewById<EditText>(R.id.et_cellphone)
        val getCode = login.findViewById<TextView>(R.id.tv_verification_code)
        // An 11-digit number starting with 2 still leaves the button enabled, but the tap is
        // refused with a toast and no countdown starts.
        phone.setText("23800000001")
        assertTrue(getCode.isEnabled)
        getCode.performClick()
        assertEquals("请输入手机号", lastToast())
        assertEquals("获取验证码", getCode.text.toString())

        // The agreement link opens the agreement page.
        phone.setText(PHONE)
        login.findViewById<View>(R.id.tv_web).performClick()
        val web = nextScreen()
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        val page = web.getStringExtra(WebViewActivity.URL)!!
        // Only the path end is checked, so the host the page uses does not matter.
        assertTrue(page.endsWith("api/company/front/public/article/detail/useragreement"))

        val code = requestCode(login, PHONE)
        // Picks a code that must differ from the one sent: 111111 if it was 000000, otherwise
        // 000000.
        login.findViewById<EditText>(R.id.et_verification_code).setText(if (code == "000000") "111111" else "000000")
        login.findViewById<View>(R.id.btn_login).performClick()
        // With the agreement unticked, the toast names the agreement rather than the code.
        assertEquals("请同意协议", lastToast())
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        val error = login.findViewById<TextView>(R.id.tv_error)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals("验证码错误", error.text.toString())
        // A wrong code opens no screen and leaves LOGIN empty.
        assertNull(app.peekNextStartedActivity())
        assertEquals("", SharePreferenceUtil.get(SharePreferenceKeys.LOGIN, ""))
    }

    @Test
    fun codeAnswerThatIsNoEnvelopeShowsTheError() {
        val login = openLogin()
        // A gateway on the way answers the code request with its own page instead of the server's answer.
        intercepted({ chain -> chain.proceed(chain.request()).use { it.newBuilder().body("<html>502 Bad Gateway</html>".toResponseBody()).build() } }) {
            login.findViewById<EditText>(R.id.et_cellphone).setText(PHONE)
            login.findViewById<View>(R.id.tv_verification_code).performClick()
            val error = login.findViewById<TextView>(R.id.tv_error)
            waitFor { error.visibility == View.VISIBLE }
            // After the malformed answer, login stays disabled and the toast reports the format
            // error.
            assertFalse(login.findViewById<View>(R.id.btn_login).isEnabled)
            assertEquals("返回数据格式错误", lastToast())
        }
    }
}

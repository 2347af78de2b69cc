/*
 * Tests MyJobDescriptionActivity, where a company either shows its principal or names an agent
 * with a phone number confirmed by SMS. The first test saves an agent, reopens the screen to see
 * the agent remembered, and then switches back to the principal. The second checks the local name
 * rule and the code, both locally and on the server. Saved values are read back from the company
 * record through company().str.
 */
package com.pelriren.xinjianggong.enterprise.certification

import android.widget.CheckBox
import android.widget.EditText
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MyJobDescriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class JobDescriptionTest : CertificationBaseTest() {

    @Test
    fun agentIsNamedAndThenThePrincipalShownAgain() {
        signIn()
        // The principal's fields are written and the account refreshed before the screen starts,
        // since the screen reads them only when it is created.
        company("leader" to "张三", "leaderPhone" to "13900000009")
        refreshAccount()
        val a = start(MyJobDescriptionActivity::class.java).get()
        assertEquals("张三", a.text(R.id.tv_leader_name))
        assertEquals("13900000009", a.text(R.id.tv_leader_phone))
        assertTrue(a.shown(R.id.ll_personincharge))

        // tv_add_proxy swaps the principal section for the agent form; both sections are never
        // shown at once.
        tap(a.findViewById(R.id.tv_add_proxy))
        assertTrue(a.shown(R.id.ll_add_proxy))
        assertFalse(a.shown(R.id.ll_personincharge))
        a.findViewById<EditText>(R.id.et_agent_name).setText("李四")
        a.findViewById<EditText>(R.id.et_phone_number).setText("13900000008")
        tap(a.findViewById(R.id.tv_get_verify_code))
        // The button text changes only once the code request has returned, so smsCode reads a code
        // that already exists.
        waitFor { a.text(R.id.tv_get_verify_code).startsWith("重新获取") }
        a.findViewById<EditText>(R.id.et_verify_code).setText(smsCode("13900000008"))
        assertTrue(a.findViewById<android.view.View>(R.id.btn_save).isEnabled)
        tap(a.findViewById(R.id.btn_save))
        waitFor { dialogTexts().contains("保存成功") }
        assertEquals("李四", company().str("agent"))
        assertEquals("13900000008", company().str("agentPhone"))
        // The dialog closes itself after 3 s, and the screen with it.
        waitFor { a.isFinishing }

        refreshAccount()
        val b = start(MyJobDescriptionActivity::class.java).get()
        // A saved agent reopens with the box checked and the name filled, and the code row is
        // hidden.
        assertTrue(b.findViewById<CheckBox>(R.id.cb_add_proxy).isChecked)
        assertEquals("李四", b.text(R.id.et_agent_name))
        assertFalse(b.shown(R.id.ll_code))
        tap(b.findViewById(R.id.tv_show_principal))
        assertTrue(b.shown(R.id.ll_personincharge))
        // Switching back to the principal saves without any code, clears agent to an empty string
        // and sets showLeaderFlag to "y".
        tap(b.findViewById(R.id.btn_save))
        waitFor { dialogTexts().contains("保存成功") }
        assertEquals("", company().str("agent"))
        assertEquals("y", company().str("showLeaderFlag"))
    }

    @Test
    fun agentNeedsAChineseNameAndTheRightCode() {
        signIn()
        val a = start(MyJobDescriptionActivity::class.java).get()
        tap(a.findViewById(R.id.cb_add_proxy))
        assertTrue(a.shown(R.id.ll_add_proxy))
        a.findViewById<EditText>(R.id.et_agent_name).setText("Li Si")
        a.findViewById<EditText>(R.id.et_phone_number).setText("13900000008")
        tap(a.findViewById(R.id.tv_get_verify_code))
        waitFor { a.text(R.id.tv_get_verify_code).startsWith("重新获取") }
        val code = a.findViewById<EditText>(R.id.et_verify_code)
        // A short code is flagged at once in tv_error and disables save. "000000" has the full
        // length, so save is enabled again and the name rule is what refuses it next.
        code.setText("123")
        assertEquals("验证码不正确", a.text(R.id.tv_error))
        assertFalse(a.findViewById<android.view.View>(R.id.btn_save).isEnabled)
        code.setText("000000")
        tap(a.findViewById(R.id.btn_save))
        assertEquals("姓名必须是纯汉字", lastToast())

        a.findViewById<EditText>(R.id.et_agent_name).setText("李四")
        tap(a.findViewById(R.id.btn_save))
        // With a valid name, the request reaches the server, which rejects the code; its error
        // lands in tv_error, and the record keeps agent empty.
        waitFor { a.shown(R.id.tv_error) }
        assertEquals("验证码错误", a.text(R.id.tv_error))
        assertEquals("", company().str("agent"))
    }
}

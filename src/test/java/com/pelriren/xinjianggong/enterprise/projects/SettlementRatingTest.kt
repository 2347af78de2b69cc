/*
 * Walks one project through settlement and rating on its detail screen. The company confirms an
 * inspected project, the leader's settle and finish steps follow through the leader helper, and
 * the company then rates the leader on EvaluateMonitorActivity. A later detail screen reopens the
 * stored rating read-only. Stored results are checked both on screen and through the rate and
 * program tables.
 */
package com.pelriren.xinjianggong.enterprise.projects

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelriren.baselibrary.widget.CustomAnimRatingBar
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EvaluateMonitorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettlementRatingTest : ProjectBase() {
    /**
     * The bar order matches the column order checked later: leaderValue, executValue,
     * cooperateValue, serviceValue, construcValue.
     */
    private val bars = listOf(R.id.carb_01, R.id.carb_02, R.id.carb_03, R.id.carb_04, R.id.carb_05)

    @Test
    fun confirmSettlementThenRateTheLeaderAndViewTheRating() {
        val id = publish("结算项目", "inspected")
        val a = openDetail(id)
        waitFor { a.shown(R.id.ll_confrim_actions) }
        click(a.findViewById(R.id.tv_confirm))
        waitFor { lastToast() == "等待班组长确认" }
        // Confirming settlement moves the project from "inspected" to "besettle" until the leader
        // answers.
        assertEquals("besettle", status(id))
        waitFor { a.text(R.id.tv_into) == "请等待班组长确认" && a.shown(R.id.tv_into) }

        leader(id, "settle")
        leader(id, "finish")
        val b = openDetail(id)
        waitFor { b.shown(R.id.tv_evaluate) }
        assertEquals("评价班组长", b.text(R.id.tv_evaluate))
        click(b.findViewById(R.id.tv_evaluate))
        // The rating screen is started for a result, so its intent is taken from that queue and
        // started by hand.
        val rate = shadowOf(b).nextStartedActivityForResult.intent
        val e = start(EvaluateMonitorActivity::class.java, rate).get()
        assertEquals("合作班组长 张建国", e.findViewById<TextView>(R.id.tv_name).text)
        val stars = listOf(5f, 4f, 4f, 3f, 5f)
        bars.forEachIndexed { i, bar -> e.findViewById<CustomAnimRatingBar>(bar).rating = stars[i] }
        // The score shown is the mean of the five bars: (5+4+4+3+5)/5 = 21/5 = 4.2.
        assertEquals("4.2分", e.findViewById<TextView>(R.id.tv_sum_score).text)
        val submit = e.findViewById<TextView>(R.id.tv_submit)
        // Stars alone do not enable submit; the written appraisal has to be non-empty too.
        assertFalse(submit.isEnabled)
        e.findViewById<EditText>(R.id.et_appraise_content).setText("施工认真，按期完工")
        assertTrue(submit.isEnabled)
        click(submit)
        waitFor { dialogTexts().contains("评价完成") }
        click(dialogButton())
        assertTrue(e.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(e).resultCode)
        val row = table("rate").first { it["programID"].asLong == id }
        assertEquals(listOf(5, 4, 4, 3, 5), listOf("leaderValue", "executValue", "cooperateValue", "serviceValue",
                "construcValue").map { row[it].asInt })
        // The program row is flagged "y", and that flag turns the detail button into "查看评价".
        assertEquals("y", program(id)["companyRateFlag"].asString)

        val c = openDetail(id)
        waitFor { c.text(R.id.tv_evaluate) == "查看评价" }
        click(c.findViewById(R.id.tv_evaluate))
        // The viewing screen is started from the intent the detail button sent; it shows the saved
        // text and stars, with submit hidden.
        val v = start(EvaluateMonitorActivity::class.java, started(EvaluateMonitorActivity::class.java)).get()
        waitFor { v.findViewById<TextView>(R.id.tv_appraise_content).text == "施工认真，按期完工" }
        assertEquals(stars, bars.map { v.findViewById<CustomAnimRatingBar>(it).rating })
        assertFalse(v.findViewById<View>(R.id.tv_submit).isShown)
    }
}

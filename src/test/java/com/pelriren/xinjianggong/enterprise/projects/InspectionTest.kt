/*
 * Tests the inspection stage of a project detail. A failed inspection is reported on
 * ReportQuestionActivity; opened again without isSubmit, that screen lists the past reports
 * read-only. ReportListActivity shows the records after the leader resubmits, and the company
 * finally accepts the work. A second test locks the project and checks that inspection waits for
 * the complaint. rowTexts gathers each row's texts once the first row is bound, and
 * refreshedWhileLoading's data size shows that a pull during loading does not double the rows.
 */
package com.pelriren.xinjianggong.enterprise.projects

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.CreditActivity
import com.pelriren.xinjianggong.enterprise.activity.ReportListActivity
import com.pelriren.xinjianggong.enterprise.activity.ReportQuestionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InspectionTest : ProjectBase() {

    private fun rowTexts(a: Activity): List<List<String>> {
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for data and for the first holder to be bound. Rows outside the laid-out area
        // would have no holder and fail on the !!.
        waitFor { rv.adapter!!.itemCount > 0 && rv.findViewHolderForAdapterPosition(0) != null }
        return (0 until rv.adapter!!.itemCount).map { texts(rv.findViewHolderForAdapterPosition(it)!!.itemView) }
    }

    @Test
    fun reportFailedInspectionSeeItsRecordsThenAccept() {
        val id = publish("验工项目", "beinspect")
        val a = openDetail(id)
        waitFor { a.shown(R.id.ll_actions_phase2_2) }
        click(a.findViewById(R.id.tv_nospect))
        // The report screen is started for a result, and isSubmit true opens it for writing a
        // report.
        val report = shadowOf(a).nextStartedActivityForResult.intent
        assertTrue(report.getBooleanExtra("isSubmit", false))

        val q = start(ReportQuestionActivity::class.java, report).get()
        waitFor { q.findViewById<View>(R.id.ll_no_msg).isShown }
        val ensure = q.findViewById<TextView>(R.id.tv_ensure)
        val cause = q.findViewById<EditText>(R.id.et_cause)
        // Four characters keep the confirm button disabled; seven enable it, and the counter reads
        // 7/300.
        cause.setText("墙面开裂")
        assertFalse(ensure.isEnabled)
        cause.setText("墙面开裂需返工")
        assertTrue(ensure.isEnabled)
        assertEquals("7/300", q.findViewById<TextView>(R.id.tv_word_count).text)
        click(ensure)
        waitFor { dialogTexts().contains("已向班组长反馈验工问题\n请等待班组处理问题后重新验工") }
        // Left to its countdown, the dialog closes the screen itself after 3 s.
        waitFor { q.isFinishing }
        // The screen finishes with RESULT_OK, and the project has moved to noinspect.
        assertEquals(Activity.RESULT_OK, shadowOf(q).resultCode)
        assertEquals("noinspect", status(id))

        val b = openDetail(id)
        waitFor { b.shown(R.id.ll_actions_phase2_1) }
        click(b.findViewById(R.id.tv_spect_history))
        val history = started(ReportQuestionActivity::class.java)
        // With isSubmit false the screen lists the history: each row's last text is a report's
        // cause, and the confirm button is hidden.
        assertFalse(history.getBooleanExtra("isSubmit", true))
        val h = start(ReportQuestionActivity::class.java, history).get()
        assertEquals(listOf("墙面开裂需返工"), rowTexts(h).map { it.last() })
        assertFalse(h.findViewById<View>(R.id.tv_ensure).isShown)
        // Pulled while the first page is on the way: each record shows once.
        assertEquals(1, refreshedWhileLoading(ReportQuestionActivity::class.java, history).data.size)

        // The leader resubmits, putting the project back at inspection; the report list is then
        // opened by program id.
        leader(id, "submit")
        val list = start(ReportListActivity::class.java, Intent().putExtra("programID", id)).get()
        val row = rowTexts(list)[0]
        // A row's first text is a date in yyyy.MM.dd form, and its second is the cause.
        assertTrue(row[0].matches(Regex("\\d{4}\\.\\d{2}\\.\\d{2}")))
        assertEquals("墙面开裂需返工", row[1])
        assertEquals(1, refreshedWhileLoading(ReportListActivity::class.java, Intent().putExtra("programID", id)).data.size)

        val c = openDetail(id)
        waitFor { c.shown(R.id.tv_spect) }
        // Accepting moves the project to inspected and shows the confirm actions and the logs
        // view.
        click(c.findViewById(R.id.tv_spect))
        waitFor { lastToast() == "您已通过验收" }
        assertEquals("inspected", status(id))
        waitFor { c.shown(R.id.ll_confrim_actions) && c.progressView(R.id.tv_logs).visibility == View.VISIBLE }
    }

    @Test
    fun lockedProjectPausesInspectionForTheComplaint() {
        val id = publish("投诉项目", "beinspect")
        // With the lock flag set, the complaint link replaces the accept button and reporting is
        // refused with a toast. The link opens CreditActivity, and the status is left at
        // beinspect.
        standin("project/lock", "programID" to id, "locked" to "y")
        val a = openDetail(id)
        waitFor { a.shown(R.id.tv_complain_detail2) }
        assertFalse(a.shown(R.id.tv_spect))
        click(a.findViewById(R.id.tv_nospect))
        assertEquals("请先处理投诉!", lastToast())
        click(a.findViewById(R.id.tv_complain_detail2))
        started(CreditActivity::class.java)
        assertEquals("beinspect", status(id))
    }
}

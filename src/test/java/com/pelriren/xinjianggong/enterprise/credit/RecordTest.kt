/*
 * Checks the violation records screen and the appraisal screen: their counts, levels and result
 * texts, paging, and lists that refill after a new view or a recreated activity. Records are
 * seeded by phone through standin after sign-in. Each list is waited on by its adapter count
 * before its rows are read.
 */
package com.pelriren.xinjianggong.enterprise.credit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.AppraiseActivity
import com.pelriren.xinjianggong.enterprise.activity.IllegalRecordActivity
import com.pelriren.xinjianggong.enterprise.fragment.AppraiseRecordFragment
import com.pelriren.xinjianggong.enterprise.fragment.IllegalRecordCancelFragment
import com.pelriren.xinjianggong.enterprise.fragment.IllegalRecordEstablishFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RecordTest : CreditBase() {

    @Test
    fun violationRecordsEstablishedAndCancelled() {
        signIn()
        // Level h shows as 严重, and with this record the established tab counts three.
        standin("credit/against", "phone" to PHONE, "cause" to "虚假发布项目", "level" to "h", "result" to "扣除信用分")
        val records = start(IllegalRecordActivity::class.java).get()
        assertTrue(texts(records.window.decorView).containsAll(listOf("违规记录", "已成立", "已撤销")))
        val established = fragment<IllegalRecordEstablishFragment>(records)
        waitFor { rows(established) == 3 }
        settle()
        assertTrue(shown(established).containsAll(listOf("当前违规次数：3次", "虚假发布项目", "严重", "扣除信用分")))
        assertTrue(texts(row(established, 2)).containsAll(listOf("项目发布信息与实际不符", "一般")))
        // the page gets a new view (a pager may drop one and make another): it lists them again
        records.supportFragmentManager.beginTransaction().detach(established).commitNow()
        records.supportFragmentManager.beginTransaction().attach(established).commitNow()
        waitFor { rows(established) == 3 }
        // After the view is rebuilt, the count header is filled again along with the rows.
        assertEquals("当前违规次数：3次", established.requireView().findViewById<TextView>(R.id.tv_against_times).text.toString())

        selectTab(records, R.id.tbl, 1)
        val cancelled = fragment<IllegalRecordCancelFragment>(records)
        // The cancelled tab holds the one record whose appeal succeeded.
        waitFor { rows(cancelled) == 1 }
        settle()
        assertTrue(shown(cancelled).containsAll(listOf("无故取消已匹配的项目", "企业申诉成功，违规撤销")))
    }

    @Test
    fun appraisalsGotAndGivenPageOn() {
        signIn()
        // All 32 ratings are 4 and carry distinct project names, so a repeated row would lower the
        // distinct count checked below.
        for (i in 1..32) {
            standin("credit/rate", "phone" to PHONE, "rateType" to "w", "rate" to 4, "programName" to "项目$i",
                "content" to "评价$i")
        }
        // re-created by the system (a rotation) before it is used
        val appraise = start(AppraiseActivity::class.java).apply { recreate() }.get()
        assertTrue(texts(appraise.window.decorView).containsAll(listOf("我收到的评价", "我的评价")))
        val got = fragment<AppraiseRecordFragment>(appraise)
        // The received list loads 30 rows per page.
        waitFor { rows(got) == 30 }
        settle()
        assertEquals(30, rows(got))
        // the next page, not page 1 again
        loadMore(got)
        waitFor { rows(got) == 35 }
        settle()
        // 35 distinct names after the second page means 30 from page 1 plus 5 new ones, none
        // repeated.
        assertEquals(35, got.data.map { it.programName }.distinct().size)
        val first = row(got, 0)
        // Newest first: 项目32 heads the list, with its rate of 4 shown as 4.0.
        assertTrue(texts(first).containsAll(listOf("项目32", "4.0", "评价32")))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.cl_02).visibility)
        // pulled down, the list empties at once: scrolling before page 1 is back binds no row that is gone
        answersHeldDuring {
            pull(got.requireView(), false)
            got.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 5000)
        }
        waitFor { rows(got) == 30 }

        selectTab(appraise, R.id.tb_main, 1)
        // Both tabs use AppraiseRecordFragment, so the given list is the instance that is not got.
        val gave = appraise.supportFragmentManager.fragments.filterIsInstance<AppraiseRecordFragment>().first { it != got }
        waitFor { rows(gave) == 1 }
        val given = row(gave, 0)
        assertTrue(texts(given).containsAll(listOf("示例厂房钢结构安装", "4.6", "班组长组织有序，施工质量好。")))
        // Given rows show cl_01, while received rows show cl_02.
        assertEquals(View.VISIBLE, given.findViewById<View>(R.id.cl_01).visibility)
        // a long text folds to one line and unfolds on "展开"
        val expand = given.findViewById<TextView>(R.id.tv_expansion)
        assertEquals("展开", expand.text.toString())
        expand.performClick()
        settle()
        assertEquals("折叠", row(gave, 0).findViewById<TextView>(R.id.tv_expansion).text.toString())
    }
}

/*
 * Drives the publish wizard once from start to finish: the description tab, the plan tab as day
 * work, and the workers tab with three trades, then publishes. It checks both the screen and what
 * the server stored. Every helper works on the same activity `act`, and tab<T>() finds the
 * fragment for the step reached, so the order describe, next, plan, next, chooseTrades must be
 * kept. The workers tab's publishProjectBean is the state the typed rows write into, and it is
 * read back before publishing.
 */
package com.pelriren.xinjianggong.enterprise.publish

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectPlanFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkerDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

class PublishProjectTest : PublishBase() {

    @Test
    fun publishProject() {
        certifiedCompany(1)
        val act = wizard()
        describe(act)
        next(act, act.tab<ProjectInstructionFragment>())
        plan(act, dayWork = true)
        next(act, act.tab<ProjectPlanFragment>())
        chooseTrades(act, "混凝土工", "钢筋工", "木工")
        val f = act.tab<WorkerDetailFragment>()
        val list = f.v<RecyclerView>(R.id.rv_worker_catalog_container)
        // Rows 0 to 2 follow the order the trades were chosen, so 混凝土工 gets 9 people at 400, 钢筋工 6
        // at 350 and 木工 4 at 300.
        for ((i, pair) in listOf("9" to "400", "6" to "350", "4" to "300").withIndex()) {
            type(item(list, i).findViewById(R.id.et_people_count), pair.first)
            type(item(list, i).findViewById(R.id.et_salary), pair.second)
        }
        // Rows scrolled away come back bound to other trades: a row shown for the first trade, then
        // for the second, writes to the second only.
        val a = list.adapter!!
        // Holder h is bound to 0, then a fresh holder is bound to 2, and h is rebound to 1. The
        // check below passes only if none of these binds changes values already typed.
        val h = a.createViewHolder(list, 0).also { a.bindViewHolder(it, 0) }
        a.bindViewHolder(a.createViewHolder(list, 0), 2)
        a.bindViewHolder(h, 1)
        // Read from the bean, not the views: each entry is workerNum and salary joined by a space,
        // in trade order.
        assertEquals(listOf("9 400", "6 350", "4 300"), f.publishProjectBean.programWorkerString.data.map { "${it.workerNum} ${it.salary}" })
        // One trade deleted again; the others keep their count and salary.
        click(item(list, 0).findViewById(R.id.iv_delete))
        // The delete only takes effect on the dialog's submit, after which rows 0 and 1 hold 钢筋工
        // and 木工.
        click(dialog().findViewById(R.id.btn_submit))
        assertEquals(listOf("6 350", "4 300"), (0..1).map {
            text(item(list, it).findViewById(R.id.et_people_count)) + " " + text(item(list, it).findViewById(R.id.et_salary))
        })
        // Salary negotiable: every trade's salary becomes 面议.
        click(f.v(R.id.cb_type))
        assertEquals(listOf("面议", "面议"), (0..1).map { text(item(list, it).findViewById(R.id.et_salary)) })
        click(f.v<Button>(R.id.btn_publish))
        // The activity finishes once the server accepts, so the toast and the stored program are
        // checked only after that.
        waitFor { act.isFinishing }
        assertEquals("项目发布成功\n本次消耗1次匹配次数", lastToast())

        val p = program()
        // The stored dates are expected as this month's prefix from the pattern yyyy-MM- followed
        // by days 10, 15 and 20.
        val month = SimpleDateFormat("yyyy-MM-").format(Date())
        assertEquals("光明路住宅楼", p["name"].asString)
        assertEquals("新疆第一建筑公司", p["construction"].asString)
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区人民路", p["address"].asString)
        assertEquals("乌鲁木齐市", p["city"].asString)
        assertEquals("六层住宅主体施工", p["descript"].asString)
        val plan = p["programPlan"].asJsonObject
        // Each expected value pairs with the key at the same index in the second list, so a new
        // key needs its value at the same position. 点工 goes with plan(dayWork = true).
        assertEquals(listOf("点工", "1200", month + "10", month + "15", month + "20", "平方米", "日", "班组自带", "无需设备", "企业提供", "班组自理", "清水墙面"),
                listOf("recruitType", "area", "intoDate", "buildDate", "finishDate", "areaUnit", "secycle", "material", "device", "dinner", "stay", "technique").map { plan[it].asString })
        // Only the two remaining trades are stored, with their counts kept and salary 面议 from the
        // negotiable box.
        assertEquals(listOf("钢筋工 6 面议", "木工 4 面议"), p["programWorkerList"].asJsonArray.map {
            val w = it.asJsonObject
            "${w["workerCatalogName"].asString} ${w["workerNum"].asInt} ${w["salary"].asString}"
        })
        // publishNum 0 pairs with certifiedCompany(1) at the start and this one publish, and a
        // consume row in publishcardlog records it.
        assertEquals(0, refreshAccount().companyList[0].publishNum)
        assertTrue(rows("publishcardlog").any { it.asJsonObject["ctype"].asString == "consume" })
    }
}

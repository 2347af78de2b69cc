/*
 * Tests the publish-count record screen reached from PublishTimesActivity. It builds a known
 * history: 30 default grants, grants of 3 and 2, one paid purchase and one published project. It
 * then checks the total, the row texts, paging by load-more, and filters by type and month. A
 * second test applies a type filter while the first page is still loading and expects only
 * matching rows.
 */
package com.pelriren.xinjianggong.enterprise.publish

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.ProjectTimesDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishTimesActivity
import com.pelriren.baselibrary.widget.CustomActionBar
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

class ProjectTimesDetailTest : PublishBase() {

    @Test
    fun countRecordsByTypeAndMonth() {
        val token = signIn()
        // With the default grant adding one count, the total is 30 + 3 + 2 + 1 bought − 1 used =
        // 35, and the history holds 34 records.
        repeat(30) { standin("publish/grant", "phone" to PHONE) }
        standin("publish/grant", "phone" to PHONE, "num" to 3, "invaridDate" to "2030-12-31")
        standin("publish/grant", "phone" to PHONE, "num" to 2)
        // A bought count: the order, then the payment platform reports it paid.
        val order = call("api/company/front/order/add", token, "pid" to 1, "payType" to "aliPay").getAsJsonObject("data")
        // The order counts only after the paid callback marks it paid, which yields the "付费购买 购买成功
        // +1" row.
        standin("publish/paid", "id" to order["id"].asLong)
        // A project published earlier used one count.
        call("api/company/front/program/add", token, "name" to "光明路住宅楼", "address" to "人民路",
                "programWorkerString" to """{"rootIDs":"1","rootNames":"土建","data":[{"rootID":"1","workerCatalogID":"11","workerNum":"6"}]}""")
        refreshAccount()

        val times = start(PublishTimesActivity::class.java).get()
        waitFor { text(times.v(R.id.tv_publish_times)) == "35" }
        times.v<CustomActionBar>(R.id.custom_action_bar).findViewById<android.view.View>(R.id.tv_right).performClick()
        val act = start(ProjectTimesDetailActivity::class.java, nextStarted()).get()
        val list = act.v<RecyclerView>(R.id.recyclerView)
        // Builds a "date status name count" line for each of the first n rows, read from the bound
        // item views.
        fun shown(n: Int = act.data.size) = (0 until n).map { i ->
            listOf(R.id.tv_date, R.id.tv_status, R.id.tv_project_name, R.id.tv_count).joinToString(" ") { text(item(list, i).findViewById(it)) }
        }
        // All records are created during the test, so every row carries today's month and day.
        val today = SimpleDateFormat("MM.dd").format(Date())
        waitFor { act.data.size == 30 }
        // Rows come newest first: the use, then the purchase, then the grant of 2, then the grant
        // of 3.
        assertEquals(listOf("$today 消费 项目：光明路住宅楼 -1", "$today 付费购买 购买成功 +1", "$today 平台赠送 长期 +2", "$today 平台赠送 有效期至 2030-12-31 +3"), shown(4))
        // A full page of 30: pulling up at the end (the layout calls its load-more listener) brings the rest.
        val refresh = act.v<SmartRefreshLayout>(R.id.refreshLayout)
        // The load-more listener is private, so it is read by reflection and called directly; the
        // page of 30 plus 4 more makes 34.
        val loadMore = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (loadMore.get(refresh) as OnLoadMoreListener).onLoadMore(refresh)
        waitFor { act.data.size == 34 }

        click(act.v(R.id.tv_choose_status))
        // tv_select_02 keeps only purchases: one row.
        click(act.v(R.id.tv_select_02))
        click(act.v(R.id.tv_ensure))
        waitFor { act.data.size == 1 }
        assertEquals(listOf("$today 付费购买 购买成功 +1"), shown())

        click(act.v(R.id.tv_choose_status))
        click(act.v(R.id.tv_select_03))
        click(act.v(R.id.tv_ensure))
        // tv_select_03 keeps only use, the single "consume" record.
        waitFor { act.data.size == 1 && act.data[0].ctype == "consume" }
        // This month holds it; the first month the picker offers holds none.
        click(act.v(R.id.tv_choose_time))
        // pick with no indexes confirms the wheels as offered, which is this month, so the use
        // record stays.
        pick()
        waitFor { act.data.size == 1 }
        click(act.v(R.id.tv_choose_time))
        // Turning both wheels to index 0 picks the earliest month offered, which has no records
        // and leaves the list empty.
        pick(0, 0)
        settle(1500)
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun filterChosenWhileTheFirstPageLoadsShowsOnlyItsRows() {
        val token = signIn()
        standin("publish/grant", "phone" to PHONE)
        call("api/company/front/program/add", token, "name" to "光明路住宅楼", "address" to "人民路",
                "programWorkerString" to """{"rootIDs":"1","rootNames":"土建","data":[{"rootID":"1","workerCatalogID":"11","workerNum":"6"}]}""")
        refreshAccount()
        // The user picks "消费" and applies it before the first page (all types) has come back.
        lateinit var act: ProjectTimesDetailActivity
        answersHeldDuring {
            act = start(ProjectTimesDetailActivity::class.java).get()
            act.v<android.view.View>(R.id.tv_select_03).performClick()
            act.v<android.view.View>(R.id.tv_ensure).performClick()
        }
        // The rows may contain only "consume" records; an all-types first page answered late must
        // not replace the filtered list.
        assertEquals(listOf("consume"), act.data.map { it.ctype })
    }
}

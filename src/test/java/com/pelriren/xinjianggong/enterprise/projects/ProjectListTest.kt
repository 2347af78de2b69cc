/*
 * Robolectric tests of the company's project list on MainActivity's workbench tab: paging,
 * filtering, pull-to-refresh, opening detail and rating screens, surviving recreation, and
 * dropping a list answer that arrives after the screen is gone. Each test seeds projects through
 * publish and standin, then reaches a WorkFragment through workList. Because loading is
 * asynchronous, every check polls with waitFor instead of asserting at once. row scrolls a
 * RecyclerView position into view before reading it, since holders exist only for laid-out
 * positions.
 */
package com.pelriren.xinjianggong.enterprise.projects

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EvaluateMonitorActivity
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean.ProjectInfoBean
import com.pelriren.xinjianggong.enterprise.fragment.WorkFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkStationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ProjectListTest : ProjectBase() {

    /** MainActivity's "工作台" page and its "进行中" (0) or "已完成" (1) list. */
    private fun workList(page: Int = 0): Pair<MainActivity, WorkFragment> {
        // Each call starts a new MainActivity, so the list is loaded fresh from the server rather
        // than reused from an earlier call.
        val main = start(MainActivity::class.java).get()
        // Main tab 1 is the workbench; settle lets the fragment transaction run so
        // WorkStationFragment and its views exist before they are looked up.
        main.tbMain.getTabAt(1)!!.select()
        settle()
        val station = main.supportFragmentManager.fragments.filterIsInstance<WorkStationFragment>().first()
        station.requireView().findViewById<TabLayout>(R.id.tb_workstation).getTabAt(page)!!.select()
        settle()
        // The inner tab index doubles as the index into station.fragments, so page 0 and page 1
        // must stay in the same order as the tabs.
        return main to station.fragments[page] as WorkFragment
    }

    private fun row(f: WorkFragment, n: Int): View {
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // scrollToPosition only requests a layout, so the holder is polled for until a pass has
        // bound that position.
        rv.scrollToPosition(n)
        waitFor { rv.findViewHolderForAdapterPosition(n) != null }
        return rv.findViewHolderForAdapterPosition(n)!!.itemView
    }

    @Test
    fun listPagesFiltersRefreshesAndOpensDetail() {
        // Eleven projects against a first page of ten: row 0 is the newest, "项目11", and the
        // eleventh appears only after loading more, as row 10, "项目1".
        val ids = (1..11).map { publish("项目$it") }
        // Only ids[0] moves to building, which gives it the "施工中" label and makes it the single
        // match for the filter chosen below.
        standin("project/status", "programID" to ids[0], "status" to "building")
        val (_, f) = workList()
        waitFor { f.data.size == 10 }
        assertTrue(texts(row(f, 0)).containsAll(listOf("项目11", "北京市 北京市", "待匹配")))
        pull(f.requireView(), more = true)
        waitFor { f.data.size == 11 }
        assertTrue(texts(row(f, 10)).containsAll(listOf("项目1", "施工中")))

        click(row(f, 0).findViewById(R.id.tv_detail))
        val detail = started(WorkProjectDetailActivity::class.java)
        // Row 0 holds the newest project, ids[10], and the detail screen receives that row's bean
        // under "myProjectInfo".
        assertEquals(ids[10], detail.getParcelableExtra<ProjectInfoBean>("myProjectInfo")!!.id)

        val v = f.requireView()
        click(v.findViewById(R.id.tv_show_select_items))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_select_items).visibility)
        // The filter applies only on tv_submit; after that the list holds just ids[0] and the
        // panel is hidden again.
        click(v.findViewById(R.id.tv_item_05))
        click(v.findViewById(R.id.tv_submit))
        waitFor { f.data.map { it.id } == listOf(ids[0]) }
        assertEquals(View.GONE, v.findViewById<View>(R.id.ll_select_items).visibility)

        // Once ids[0] is finished it leaves the in-progress list, so a refresh empties the list
        // and the ll_publish area is shown.
        standin("project/status", "programID" to ids[0], "status" to "finish")
        pull(f.requireView(), more = false)
        waitFor { f.data.isEmpty() && v.findViewById<View>(R.id.ll_publish).isShown }
    }

    @Test
    fun finishedTabOffersRatingThenViewing() {
        // Status decides the tab: the "finish" project lists under 已完成 (page 1), and the
        // "beupload" one under 进行中 (page 0).
        val id = publish("完工项目", "finish")
        publish("进行项目", "beupload")
        val (_, doing) = workList(0)
        waitFor { doing.data.size == 1 }
        assertTrue(texts(row(doing, 0)).containsAll(listOf("进行项目", "班组长已接受，请完成合同确认", "合作班组长 张建国")))
        val (_, done) = workList(1)
        waitFor { done.data.size == 1 }
        val r = row(done, 0)
        assertTrue(texts(r).containsAll(listOf("完工项目", "已完成", "评价班组")))
        // On an unrated finished row, tv_right opens EvaluateMonitorActivity with that row's bean.
        click(r.findViewById(R.id.tv_right))
        val rate = started(EvaluateMonitorActivity::class.java)
        assertEquals(id, rate.getParcelableExtra<ProjectInfoBean>("myProjectInfo")!!.id)

        // The rating is added through the API directly; a fresh list then turns the same button
        // into "查看评价", which opens the screen with isDetail set.
        ok(call("api/company/front/rate/add", token, "programID" to id, "content" to "好"))
        val (_, again) = workList(1)
        waitFor { again.data.size == 1 }
        assertTrue(texts(row(again, 0)).contains("查看评价"))
        click(row(again, 0).findViewById(R.id.tv_right))
        assertTrue(started(EvaluateMonitorActivity::class.java).getBooleanExtra("isDetail", false))
    }

    @Test
    fun workbenchPagesComeBackAfterRecreationAndANewView() {
        publish("完工项目", "finish")
        publish("进行项目", "beupload")
        val controller = start(MainActivity::class.java)
        controller.get().tbMain.getTabAt(1)!!.select()
        settle()
        // recreate tears the activity down and restores it from saved state, so the workbench tab
        // and its pages must come back without another select.
        controller.recreate()
        settle()
        // The restored page still lists the projects under way.
        val main = controller.get()
        val station = main.supportFragmentManager.fragments.filterIsInstance<WorkStationFragment>().first()
        waitFor { texts(station.requireView()).contains("进行项目") }
        assertFalse(texts(station.requireView()).contains("完工项目"))
        // The workbench's view destroyed and made again (as on coming back from a back stack): its pages are there.
        main.supportFragmentManager.beginTransaction().detach(station).commitNow()
        main.supportFragmentManager.beginTransaction().attach(station).commitNow()
        settle()
        assertEquals(2, station.requireView().findViewById<ViewPager2>(R.id.vp2_workerstation).adapter?.itemCount)
    }

    @Test
    fun listAnsweredAfterLeavingTheWorkbenchIsDropped() {
        publish("进行项目", "beupload")
        val controller = start(MainActivity::class.java)
        settle()
        // The assertion requires answersHeldDuring to return an empty list of Throwables for the
        // whole sequence of opening and leaving.
        assertEquals(listOf<Throwable>(), answersHeldDuring {
            controller.get().tbMain.getTabAt(1)!!.select()
            // The workbench's list asked for; the user leaves before it comes.
            waitFor {
                // Each poll advances the main looper 40 ms until OkHttp's dispatcher shows a
                // program/list call still running, so the teardown below happens while that call
                // is in flight.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
                client().dispatcher.runningCalls().any { it.request().url.encodedPath.endsWith("program/list") }
            }
            controller.pause().stop().destroy()
        })
    }
}

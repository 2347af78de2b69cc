/*
 * Tests the leader lists behind the home page's trade tabs and the leader profile screen, using
 * HomeSteps to sign in, start MainActivity and wait for lists to lay out. One test moves through a
 * trade tab, pull-to-refresh, the 全部 tab with paging and its category panel, and then a profile
 * with its three pages, before returning to the home page. The other test opens a matched leader's
 * profile with the extras a project row sends and checks that inviting finishes the screen and
 * updates the project row on the server.
 */
package com.pelriren.xinjianggong.enterprise.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.google.android.material.tabs.TabLayout
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MonitorInfoActivity
import com.pelriren.xinjianggong.enterprise.fragment.AppraiseMonitorListFragment
import com.pelriren.xinjianggong.enterprise.fragment.MonitorInfoFragment
import com.pelriren.xinjianggong.enterprise.fragment.MonitorWorkExperienceFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A tall screen, so every row of a list shows. */
@Config(qualifiers = "h2000dp")
class LeaderTest : HomeSteps() {

    /**
     * Each tab page and each profile page keeps its list under the same recyclerView id, so one
     * lookup serves all of them.
     */
    private fun list(page: View) = page.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Only rows that are laid out are read, so the names are those on screen; the tall screen
     * setting keeps every row laid out.
     */
    private fun names(page: View): List<String> = list(page).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_monitor_name).text.toString() }
    }

    @Test
    fun tradeTabsListLeadersAndRowOpensProfile() {
        signInCertified()
        val main = startMain()
        val proxy = proxy(main)
        val tabs = proxy.requireView().findViewById<TabLayout>(R.id.tl_worker_category)
        tabs.getTabAt(1)!!.select()
        until { proxy.fragments[1].view != null }
        val carpenters = proxy.fragments[1].requireView()
        // The names are compared in the order the server answers them.
        until { names(carpenters) == listOf("张建国", "陈国平", "吴春生") }
        // A new carpenter signs up; pulling the list down shows them.
        standin("home/leader", "realName" to "郑新木", "phone" to "13900000099", "catalogIDs" to "12", "rate" to 3.5)
        // The new leader carries catalog 12, the same as the carpenters on this tab, so after the
        // pull the name is added at the end of the list.
        pull(carpenters)
        until { names(carpenters) == listOf("张建国", "陈国平", "吴春生", "郑新木") }

        // 全部: the category panel opens; every leader, ten a page, then the rest.
        tabs.getTabAt(4)!!.select()
        until { proxy.fragments[4].view != null }
        val panel = proxy.requireView().findViewById<View>(R.id.cl_all_categories)
        // Selecting 全部 opens the category panel over the trade pages.
        assertEquals(View.VISIBLE, panel.visibility)
        val all = proxy.fragments[4].requireView()
        // The first page holds ten leaders; loading more adds the other three, 10 + 3 = 13.
        until { list(all).adapter?.itemCount == 10 }
        loadMore(all)
        until { list(all).adapter?.itemCount == 13 }
        // Picking 钢筋工 in the panel lists the steel fixers and closes the panel.
        val grid = proxy.requireView().findViewById<RecyclerView>(R.id.rv_categories)
        // The grid's row at position 1 exists only once the panel's grid has laid out, so the test
        // waits for it.
        until { grid.findViewHolderForAdapterPosition(1) != null }
        val steel = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("钢筋工", steel.findViewById<TextView>(R.id.tv_child_catalog).text.toString())
        steel.performClick()
        // Both the filtered list and the closed panel are waited for, since neither changes at
        // once.
        until { names(all) == listOf("李卫东", "黄明亮") && panel.visibility == View.GONE }

        list(all).getChildAt(0).findViewById<View>(R.id.tv_see_card).performClick()
        // Robolectric records the started intent but does not launch it, so the test starts
        // MonitorInfoActivity with that intent itself.
        val profile = start(MonitorInfoActivity::class.java, nextStarted()).get()
        until { profile.findViewById<TextView>(R.id.tv_name).text.toString() == "李卫东" }
        // Opened from this list the profile shows no actions, unlike the matched-leader profile in
        // the next test, which is given project extras and can invite.
        assertEquals(View.GONE, profile.findViewById<View>(R.id.ll_actions).visibility)
        page<MonitorInfoFragment>(profile)!!.findViewById<RecyclerView>(R.id.rv_monitor).getChildAt(0).performClick()
        assertEquals("https://api.example:8082/files/leader5002a.png", nextStarted().getStringExtra("imageUrl"))
        val pages = profile.findViewById<TabLayout>(R.id.tb_monitor)
        // Phone, age and regions fill in only after the profile's answer arrives.
        until { texts(profile.window.decorView).containsAll(listOf("13900000002", "25", "北京市、河北省")) }
        pages.getTabAt(1)!!.select()
        // The second and third profile pages, work history and appraisals, each load two entries.
        until { page<MonitorWorkExperienceFragment>(profile)?.let { list(it).adapter?.itemCount == 2 &&
                texts(it).containsAll(listOf("亦庄办公楼混凝土浇筑", "大兴物流园钢筋工程")) } == true }
        pages.getTabAt(2)!!.select()
        until { page<AppraiseMonitorListFragment>(profile)?.let { list(it).adapter?.itemCount == 2 &&
                texts(it).contains("配合较好。") } == true }
        // The pager has dropped the 首页 tab's page: leaving the bottom page and coming back, then
        // its tab, shows the home page again.
        val bottom = main.findViewById<TabLayout>(R.id.tb_main)
        bottom.getTabAt(2)!!.select()
        advance()
        bottom.getTabAt(0)!!.select()
        advance()
        tabs.getTabAt(0)!!.select()
        // A banner count of 2 shows the home page has been rebuilt and has loaded its banner
        // again.
        until { proxy.fragments[0].view?.let { (it.findViewById<BGABanner>(R.id.banner_guide_content).getChildAt(0) as ViewPager).adapter?.count == 2 } == true }
    }

    @Test
    fun profileOfMatchedLeaderInvitesThem() {
        val token = signInCertified()
        val project = publish(token, "四号楼钢筋", 11)
        standin("project/match", "programID" to project)
        // The match row gives the leader's id and the match id, and the program row gives the
        // company and account ids for the extras.
        val match = row("match", "programID", "$project")
        val program = row("program", "id", "$project")
        // The extras a row of the project's matched leaders sends.
        val profile = start(MonitorInfoActivity::class.java, Intent().putExtra("monitorId", match.get("workerID").asLong)
                .putExtra("programID", project).putExtra("companyID", program.get("companyID").asLong)
                .putExtra("accountID", program.get("accountID").asLong).putExtra("rightFlag", "y")
                .putExtra("matchID", match.get("id").asLong)).get()
        // A filled name shows the profile's answer has arrived before the invite is tapped.
        until { profile.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        profile.findViewById<View>(R.id.tv_invite).performClick()
        until { profile.isFinishing }
        // Inviting finishes the profile with RESULT_OK, and the project turns to "inviting" with
        // the matched leader's id as its workerID.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        assertEquals("inviting", row("program", "id", "$project").get("status").asString)
        assertEquals(match.get("workerID").asLong, row("program", "id", "$project").get("workerID").asLong)
    }
}

/*
 * Tests the two project detail screens: WorkProjectDetailActivity from the workbench and
 * ProjectDetailActivity from the home page. Both receive info(id) as their parcelable extra. The
 * tests check what each screen shows at a stage, opening a leader's card, matching again and
 * closing a settled project. They also check that both screens survive recreation, that answers
 * landing after the user left throw nothing, and that a project with null contract photos asks for
 * them without showing a dialog.
 */
package com.pelriren.xinjianggong.enterprise.projects

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MonitorInfoActivity
import com.pelriren.xinjianggong.enterprise.activity.ProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.fragment.MatchMonitorFragment
import com.pelriren.xinjianggong.enterprise.fragment.MatchProgressFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProjectDetailTest : ProjectBase() {

    @Test
    fun detailShowsLeaderTabsAndTheStageAction() {
        val id = publish("详情项目", "beupload")
        val a = openDetail(id)
        // Waits for the stage action text, the sign that the progress tab has loaded. At beupload
        // that action stays disabled until photos are uploaded.
        waitFor { a.text(R.id.tv_into) == "上传合同" }
        assertEquals("张建国", a.text(R.id.tv_enterprise_name))
        assertEquals("联系人电话：13900000001", a.text(R.id.tv_contacts))
        val bar = a.findViewById<CustomActionBar>(R.id.custom_action_bar)
        assertTrue(texts(bar).contains("详情项目"))
        // The close action is absent at beupload; the settled-project test below sees it at
        // settleconfirm.
        assertFalse(texts(bar).contains("关闭项目"))
        val tabs = a.findViewById<TabLayout>(R.id.tb_project)
        // The four tabs must appear in exactly this order.
        assertEquals(listOf("项目进度", "项目说明", "施工计划", "工人详情"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertFalse(a.findViewById<View>(R.id.tv_into).isEnabled)
        assertEquals("等待上传", (a.progressView(R.id.tv_contract_status) as TextView).text)

        click(a.findViewById(R.id.tv_enterprise_info))
        // The card receives monitorId 5001, the first leader matched in publish, along with the
        // project's matchID and showActionView false.
        val card = started(MonitorInfoActivity::class.java)
        assertEquals(5001L, card.getLongExtra("monitorId", 0))
        assertEquals(program(id)["matchID"].asLong, card.getLongExtra("matchID", 0))
        assertFalse(card.getBooleanExtra("showActionView", true))
    }

    @Test
    fun matchedLeadersOpenTheirCardAndMatchAgain() {
        val id = publish("匹配项目", "matched")
        // isMatch true opens the screen on the matched leaders' tab.
        val a = start(ProjectDetailActivity::class.java, Intent().putExtra("isMatch", true)
                .putExtra("myProjectInfo", info(id) as Parcelable)).get()
        val tabs = a.findViewById<TabLayout>(R.id.tbl)
        waitFor { tabs.tabCount == 4 }
        assertEquals("匹配班组长", tabs.getTabAt(0)!!.text)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Both leaders from publish's match step must be rows. Requiring the second holder to be
        // bound shows that both rows were laid out.
        waitFor { rv.adapter?.itemCount == 2 && rv.findViewHolderForAdapterPosition(1) != null }
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(first).containsAll(listOf("张建国", "工人数量 30", "4.9")))
        assertTrue(texts(rv.findViewHolderForAdapterPosition(1)!!.itemView).contains("陈国平"))

        click(first.findViewById(R.id.tv_detail))
        // The card is started for a result, carrying the leader's id and the program id.
        val card = shadowOf(a).nextStartedActivityForResult
        assertEquals(MonitorInfoActivity::class.java.name, card.intent.component!!.className)
        assertEquals(5001L, card.intent.getLongExtra("monitorId", 0))
        assertEquals(id, card.intent.getLongExtra("programID", 0))

        // Rematching finishes the screen, resets the project to created and sets every match row's
        // inviteStatus to c.
        click(a.findViewById(R.id.btn_rematch))
        waitFor { lastToast() == "项目已重新匹配" }
        assertTrue(a.isFinishing)
        assertEquals("created", status(id))
        assertTrue(table("match").all { it["inviteStatus"].asString == "c" })
    }

    @Test
    fun settledProjectCanBeClosed() {
        // At settleconfirm the action bar offers closing. Confirming the dialog sets the status to
        // cancel and finishes the screen.
        val id = publish("结束项目", "settleconfirm")
        val a = openDetail(id)
        val bar = a.findViewById<CustomActionBar>(R.id.custom_action_bar)
        assertTrue(texts(bar).contains("关闭项目"))
        bar.findViewById<View>(R.id.tv_right).performClick()
        waitFor { dialogTexts().contains("确定要关闭此项目？") }
        dialogButton().performClick()
        waitFor { lastToast() == "项目已关闭" }
        assertTrue(a.isFinishing)
        assertEquals("cancel", status(id))
    }

    @Test
    fun detailScreensSurviveRecreation() {
        val id = publish("重建项目", "beupload")
        // The workbench's detail: after recreation (rotation, a restored process) it shows the project again.
        val work = start(WorkProjectDetailActivity::class.java, Intent().putExtra("myProjectInfo", info(id) as Parcelable)
                .putExtra("inviteStatus", "ba"))
        waitFor { work.get().fragments.isNotEmpty() }
        // Recreation builds a new instance. The wait that follows checks that this instance
        // resumed its fragment and shows the stage text again.
        work.recreate()
        waitFor { work.get().fragments.isNotEmpty() && work.get().fragments[0].isResumed && work.get().text(R.id.tv_into) == "上传合同" }
        // The home page's detail, with the progress tab and with the matched leaders' tab.
        for ((extras, first) in listOf(Intent() to MatchProgressFragment::class.java, Intent().putExtra("isMatch", true) to MatchMonitorFragment::class.java)) {
            val detail = start(ProjectDetailActivity::class.java, extras.putExtra("myProjectInfo", info(id) as Parcelable))
            waitFor { detail.get().findViewById<TabLayout>(R.id.tbl).tabCount == 4 }
            detail.recreate()
            waitFor { detail.get().findViewById<TabLayout>(R.id.tbl).tabCount == 4 }
            waitFor { detail.get().supportFragmentManager.fragments.any { first.isInstance(it) && it.isResumed } }
        }
    }

    @Test
    fun answersLandingAfterTheUserLeftAreDropped() {
        // The leaders' list pulled down, then the match again: the user leaves before each answer.
        val matched = publish("离开项目", "matched")
        // Two actions run while answers are held: pulling the list to refresh, and tapping
        // rematch. Each is followed at once by destroying the screen.
        for (act in listOf<(ProjectDetailActivity) -> Unit>({ pull(it.window.decorView, more = false) },
                { it.findViewById<View>(R.id.btn_rematch).performClick() })) {
            val detail = start(ProjectDetailActivity::class.java, Intent().putExtra("isMatch", true)
                    .putExtra("myProjectInfo", info(matched) as Parcelable))
            waitFor { detail.get().findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 2 }
            assertEquals(listOf<Throwable>(), answersHeldDuring {
                act(detail.get())
                detail.pause().stop().destroy()
            })
        }
        // The progress tab's 验收完成.
        val inspect = publish("验收项目", "beinspect")
        val detail = start(ProjectDetailActivity::class.java, Intent().putExtra("myProjectInfo", info(inspect) as Parcelable))
        lateinit var upload: TextView
        waitFor {
            // The progress fragment or its view may not exist yet; returning false from the lambda
            // keeps the wait going.
            upload = detail.get().supportFragmentManager.fragments.firstOrNull { it is MatchProgressFragment }?.view?.findViewById(R.id.tv_upload) ?: return@waitFor false
            upload.text.toString() == "验收完成"
        }
        assertEquals(listOf<Throwable>(), answersHeldDuring {
            upload.performClick()
            detail.pause().stop().destroy()
        })
        // The status still reaches inspected, so the acceptance got through even though the screen
        // was destroyed before its answer.
        assertEquals("inspected", status(inspect))
    }

    @Test
    fun progressWithoutContractPhotosAsksForThem() {
        val id = publish("待传合同", "beupload")
        // The server may send a project without contract photos as null.
        val detail = start(ProjectDetailActivity::class.java, Intent().putExtra("myProjectInfo", info(id).apply { agreeImgUrl = null } as Parcelable)).get()
        waitFor { detail.supportFragmentManager.fragments.any { it is MatchProgressFragment && it.isResumed } }
        settle()
        val upload = detail.supportFragmentManager.fragments.first { it is MatchProgressFragment }.requireView().findViewById<TextView>(R.id.tv_upload)
        assertEquals("确认上传", upload.text.toString())
        assertTrue(upload.isEnabled)
        assertEquals(null, dialog())
    }
}

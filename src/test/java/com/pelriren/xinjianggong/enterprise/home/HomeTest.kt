/*
 * Drives the enterprise app's home screens under Robolectric against a server whose state the
 * tests set with standin and read back with row, using the steps HomeSteps shares. Each test signs
 * in, seeds projects or account fields, starts MainActivity and then waits with until or advance
 * before asserting, because lists, banners and counters fill only after answers arrive and the
 * main looper's clock runs. The tests cover the home page's counters and project list, the publish
 * button's account checks, tab switching and re-matching, recreation, and answers that land after
 * the screen is torn down.
 */
package com.pelriren.xinjianggong.enterprise.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.google.android.material.tabs.TabLayout
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.activity.MarginRecordActivity
import com.pelriren.xinjianggong.enterprise.activity.ProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishTimesActivity
import com.pelriren.xinjianggong.enterprise.activity.SettingActivity
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.fragment.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** A tall screen, so every row of a list shows. */
@Config(qualifiers = "h2000dp")
class HomeTest : HomeSteps() {

    @Test
    fun homePageShowsBannerCountersAndProjects() {
        // signInCertified calls refreshAccount after setting the certification, so the account is
        // certified before MainActivity starts.
        val token = signInCertified()
        publish(token, "一号楼木工模板")
        // Catalog 11 gives this project a different trade from the default 12, and only this
        // project is matched, so the list holds one matched and one still-matching project.
        val matched = publish(token, "二号楼钢筋绑扎", 11)
        standin("project/match", "programID" to matched)
        val main = startMain()
        val proxy = proxy(main)
        val home = proxy.fragments[0].requireView()
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        // until advances the looper 40 ms per try, which lets the RecyclerView lay out both rows;
        // checking childCount at once would see none.
        until { list.childCount == 2 }
        // The banner and the counters come in their own answers.
        idleNetwork()
        val tabs = proxy.requireView().findViewById<TabLayout>(R.id.tl_worker_category)
        // The category tabs put 首页 first and 全部 last, so index 1 is 木工 and index 4 is 全部; other
        // tests select tabs by these indexes.
        assertEquals(listOf("首页", "木工", "钢筋工", "电工", "全部"), (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_name).text.toString()
        })
        // The BGABanner's first child is its ViewPager, and the adapter count is the number of
        // banner pages answered.
        assertEquals(2, (home.findViewById<BGABanner>(R.id.banner_guide_content).getChildAt(0) as ViewPager).adapter!!.count)
        // The leader count is read from the server's row, so the expected texts follow whatever
        // the match standin produced. The 用工人数 counter expects "10" because each publish sends
        // workerNum 5, and 5 + 5 = 10; 合作班组 is "0" since neither project has a team leader.
        val leaders = row("program", "name", "二号楼钢筋绑扎").get("matchTotal").asInt
        // 合作班组 (projects with a team leader), 用工人数, 匹配班组长
        assertEquals(listOf("0", "10", "$leaders"), listOf(R.id.tv_match_amount, R.id.tv_monitor_amount, R.id.tv_worker_amount)
                .map { home.findViewById<TextView>(it).text.toString() })
        // containsAll leaves the row order open; the matched row shows its leader count and the
        // unmatched row the matching message.
        assertTrue(texts(list).containsAll(listOf("二号楼钢筋绑扎", "已为您匹配到${leaders}位班组长", "一号楼木工模板", "正在为您匹配中...")))
        // The first-pass tip closes for good.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_publish_tips).visibility)
        // The tip stays gone after leaving and coming back to the home page, which the test checks
        // at its end.
        home.findViewById<View>(R.id.tv_close).performClick()
        assertEquals(View.GONE, home.findViewById<View>(R.id.ll_publish_tips).visibility)
        // The first row must be 二号楼钢筋绑扎, published second, because the extra checked below carries
        // its id.
        list.getChildAt(0).findViewById<View>(R.id.tv_detail).performClick()
        val detail = nextStarted()
        assertEquals(ProjectDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(matched, detail.getParcelableExtra<MyProjectListResultBean.ProjectInfoBean>("myProjectInfo")!!.id)

        // A project published meanwhile shows, with the counters, when the user comes back to the home page.
        publish(token, "三号楼混凝土", 13)
        // Selecting bottom tab 2 and then tab 0 makes the home page show again, which is when it
        // reloads its projects and counters.
        val pages = main.findViewById<TabLayout>(R.id.tb_main)
        pages.getTabAt(2)!!.select()
        advance()
        pages.getTabAt(0)!!.select()
        // "15" is the earlier 10 plus the 5 workers of the third project, and the list grows to
        // three rows.
        until { list.childCount == 3 && home.findViewById<TextView>(R.id.tv_monitor_amount).text.toString() == "15" }
        assertEquals(View.GONE, home.findViewById<View>(R.id.ll_publish_tips).visibility)
    }

    @Test
    fun publishButtonsRunAccountChecks() {
        // Only signed in, with no certification set.
        signIn()
        var main = startMain()
        var home = proxy(main).fragments[0].requireView()
        // Not certified: the certification tip, the wizard opens at once, the badge leads to certification.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_long_tip).visibility)
        // Without certification the wizard opens at once, with no dialog first.
        home.findViewById<View>(R.id.iv_publish).performClick()
        assertEquals(PublishProjectActivity::class.java.name, startedClass())
        // The certification badge sits in the proxy fragment's view, not in the home page's view.
        proxy(main).requireView().findViewById<View>(R.id.iv_authentication_02).performClick()
        assertEquals(EnterprisePaperActivity::class.java.name, startedClass())

        // A new MainActivity is started so the home page reads the now certified account.
        signInCertified()
        main = startMain()
        home = proxy(main).fragments[0].requireView()
        val publish = home.findViewById<View>(R.id.iv_publish)
        // tap waits 450 ms first, so repeated taps on the same button are not merged into one
        // double click.
        tap(publish)
        // No grant of publish times has been set yet, so the dialog reports zero left and its
        // button leads to buying times.
        assertTrue(dialogTexts().contains("当前剩余次数0次"))
        clickDialog()
        assertEquals(PublishTimesActivity::class.java.name, startedClass())

        // With two times granted the count check passes, and the deposit under check (w) is what
        // blocks next.
        standin("publish/grant", "phone" to PHONE, "num" to 2)
        standin("certification/company", "phone" to PHONE, "depositFlag" to "w")
        tap(publish)
        assertTrue(dialogTexts().contains("保证金目前还处于核验中，\n还请您耐心等待"))
        clickDialog()
        assertEquals(MarginRecordActivity::class.java.name, startedClass())

        // A license end date in the past brings up the expiry reminder, whose button leads back to
        // the company papers.
        standin("certification/company", "phone" to PHONE, "depositFlag" to "y", "licenseInvalidDate" to "2020-01-01 00:00:00")
        tap(publish)
        assertTrue(dialogTexts().contains("资质过期提醒"))
        clickDialog()
        assertEquals(EnterprisePaperActivity::class.java.name, startedClass())

        // With the license flag cleared every check passes and no dialog shows; the wizard start
        // is waited for with until because it comes after the account answers.
        standin("certification/company", "phone" to PHONE, "licenseInvalidFlag" to "n")
        tap(publish)
        until { shadowOf(main.application).peekNextStartedActivity() != null }
        assertEquals(PublishProjectActivity::class.java.name, startedClass())

        // A returned deposit, paid again in full: the return no longer blocks.
        standin("certification/company", "phone" to PHONE, "returnDepositFlag" to "y", "depositAmount" to 3000, "paidPositAmount" to 3000)
        // The deposit amount and the paid amount are both 3000, so the returned deposit counts as
        // paid in full.
        tap(publish)
        until { shadowOf(main.application).peekNextStartedActivity() != null }
        assertEquals(PublishProjectActivity::class.java.name, startedClass())
    }

    @Test
    fun pagesSwitchByTabsTipExtrasAndMatchAgain() {
        // bankFlag w is passed in place of y, and the home tip then reports that the company data
        // is under review.
        val token = signInCertified("bankFlag" to "w")
        // The project is matched, then invited, then the leader refuses, so the workbench offers
        // 重新匹配 for it.
        val refused = publish(token, "三号楼木工")
        standin("project/match", "programID" to refused)
        standin("project/invite", "programID" to refused)
        standin("project/leader", "programID" to refused, "action" to "refuse")
        val main = startMain()
        val tabs = main.findViewById<TabLayout>(R.id.tb_main)
        assertEquals(listOf("首页", "工作台", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val home = proxy(main).fragments[0].requireView()
        assertEquals("您提交的企业资料正在审核中！", home.findViewById<TextView>(R.id.tv_tips).text.toString())
        // The submit area switches the pager to page 2, 我的, where the paper status reads 审核中.
        home.findViewById<View>(R.id.ll_submit).performClick()
        until { page<MyFragment>(main)?.findViewById<TextView>(R.id.tv_enterprise_paper)?.text.toString() == "审核中" }
        assertEquals(2, main.vp2Main.currentItem)
        assertEquals("等待资质审核", page<MyFragment>(main)!!.findViewById<TextView>(R.id.tv_publish_num).text.toString())

        tabs.getTabAt(1)!!.select()
        advance()
        assertEquals(1, main.vp2Main.currentItem)
        // findText returns a function that searches the current view tree on every call, so until
        // can retry it while the workbench lays out.
        val again = findText(main.window.decorView, "重新匹配")
        until { again() != null }
        again()!!.performClick()
        assertTrue(dialogTexts().contains("本项目已进入重新匹配阶段\n请留意匹配班组长变化"))
        clickDialog()
        // Confirming 重新匹配 sends the pager back to page 0 and sets the project's server status to
        // "created".
        assertEquals(0, main.vp2Main.currentItem)
        assertEquals("created", row("program", "name", "三号楼木工").get("status").asString)

        // The extras selectedPage 2 and changePage true open MainActivity directly on 我的.
        val next = startMain(Intent().putExtra("selectedPage", 2).putExtra("changePage", true))
        assertEquals(2, next.vp2Main.currentItem)
        // Logging out from the settings screen finishes the MainActivity that is already running.
        start(SettingActivity::class.java).get().findViewById<View>(R.id.tv_logout).performClick()
        assertTrue(next.isFinishing)
    }

    /**
     * Depth first, the first shown TextView whose text matches exactly is returned; isShown skips
     * hidden copies such as those on pages the pager keeps off screen.
     */
    private fun findText(root: View, text: String): () -> View? = {
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        find(root)
    }

    @Test
    fun homeSurvivesRecreation() {
        val token = signInCertified()
        publish(token, "重建后的项目")
        val controller = start(MainActivity::class.java)
        var proxy = proxy(controller.get())
        // Selecting trade tab 1 before the recreation makes its page exist, so the rebuilt proxy
        // has two pages to restore.
        proxy.requireView().findViewById<TabLayout>(R.id.tl_worker_category).getTabAt(1)!!.select()
        until { proxy.fragments[1].view != null }
        // The proxy is looked up again, since the old activity and its fragments are gone after
        // recreate.
        controller.recreate()
        // The pages shown are the ones the home page keeps: its projects, a trade's leaders.
        proxy = proxy(controller.get())
        val list = proxy.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        until { list.childCount == 1 }
        proxy.requireView().findViewById<TabLayout>(R.id.tl_worker_category).getTabAt(1)!!.select()
        // After recreation the trade page has to load its three leaders again through its adapter.
        until { proxy.fragments[1].view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
    }

    @Test
    fun answersLandingAfterLeavingHomeAreDropped() {
        signInCertified()
        // The trade tabs still to come when the user leaves the home page.
        assertEquals(listOf<Throwable>(), answersHeldDuring {
            // Each block must yield an empty list of throwables, so answers arriving for a
            // destroyed MainActivity raise nothing. The activity is destroyed here before the
            // trade tabs' answers come in.
            start(MainActivity::class.java).pause().stop().destroy()
        })
        // The project list pulled down, then left.
        val controller = start(MainActivity::class.java)
        val home = proxy(controller.get()).fragments[0].requireView()
        assertEquals(listOf<Throwable>(), answersHeldDuring {
            // The pull starts a refresh whose answer is still outstanding when the activity is
            // destroyed.
            pull(home)
            controller.pause().stop().destroy()
        })
    }
}

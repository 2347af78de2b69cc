/*
 * Drives the company's complaint screens under Robolectric: the credit page with its three tabs,
 * the report form, the older all-complaints screen, and the reply and detail screens. Each test
 * signs in, seeds complaints, ratings and deposits through call and standin, and starts an
 * activity. It waits with waitFor until a list's adapter holds the expected count, then checks the
 * shown texts and the server rows that table reads back. The CreditBase helpers find fragments by
 * type and report -1 rows while a fragment has no view. Moving between screens means taking the
 * Intent from nextStarted and starting its activity by hand.
 */
package com.pelriren.xinjianggong.enterprise.credit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.AllComplaintActivity
import com.pelriren.xinjianggong.enterprise.activity.AppraiseActivity
import com.pelriren.xinjianggong.enterprise.activity.ComplaintMeDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.CreditActivity
import com.pelriren.xinjianggong.enterprise.activity.IllegalRecordActivity
import com.pelriren.xinjianggong.enterprise.activity.MarginRecordActivity
import com.pelriren.xinjianggong.enterprise.activity.ReplyActivity
import com.pelriren.xinjianggong.enterprise.activity.ReportActivity
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaintListResultBean.ComplaintInfoItem
import com.pelriren.xinjianggong.enterprise.fragment.ComplaintMeFragment
import com.pelriren.xinjianggong.enterprise.fragment.ComplaintMeNewFragment
import com.pelriren.xinjianggong.enterprise.fragment.IllegalRecordAllFragment
import com.pelriren.xinjianggong.enterprise.fragment.MyComplaintFragment
import com.pelriren.xinjianggong.enterprise.fragment.MyComplaintNewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ComplaintTest : CreditBase() {

    @Test
    fun creditPageShowsRateCountsTabsAndTip() {
        val token = signIn()
        standin("credit/rate", "phone" to PHONE, "rateType" to "w", "rate" to 4.5)
        complaintAgainst("拖欠班组工资", "workerName" to "王班长")
        fileComplaint(token, "班组长迟到三天")
        // The account is reloaded after all the seeding so the header's against and complaint
        // counts reflect it before the screen starts.
        refreshAccount()
        val credit = start(CreditActivity::class.java).get()
        val mine = fragment<MyComplaintNewFragment>(credit)
        // The first tab's fragment exists at once but its list is empty until its page arrives, so
        // the test waits on the row count before reading anything.
        waitFor { rows(mine) == 1 }
        // (5 + 4 + 3 + 4.5) / 4 = 4.1: the stars show the rate itself, the counts the account's
        assertEquals("4.1", credit.findViewById<TextView>(R.id.tv_rate).text.toString())
        assertEquals(4.1f, credit.findViewById<RatingBar>(R.id.carb_credit).rating, 0.01f)
        assertEquals("2", credit.findViewById<TextView>(R.id.tv_against_times).text.toString())
        assertEquals("1", credit.findViewById<TextView>(R.id.tv_complain_times).text.toString())
        val tabs = credit.findViewById<TabLayout>(R.id.tbl_credit)
        // Titles are checked in tab order, so moving a tab breaks this line.
        assertEquals(listOf("查看发起投诉", "查看被投诉", "查看违规"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(shown(mine).containsAll(listOf("班组长不按时进场", "班组长迟到三天", "处理中")))
        assertEquals(1, rows(mine))
        // a complaint newer than the last one seen marks its tab
        assertTrue(tabs.getTabAt(0)!!.badge!!.isVisible)

        // selectTab clicks the tab and then settles the looper, so the tab's fragment can start
        // loading before it is looked up.
        selectTab(credit, R.id.tbl_credit, 1)
        val against = fragment<ComplaintMeNewFragment>(credit)
        waitFor { rows(against) == 1 }
        assertTrue(shown(against).containsAll(listOf("王班长", "班组长不按时进场", "处理中")))
        selectTab(credit, R.id.tbl_credit, 2)
        val violations = fragment<IllegalRecordAllFragment>(credit)
        // The violations tab lists three records, and the third already carries its appeal result,
        // so withdrawn violations stay in this list.
        waitFor { rows(violations) == 3 }
        assertTrue(texts(row(violations, 0)).containsAll(listOf("未按约定支付工人工资", "严重")))
        assertTrue(texts(row(violations, 1)).containsAll(listOf("项目发布信息与实际不符", "一般")))
        assertTrue(texts(row(violations, 2)).containsAll(listOf("无故取消已匹配的项目", "企业申诉成功，违规撤销")))

        // The tip icon opens a dialog, and only its own close view dismisses it, which takes
        // effect once the looper settles.
        credit.findViewById<View>(R.id.iv_tip).performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        assertTrue(texts(tip.window!!.decorView).contains("信用说明"))
        tip.findViewById<View>(R.id.iv_close).performClick()
        settle()
        assertFalse(tip.isShowing)
    }

    @Test
    fun fileComplaintFromProject() {
        val token = signIn()
        // These extras feed the report header: the name, and the project shown as "匹配项目:" followed
        // by the project name.
        val intent = Intent().putExtra("avatar", "").putExtra("name", "李班长")
            .putExtra("projectName", "示例厂房").putExtra("programID", 0L)
        val report = start(ReportActivity::class.java, intent).get()
        val reasons = report.findViewById<LinearLayout>(R.id.ll_refuse_reasons)
        // The five reasons come from the server, so the form waits until all five rows are built
        // before clicking any.
        waitFor { reasons.childCount == 5 }
        assertTrue(texts(report.window.decorView).containsAll(listOf("李班长", "匹配项目:示例厂房", "A.班组长不按时进场", "E.其他")))
        // With no reason chosen, submit shows a toast and the screen stays open.
        report.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("填写原因后才能提交", lastToast())

        // A click checks only that row's box: the first row stays false and the second turns true.
        reasons.getChildAt(1).performClick()
        assertEquals(listOf(false, true), (0..1).map { reasons.getChildAt(it).findViewById<CheckBox>(R.id.cb_is_this_reason).isChecked })
        report.findViewById<EditText>(R.id.et_custom_reason).setText("外墙返工两次")
        settle(450)
        report.findViewById<View>(R.id.tv_submit).performClick()
        // A successful submit finishes the screen with RESULT_OK.
        waitFor { report.isFinishing }
        assertEquals("投诉成功", lastToast())
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        val row = table("complaint").single()
        // The second of five reasons (index 1) is posted as typeID 9102. That is one past the 9101
        // that fileComplaint posts by default, which the lists show as reason A.
        assertEquals(listOf("0", "9102", "外墙返工两次"), listOf("accountType", "typeID", "content").map { row.get(it).asString })

        // it is listed under "我发起的投诉", with its reply
        call("api/company/front/complaint/reply/add", token, "complaintID" to row.get("id").asLong, "content" to "已安排监理复核")
        val all = start(AllComplaintActivity::class.java).get()
        val mine = fragment<MyComplaintFragment>(all)
        waitFor { rows(mine) == 1 }
        assertTrue(shown(mine).containsAll(listOf("施工质量不合格", "外墙返工两次", "处理中", "已安排监理复核")))
        // a newer complaint without a reply shows none after a pull, in the row that showed the reply
        fileComplaint(token, "擅自停工")
        // pull with false is the pull-down refresh that reloads page 1; loadMore is the same call
        // with true.
        pull(mine.requireView(), false)
        waitFor { rows(mine) == 2 }
        settle()
        assertEquals("", row(mine, 0).findViewById<TextView>(R.id.tv_reply_detail).text.toString())
        // nor does one whose reply list comes back empty
        mine.data[0].replyList = listOf()
        assertEquals("", row(mine.requireView().findViewById<RecyclerView>(R.id.recyclerView), 0)
            .findViewById<TextView>(R.id.tv_reply_detail).text.toString())
    }

    @Test
    fun listScreensLeftBeforeTheirPagesArrive() {
        val token = signIn()
        fileComplaint(token, "班组长迟到三天")
        complaintAgainst("拖欠班组工资")
        // each screen (with its second tab's page made) is closed while its lists' pages are on the way
        val thrown = listOf(CreditActivity::class.java to R.id.tbl_credit, AllComplaintActivity::class.java to R.id.tbl,
                IllegalRecordActivity::class.java to R.id.tbl, AppraiseActivity::class.java to R.id.tb_main).flatMap { (screen, tabs) ->
            answersHeldDuring {
                val controller = start(screen)
                controller.get().findViewById<TabLayout>(tabs).getTabAt(1)!!.select()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                // Destroying the screen inside the block comes before the pages are delivered, so
                // every list gets its page after its views are gone.
                controller.pause().stop().destroy()
            }.map { screen.simpleName + ": " + it }
        }
        assertEquals(listOf<String>(), thrown)
    }

    @Test
    fun creditComplaintListsPageBothWays() {
        val token = signIn()
        // Sixteen of each is one more than the credit page's page size of 15, so the second page
        // holds exactly one row.
        repeat(16) { fileComplaint(token, "发起$it") }
        repeat(16) { complaintAgainst("被投诉$it") }
        val credit = start(CreditActivity::class.java).get()
        val mine = fragment<MyComplaintNewFragment>(credit)
        val against = fragment<ComplaintMeNewFragment>(credit)
        // Both fragments load with the activity, before the second tab is chosen, so one wait
        // covers both lists.
        waitFor { rows(mine) == 15 && rows(against) == 15 }
        settle()
        assertEquals(15, rows(mine))
        // Lists run newest first, so the last one filed, 发起15, heads page 1.
        assertEquals("发起15", mine.data[0].content)
        loadMore(mine)
        waitFor { rows(mine) == 16 }
        // After the second page the list runs from 发起15 down to 发起0, with no row of page 1
        // repeated.
        assertEquals((15 downTo 0).map { "发起$it" }, mine.data.map { it.content })
        // the last page was short: pulling again asks nothing more
        loadMore(mine)
        settle()
        assertEquals(16, rows(mine))

        selectTab(credit, R.id.tbl_credit, 1)
        // Selecting the tab later neither reloads nor duplicates the 15 rows already loaded.
        waitFor { rows(against) == 15 }
        loadMore(against)
        waitFor { rows(against) == 16 }
        assertEquals((15 downTo 0).map { "被投诉$it" }, against.data.map { it.content })
    }

    @Test
    fun olderComplaintScreenListsPagesAndOpensReceived() {
        val token = signIn()
        // This older screen pages by 10: twelve filed complaints give 10 then 2, and eleven
        // received give 10 then 1.
        repeat(12) { fileComplaint(token, "发起$it") }
        repeat(11) { complaintAgainst("被投诉$it", "workerName" to "班长$it") }
        // The account is reloaded so the screen sees the open complaints against the company that
        // bring up the notice.
        refreshAccount()
        val all = start(AllComplaintActivity::class.java).get()
        // open complaints against the company: the notice leads to the deposit records
        val notice = all.findViewById<View>(R.id.tv_margin_record)
        assertTrue(notice.isShown)
        notice.performClick()
        assertEquals(MarginRecordActivity::class.java.name, nextStarted().component!!.className)

        val mine = fragment<MyComplaintFragment>(all)
        waitFor { rows(mine) == 10 }
        loadMore(mine)
        waitFor { rows(mine) == 12 }
        assertEquals((11 downTo 0).map { "发起$it" }, mine.data.map { it.content })

        selectTab(all, R.id.tbl, 1)
        val against = fragment<ComplaintMeFragment>(all)
        waitFor { rows(against) == 10 }
        loadMore(against)
        waitFor { rows(against) == 11 }
        // Row 0 is the newest received complaint, 被投诉10, and its detail is started from the intent
        // the list fired.
        row(against, 0).performClick()
        val detail = start(ComplaintMeDetailActivity::class.java, nextStarted()).get()
        assertTrue(texts(detail.window.decorView).containsAll(listOf("被投诉类型", "班组长不按时进场", "被投诉10", "待处理", "联系客服")))
        // A received complaint offers no cancel action.
        assertFalse(detail.findViewById<View>(R.id.tv_cancel_my_complaint).isShown)
    }

    @Test
    fun cancelAndReplyToOwnComplaint() {
        val token = signIn()
        fileComplaint(token, "班组长迟到三天")
        // The controller is kept so the credit screen can be stopped while the reply and detail
        // screens run and restarted afterwards, as leaving and returning would do.
        val controller = start(CreditActivity::class.java)
        val mine = fragment<MyComplaintNewFragment>(controller.get())
        waitFor { rows(mine) == 1 }

        // reply: an empty text is refused by the server, a text is kept and shown on the row
        row(mine, 0).findViewById<View>(R.id.tv_reply).performClick()
        val replyIntent = nextStarted()
        assertEquals(ReplyActivity::class.java.name, replyIntent.component!!.className)
        // The credit screen is stopped here. Its list must show the reply only after
        // restart().resume() below, which proves it reloads when the user comes back.
        controller.pause().stop()
        val reply = start(ReplyActivity::class.java, replyIntent).get()
        reply.findViewById<View>(R.id.tv_submit).performClick()
        waitFor { lastToast() == "缺少参数 content" }
        reply.findViewById<EditText>(R.id.et_reply_content).setText("已与班组长沟通")
        settle(450)
        reply.findViewById<View>(R.id.tv_submit).performClick()
        waitFor { table("complaintReply").size == 1 }
        // The stored reply points at the complaint shown in row 0.
        assertEquals(mine.data[0].id, table("complaintReply")[0].get("complaintID").asLong)
        controller.restart().resume()
        waitFor { rows(mine) == 1 && mine.data[0].replyList != null }
        settle()
        assertEquals("已与班组长沟通", row(mine, 0).findViewById<TextView>(R.id.tv_reply_detail).text.toString())

        // cancel from the detail: the list then shows it cancelled
        row(mine, 0).performClick()
        val detailIntent = nextStarted()
        controller.pause().stop()
        val detail = start(ComplaintMeDetailActivity::class.java, detailIntent).get()
        assertTrue(texts(detail.window.decorView).containsAll(listOf("投诉详情", "投诉类型", "班组长不按时进场", "待处理", "班组长迟到三天")))
        detail.findViewById<View>(R.id.tv_cancel_my_complaint).performClick()
        waitFor { detail.isFinishing }
        assertEquals("已撤销投诉", lastToast())
        // Cancelling writes status fail to the complaint row, and the list shows that status as
        // 已撤销 once the screen is back.
        assertEquals("fail", table("complaint")[0].get("status").asString)
        controller.restart().resume()
        waitFor { rows(mine) == 1 && mine.data[0].status == "fail" }
        settle()
        assertEquals("已撤销", row(mine, 0).findViewById<TextView>(R.id.tv_status).text.toString())

        // a newer complaint without a reply shows none after a reload, in the row that showed the reply
        fileComplaint(token, "擅自停工")
        // A full stop and restart reloads the list. The new complaint becomes row 0 with no reply,
        // and the older one, now row 1, keeps its reply.
        controller.pause().stop().restart().resume()
        waitFor { rows(mine) == 2 }
        settle()
        assertEquals(listOf("", "已与班组长沟通"), (0..1).map { row(mine, it).findViewById<TextView>(R.id.tv_reply_detail).text.toString() })
    }

    @Test
    fun detailActionsFollowStatusAndRefusedCancel() {
        val token = signIn()
        fileComplaint(token, "班组长迟到三天")
        val credit = start(CreditActivity::class.java).get()
        val mine = fragment<MyComplaintNewFragment>(credit)
        waitFor { rows(mine) == 1 }
        row(mine, 0).performClick()
        val detailIntent = nextStarted()
        // the platform decides while the detail is open: cancelling is refused, the screen stays
        val id = mine.data[0].id
        // The status changes after the detail's intent was captured, so the screen still holds the
        // old item. The refusal, quoting the result set here, comes back from the cancel request.
        standin("credit/complaint/handle", "id" to id, "status" to "success", "result" to "投诉成立")
        val detail = start(ComplaintMeDetailActivity::class.java, detailIntent).get()
        detail.findViewById<View>(R.id.tv_cancel_my_complaint).performClick()
        waitFor { lastToast() == "该投诉当前为“投诉成立”，不能撤销" }
        // A refused cancel leaves the detail open.
        assertFalse(detail.isFinishing)

        fun open(id: Long, myComplaint: Boolean, status: String): ComplaintMeDetailActivity {
            // The status is set before the detail is fetched, so the parsed item carries it and
            // each call builds a fresh screen for exactly one status.
            standin("credit/complaint/handle", "id" to id, "status" to status)
            val item = call("api/company/front/complaint/detail/$id", token).getAsJsonObject("data")
            val intent = Intent().putExtra("myComplaint", myComplaint)
                .putExtra("complaintInfoItem", Gson().fromJson(item, ComplaintInfoItem::class.java))
            return start(ComplaintMeDetailActivity::class.java, intent).get()
        }
        // Whether the contact, cancel and pay actions are shown, in that order.
        fun actions(a: Activity) = listOf(R.id.tv_contact_service, R.id.tv_cancel_my_complaint, R.id.tv_pay)
            .map { a.findViewById<View>(it).isShown }
        // An own complaint marked fail offers contact only; one marked success offers nothing.
        assertEquals(listOf(true, false, false), actions(open(id, true, "fail")))
        assertEquals(listOf(false, false, false), actions(open(id, true, "success")))
        val received = complaintAgainst("拖欠班组工资")
        // A received complaint that is treated offers contact only.
        assertEquals(listOf(true, false, false), actions(open(received, false, "treated")))
        // an upheld complaint against the company with the deposit unpaid offers to pay it
        standin("deposit/adjust", "phone" to PHONE, "amount" to 500)
        refreshAccount()
        val upheld = open(received, false, "success")
        assertEquals(listOf(true, false, true), actions(upheld))
        // Pay leads to the deposit records, the same screen the notice on the older complaint
        // screen opens.
        upheld.findViewById<View>(R.id.tv_pay).performClick()
        assertEquals(MarginRecordActivity::class.java.name, nextStarted().component!!.className)
    }
}

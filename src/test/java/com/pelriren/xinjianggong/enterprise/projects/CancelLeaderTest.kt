/*
 * Tests the ways a matched project loses its team leader, built on ProjectBase's publish,
 * openDetail and wait helpers. In the first test the company cancels from the detail's more menu
 * and picks a reason on RefuseMonitorActivity. In the others a leader cancels or refuses through
 * the leader control call, and the company reads the reason and matches again, either from the
 * detail or from the workbench row. Each test then checks the program row's status, worker and
 * log, and which screen the app lands on.
 */
package com.pelriren.xinjianggong.enterprise.projects

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.activity.ReasonDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.RefuseMonitorActivity
import com.pelriren.xinjianggong.enterprise.fragment.WorkFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkStationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CancelLeaderTest : ProjectBase() {

    @Test
    fun cancelLeaderWithReasonGoesBackToMatching() {
        // beupload is the stage after the leader accepted, where the detail's action offers
        // uploading the contract.
        val id = publish("取消项目", "beupload")
        val a = openDetail(id)
        waitFor { a.text(R.id.tv_into) == "上传合同" }
        click(a.findViewById(R.id.iv_more))
        assertTrue(a.shown(R.id.iv_cancel_match))
        click(a.findViewById(R.id.iv_cancel_match))

        // Replays the intent the cancel tap started, since the test builds each started screen
        // itself.
        val r = start(RefuseMonitorActivity::class.java, started(RefuseMonitorActivity::class.java)).get()
        val reasons = r.findViewById<LinearLayout>(R.id.ll_refuse_reasons)
        // The reasons load from the server, so this waits for all five rows; the third is then the
        // one labelled C.
        waitFor { reasons.childCount == 5 }
        assertEquals("C.双方未能就合同达成一致", texts(reasons)[2])
        click(reasons.getChildAt(2))
        click(r.findViewById(R.id.tv_submit))
        // A chosen reason with empty custom text is refused with a toast, and the status stays at
        // beupload.
        assertEquals("填写原因后才能提交", lastToast())
        assertEquals("beupload", status(id))
        r.findViewById<EditText>(R.id.et_custom_reason).setText("合同金额谈不拢")
        click(r.findViewById(R.id.tv_submit))
        waitFor { lastToast() == "将为您重新匹配" }
        started(MainActivity::class.java)
        assertTrue(r.isFinishing)
        val p = program(id)
        assertEquals("matched", p["status"].asString)
        // Cancelling returns the project to matched and clears its worker to 0.
        assertEquals(0L, p["workerID"].asLong)
        // The last cancelagree log joins the chosen reason in brackets with the custom text, and
        // stores the reason's type id.
        val log = p.getAsJsonArray("programLogList").last { it.asJsonObject["status"].asString == "cancelagree" }.asJsonObject
        assertEquals("[双方未能就合同达成一致]合同金额谈不拢", log["cause"].asString)
        assertEquals(7103, log["causeTypeID"].asInt)
    }

    @Test
    fun leaderCancelShowsItsReasonThenMatchAgain() {
        val id = publish("被取消项目", "beupload")
        // The company cancelled the first leader; the second accepted, then cancelled himself.
        ok(call("api/company/front/program/update/status", token, "programID" to id, "status" to "cancelagree",
                "causeTypeName" to "项目计划有变", "cause" to "业主推迟开工两个月"))
        ok(standin("project/invite", "programID" to id))
        leader(id, "accept")
        // The leader's cause uses the same bracketed form; the reason screen later shows it split
        // into reason and detail.
        leader(id, "cancel", "[项目计划有变]班组长另有工地")
        val b = openDetail(id)
        waitFor { b.shown(R.id.tv_match_again) }
        assertEquals("班组长已取消匹配", (b.progressView(R.id.tv_contract_status) as TextView).text)
        click(b.progressView(R.id.tv_reason))
        val d = start(ReasonDetailActivity::class.java, started(ReasonDetailActivity::class.java)).get()
        assertEquals("项目计划有变", d.findViewById<TextView>(R.id.tv_reason).text)
        assertEquals("班组长另有工地", d.findViewById<TextView>(R.id.tv_reason_detail).text)

        click(b.findViewById(R.id.tv_match_again))
        // Matching again has already reset the status to created while the dialog is showing,
        // before the dialog is confirmed.
        waitFor { dialogTexts().any { it.startsWith("本项目已进入重新匹配阶段") } }
        assertEquals("created", status(id))
        dialogButton().performClick()
        val home = started(MainActivity::class.java)
        assertTrue(home.getBooleanExtra("changePage", false))
        // Confirming starts MainActivity with changePage set and page 0, and finishes the detail.
        assertEquals(0, home.getIntExtra("selectedPage", -1))
        assertTrue(b.isFinishing)
    }

    @Test
    fun refusedRowMatchesAgainAndLandsOnHome() {
        val id = publish("拒绝项目", "inviting")
        // A refused invite makes the project's row on the workbench offer matching again.
        leader(id, "refuse", "档期已满")
        val main = start(MainActivity::class.java).get()
        main.tbMain.getTabAt(1)!!.select()
        settle()
        // WorkStationFragment holds child fragments; its first one is the WorkFragment that lists
        // the projects.
        val f = main.supportFragmentManager.fragments.filterIsInstance<WorkStationFragment>().first().fragments[0] as WorkFragment
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(row).containsAll(listOf("班组长已拒绝应工邀请", "请重新匹配", "重新匹配")))
        // tv_left is the row's match-again button. Tapping it resets the project to created, and
        // confirming the dialog moves the main pager to page 0.
        click(row.findViewById<View>(R.id.tv_left))
        waitFor { dialogTexts().any { it.startsWith("本项目已进入重新匹配阶段") } }
        assertEquals("created", status(id))
        dialogButton().performClick()
        settle()
        assertEquals(0, main.vp2Main.currentItem)
    }
}

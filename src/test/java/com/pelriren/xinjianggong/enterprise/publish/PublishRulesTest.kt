/*
 * Walks a single wizard session from signIn to a successful publish. Each block is lifted before
 * the next one is tried, so every step builds on the fields, trades and account state left by the
 * steps before it. The draft under PROJECT_DRAFT is checked across steps: it is saved when
 * certification or counts are missing and expected gone after success.
 */
package com.pelriren.xinjianggong.enterprise.publish

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.bean.ProjectDraftBean
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectPlanFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkerDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PublishRulesTest : PublishBase() {

    /** Empty fields, no trade, an uncertified company, no publish counts and a refused answer each stop publishing. */
    @Test
    fun eachMissingPieceStopsPublishing() {
        // The token is kept for the direct add call further down, which uses up the count outside
        // the wizard.
        val token = signIn()
        val act = wizard()
        // Right after signIn the company is not certified, so the certification tip shows.
        assertEquals(View.VISIBLE, act.v<View>(R.id.ll_authentication_tip).visibility)
        val info = act.tab<ProjectInstructionFragment>()
        describe(act)
        // describe filled every field, so clearing only this one shows it alone is enough to
        // disable next.
        type(info.v(R.id.et_shigongdanwei), "")
        assertFalse(info.v<View>(R.id.btn_next).isEnabled)
        type(info.v(R.id.et_shigongdanwei), "新疆第一建筑公司")
        next(act, info)

        val plan = act.tab<ProjectPlanFragment>()
        // dayWork = false pairs with the recruitType 包工 checked at the end.
        plan(act, dayWork = false)
        type(plan.v(R.id.tv_yonggongyusuan), "")
        assertFalse(plan.v<View>(R.id.btn_next).isEnabled)
        type(plan.v(R.id.tv_yonggongyusuan), "80000")
        next(act, plan)

        // A trade chosen and deleted again: publishing says no trade is chosen.
        val workers = act.tab<WorkerDetailFragment>()
        chooseTrades(act, "木工")
        click(item(workers.v<RecyclerView>(R.id.rv_worker_catalog_container), 0).findViewById(R.id.iv_delete))
        click(dialog().findViewById(R.id.btn_submit))
        // Nothing of it is left in what a draft or the publish carries.
        assertEquals(0, workers.publishProjectBean.programWorkerString.data.size)
        click(workers.v(R.id.btn_publish))
        assertEquals("您还没有选择工人类型", lastToast())

        // With two trades the trade check passes, so the next refusal comes from certification.
        chooseTrades(act, "木工", "瓦工")
        click(workers.v(R.id.btn_publish))
        assertTrue(dialogTexts().contains("为了保障您和班组的权益，请您先完成企业认证，您所填写的资料已为您自动保存，认证后即可发布。"))
        click(dialog().findViewById(R.id.btn_submit))
        assertEquals(EnterprisePaperActivity::class.java.name, nextStarted().component!!.className)
        // The draft holds the budget typed earlier, which shows the wizard saved before leaving
        // for certification.
        assertEquals("80000", (SharePreferenceUtil.readObject(SharePreferenceKeys.PROJECT_DRAFT) as ProjectDraftBean).yonggongyusuan)

        // The old draft is removed so the read below proves the counts refusal saves a new one.
        SharePreferenceUtil.removeObject(SharePreferenceKeys.PROJECT_DRAFT)
        // Certified, but with zero publish counts.
        certify(0)
        click(workers.v(R.id.btn_publish))
        assertTrue(dialogTexts().contains("当前剩余次数0次"))
        assertEquals("光明路住宅楼", (SharePreferenceUtil.readObject(SharePreferenceKeys.PROJECT_DRAFT) as ProjectDraftBean).name)
        // The refusal left nothing in the program table.
        assertEquals(0, rows("program").size())

        // A count given, but used up meanwhile (another device of the company published): the server refuses.
        certify(1)
        // Publishes another program with the same token, so the count certify(1) gave is gone by
        // the time the wizard asks.
        call("api/company/front/program/add", token, "name" to "红山路改造", "address" to "红山路",
                "programWorkerString" to """{"rootIDs":"1","rootNames":"土建","data":[{"rootID":"1","workerCatalogID":"11","workerNum":"2"}]}""")
        click(workers.v(R.id.btn_publish))
        waitFor { lastToast() == "发布次数不足，请先购买发布次数" }
        // After the server refuses, the wizard stays open so the same data can be sent again.
        assertFalse(act.isFinishing)

        // One more count is granted for PHONE, so the same tap now goes through.
        standin("publish/grant", "phone" to PHONE, "num" to 1)
        click(workers.v(R.id.btn_publish))
        waitFor { act.isFinishing }
        val p = program()
        assertEquals("包工", p["recruitType"].asString)
        assertEquals("80000", p["programPlan"].asJsonObject["budget"].asString)
        assertEquals(listOf("木工", "瓦工"), p["programWorkerList"].asJsonArray.map { it.asJsonObject["workerCatalogName"].asString })
        // A successful publish leaves no draft behind.
        assertEquals(null, SharePreferenceUtil.readObject(SharePreferenceKeys.PROJECT_DRAFT))
    }
}

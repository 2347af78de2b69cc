/*
 * Reopens a published project for editing one tab at a time and checks that each tab's save writes
 * its own part and keeps the rest. A program is first created through the add api with every field
 * set. ProjectDetailActivity is then opened in view mode, and its description tab's button starts
 * the first edit. The plan and workers edits are opened directly with isUpdate and index. info()
 * fetches the detail again before each open, so every edit starts from what the previous save
 * stored.
 */
package com.pelriren.xinjianggong.enterprise.publish

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.ProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean.ProjectInfoBean
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectPlanFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkerDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class UpdateProjectTest : PublishBase() {

    @Test
    fun eachTabSavesItsPartOfThePublishedProject() {
        // The token drives the add and detail api calls below.
        val token = certifiedCompany(1)
        // A project published earlier (the form the wizard sends).
        call("api/company/front/program/add", token, "name" to "光明路住宅楼", "construction" to "新疆第一建筑公司",
                "address" to "新疆维吾尔自治区乌鲁木齐市天山区人民路", "province" to "新疆维吾尔自治区", "city" to "乌鲁木齐市", "areaCode" to 653101,
                "descript" to "六层住宅主体施工", "recruitType" to "点工", "recruitTypeID" to 31, "area" to "1200", "areaUnit" to "平方米",
                "intoDate" to "2030-05-10", "buildDate" to "2030-05-15", "finishDate" to "2030-08-20", "secycle" to "日",
                "material" to "班组自带", "device" to "无需设备", "dinner" to "企业提供", "stay" to "班组自理", "technique" to "清水墙面",
                "programWorkerString" to """{"rootIDs":"1","rootNames":"土建","data":[{"nodeTree":"1-11","rootID":"1","workerCatalogID":"11","workerCatalogName":"钢筋工","workerNum":"6","salary":"350"}]}""")
        // program() gives the stored row, whose id and companyID key the detail call.
        val id = program()["id"].asLong

        // Parses the detail answer's data into ProjectInfoBean, the type the screen takes under
        // myProjectInfo.
        fun info() = Gson().fromJson(call("api/company/front/program/detail", token, "id" to id,
                "companyID" to program()["companyID"].asLong)["data"], ProjectInfoBean::class.java)
        // On update, a tab's "更新项目资料" opens the project again on that tab (isUpdate, index).
        fun edit(index: Int): ProjectDetailActivity {
            val intent = Intent().putExtra("isUpdate", true).putExtra("index", index).putExtra("myProjectInfo", info() as Parcelable)
            // settle(1000) gives the opened tab time to load before its fields are read.
            return start(ProjectDetailActivity::class.java, intent).get().also { settle(1000) }
        }

        // The project's detail, as the project list opens it; its description tab.
        val detail = start(ProjectDetailActivity::class.java, Intent().putExtra("myProjectInfo", info() as Parcelable)).get()
        // The detail has four pages, and page 1 is the description tab.
        waitFor { detail.v<ViewPager2>(R.id.vp2).adapter!!.itemCount == 4 }
        detail.v<ViewPager2>(R.id.vp2).currentItem = 1
        // Each try moves the main looper 16ms, so the page change runs until the description
        // fragment is resumed.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            detail.supportFragmentManager.fragments.any { it is ProjectInstructionFragment && it.isResumed }
        }
        val shown = detail.tab<ProjectInstructionFragment>()
        // In view mode the tab's button offers the update.
        assertEquals("更新项目资料", text(shown.v(R.id.btn_next)))
        click(shown.v(R.id.btn_next))
        lateinit var act: ProjectDetailActivity
        // forResult runs the block in the activity detail started, and act is kept to read its
        // result code afterwards.
        forResult(detail, ProjectDetailActivity::class.java) {
            act = it
            val info = it.tab<ProjectInstructionFragment>()
            assertEquals("保存", text(info.v(R.id.btn_next)))
            // In edit mode, save stays disabled until a field changes.
            assertFalse(info.v<View>(R.id.btn_next).isEnabled)
            type(info.v(R.id.et_project_name), "光明路住宅楼二期")
            click(info.v(R.id.btn_next))
            waitFor { dialogTexts().contains("保存成功\n正在为您重新匹配") }
            click(dialog().findViewById(R.id.btn_submit))
        }
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals("光明路住宅楼二期", program()["name"].asString)
        // The areaCode sent at creation survives a save of the description tab alone.
        assertEquals(653101, program()["areaCode"].asInt)
        // The detail closes and opens again at its matching.
        assertTrue(detail.isFinishing)
        // The intent started next asks for matching.
        assertTrue(nextStarted().getBooleanExtra("isMatch", false))

        act = edit(1)
        val plan = act.tab<ProjectPlanFragment>()
        // Same rule on the plan tab: nothing changed yet, so save is disabled.
        assertFalse(plan.v<View>(R.id.btn_next).isEnabled)
        type(plan.v(R.id.et_shigongmianji), "1500")
        click(plan.v(R.id.btn_next))
        waitFor { act.isFinishing }
        // The plan tab's save ends with a toast and closes, where the other two tabs show the
        // matching dialog.
        assertEquals("项目已保存", lastToast())
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals("1500", program()["programPlan"].asJsonObject["area"].asString)
        // buildDate from creation is kept; only area changed.
        assertEquals("2030-05-15", program()["programPlan"].asJsonObject["buildDate"].asString)

        act = edit(2)
        val workers = act.tab<WorkerDetailFragment>()
        assertEquals("保存", text(workers.v(R.id.btn_publish)))
        // Row 0 is 钢筋工, the only trade of this project.
        type(item(workers.v<RecyclerView>(R.id.rv_worker_catalog_container), 0).findViewById(R.id.et_people_count), "8")
        click(workers.v(R.id.btn_publish))
        waitFor { dialogTexts().contains("保存成功\n正在为您重新匹配") }
        click(dialog().findViewById(R.id.btn_submit))
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        val worker = program()["programWorkerList"].asJsonArray[0].asJsonObject
        // The count is now 8, and the trade and salary 350 are kept.
        assertEquals(listOf("钢筋工", "8", "350"), listOf("workerCatalogName", "workerNum", "salary").map { worker[it].asString })
    }
}

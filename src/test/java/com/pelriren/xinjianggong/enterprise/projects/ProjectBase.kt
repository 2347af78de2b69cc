package com.pelriren.xinjianggong.enterprise.projects

import android.app.Dialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelriren.xinjianggong.enterprise.AppTest
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean.ProjectInfoBean
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog

/** What the projects area's tests share: a published project moved to a stage, its detail screen. */
abstract class ProjectBase : AppTest() {
    lateinit var token: String

    /**
     * Publishes a project as PublishProjectActivity posts it (setup: publishing is the publish
     * area's), then moves it to the stage `to`: the team leader's moves through the stand-in's
     * control paths, the company's through the app's own API calls.
     */
    fun publish(name: String, to: String = "created"): Long {
        if (!::token.isInitialized) token = signIn()
        standin("publish/grant", "phone" to PHONE)
        ok(call("api/company/front/program/add", token, "name" to name, "address" to "北京市朝阳区建国路1号",
                "province" to "北京市", "city" to "北京市", "programWorkerString" to
                """{"rootIDs":"1","rootNames":"土建","data":[{"workerCatalogID":12,"rootID":1,"workerNum":5,"salary":"300"}]}"""))
        val id = table("program").maxOf { it["id"].asLong }
        val stages = listOf("matched", "inviting", "beupload", "beconfirm", "matchsuc", "intoed", "beinspect",
                "inspected", "besettle", "settleconfirm", "finish")
        for (s in stages.subList(0, stages.indexOf(to) + 1)) {
            ok(when (s) {
                "matched" -> standin("project/match", "programID" to id, "leaderIDs" to "5001,5006")
                "inviting" -> standin("project/invite", "programID" to id)
                "beconfirm" -> call("api/company/front/program/update/agree", token, "id" to id, "agreeImgUrl" to CONTRACT)
                "inspected", "besettle" -> call("api/company/front/program/update/status", token, "programID" to id, "status" to s)
                else -> leader(id, mapOf("beupload" to "accept", "matchsuc" to "confirm", "intoed" to "into",
                        "beinspect" to "submit", "settleconfirm" to "settle", "finish" to "finish")[s]!!)
            })
        }
        return id
    }

    fun leader(id: Long, action: String, cause: String = "") =
            ok(standin("project/leader", "programID" to id, "action" to action, "cause" to cause))

    fun ok(reply: JsonObject): JsonObject {
        assertEquals(reply.toString(), 200, reply["status"].asInt)
        return reply
    }

    fun table(name: String) = standin("table", "name" to name).getAsJsonArray("data").map { it.asJsonObject }

    fun program(id: Long) = table("program").first { it["id"].asLong == id }

    fun status(id: Long): String = program(id)["status"].asString

    /** The project as the list row hands it on (program/list rows and program/detail are alike). */
    fun info(id: Long): ProjectInfoBean = Gson().fromJson(
            ok(call("api/company/front/program/detail", token, "id" to id)).get("data"), ProjectInfoBean::class.java)

    /** Opens the project's detail as WorkFragment's row does, and waits for its progress tab. */
    fun openDetail(id: Long): WorkProjectDetailActivity {
        val a = start(WorkProjectDetailActivity::class.java, Intent().putExtra("myProjectInfo", info(id) as Parcelable)
                .putExtra("inviteStatus", "ba")).get()
        waitFor { a.fragments.isNotEmpty() && a.fragments[0].view != null }
        settle()
        return a
    }

    fun WorkProjectDetailActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun WorkProjectDetailActivity.shown(id: Int) = findViewById<View>(id).isShown

    fun WorkProjectDetailActivity.progressView(id: Int): View = fragments[0].requireView().findViewById(id)

    /** The next started activity of this class (others the screens started before are passed). */
    fun started(cls: Class<*>): Intent {
        while (true) {
            val i = nextStarted()
            if (i.component?.className == cls.name) return i
        }
    }

    fun click(v: View) {
        v.performClick()
        settle(450)
    }

    /** The latest dialog when it is showing, else null. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = dialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    fun dialogButton(): View = dialog()!!.findViewById(R.id.btn_submit)

    companion object {
        const val CONTRACT = "https://api.example:8082/files/c1.png,https://api.example:8082/files/c2.png,https://api.example:8082/files/c3.png"
    }
}

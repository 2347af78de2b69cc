package com.pelriren.xinjianggong.enterprise.home

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.pelriren.xinjianggong.enterprise.AppTest
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.fragment.MatchProxyFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Steps the home area's tests share. */
abstract class HomeSteps : AppTest() {

    /** Signs in; the platform has passed the company's certification (plus any other company fields). */
    fun signInCertified(vararg company: Pair<String, Any?>): String {
        val token = signIn()
        standin("certification/company", "phone" to PHONE, "qualtsFlag" to "y", "leaderFlag" to "y", "bankFlag" to "y", *company)
        refreshAccount()
        return token
    }

    /** A project with one trade, as the publish wizard sends it; answers its id. */
    fun publish(token: String, name: String, catalogID: Int = 12): Long {
        standin("publish/grant", "phone" to PHONE)
        call("api/company/front/program/add", token, "name" to name, "address" to "建国路1号", "province" to "北京市",
                "city" to "北京市", "programWorkerString" to
                """{"rootIDs":"1","rootNames":"土建","data":[{"workerCatalogID":"$catalogID","workerNum":"5","rootID":"1"}]}""")
        return row("program", "name", name).get("id").asLong
    }

    fun row(table: String, field: String, value: String): JsonObject = standin("table", "name" to table)
            .getAsJsonArray("data").map { it.asJsonObject }.first { it.get(field).asString == value }

    fun startMain(intent: Intent = Intent()): MainActivity = start(MainActivity::class.java, intent).get().also {
        settle(1000)
        advance()
    }

    fun proxy(main: MainActivity): MatchProxyFragment {
        val proxy = main.supportFragmentManager.fragments.filterIsInstance<MatchProxyFragment>().first()
        until { proxy.fragments.isNotEmpty() && proxy.fragments[0].view != null }
        return proxy
    }

    inline fun <reified T : Fragment> page(activity: FragmentActivity): View? =
            activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view

    /** The texts of the app's dialog (one with a submit button), once it shows. */
    fun dialogTexts(): List<String> {
        until { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.btn_submit) != null } == true }
        return texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    fun clickDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit).performClick()
        settle()
    }

    /** Taps a view as a user does (clicks less than 400 ms apart count as one double click). */
    fun tap(v: View) {
        settle(450)
        v.performClick()
    }

    fun startedClass(): String = nextStarted().component!!.className

    /** Waits as a user does: the clock runs (frames are drawn, lists lay out their rows) until the condition holds. */
    fun until(condition: () -> Boolean) = waitFor {
        advance(40)
        condition()
    }

    /** Lets the clock run (animations, delayed posts). */
    fun advance(ms: Long = 1500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Pulls a list down, as a user does to refresh it. */
    fun pull(page: View) {
        page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        advance()
    }

    /** Drags a list up at its end, as a user does to load more. */
    fun loadMore(page: View) {
        page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        advance()
    }
}

package com.pelriren.xinjianggong.enterprise.publish

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.pelriren.xinjianggong.enterprise.AppTest
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.GetLocationActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.activity.SelectWorkerCatalogActivity
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectPlanFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkerDetailFragment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Drives the publish screens the way a user does; the tests of this area extend it. */
abstract class PublishBase : AppTest() {

    /** Signs in; the platform certifies the company and gives it [counts] publish counts. */
    fun certifiedCompany(counts: Int = 1): String = signIn().also { certify(counts) }

    fun certify(counts: Int) {
        standin("certification/company", "phone" to PHONE, "qualtsFlag" to "y", "bankFlag" to "y", "leaderFlag" to "y")
        if (counts > 0) {
            standin("publish/grant", "phone" to PHONE, "num" to counts)
        }
        refreshAccount()
    }

    fun rows(table: String): JsonArray = standin("table", "name" to table).getAsJsonArray("data")

    fun program(): JsonObject = rows("program").last().asJsonObject

    fun <T : View> Activity.v(id: Int): T = findViewById(id)

    fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

    inline fun <reified F : Fragment> FragmentActivity.tab(): F = supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** A click; the next one waits, as CustomOnClickListener drops a second click within 400 ms. */
    fun click(view: View) {
        assertTrue("view ${view.id} enabled", view.isEnabled)
        view.performClick()
        settle(450)
    }

    fun type(view: View, text: String) {
        (view as TextView).text = text
        settle(50)
    }

    fun text(view: View) = (view as TextView).text.toString()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** The picker on screen: turns each wheel to its index (-1 leaves it) and confirms. */
    fun pick(vararg indexes: Int) {
        val root = dialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val row = root.getChildAt(1) as ViewGroup
        val wheels = (0 until row.childCount).map { row.getChildAt(it) }.filter { it is NumberPicker && it.visibility == View.VISIBLE }
        indexes.forEachIndexed { i, index ->
            val wheel = wheels[i] as NumberPicker
            if (index >= 0) {
                val old = wheel.value
                wheel.value = index
                shadowOf(wheel).onValueChangeListener.onValueChange(wheel, old, index)
            }
        }
        (root.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        settle(100)
    }

    /** The item view at a position of a list, scrolled into view. */
    fun item(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs the activity [host] started for a result, lets [drive] act on it, and hands its result back. */
    fun <A : Activity> forResult(host: Activity, cls: Class<A>, drive: (A) -> Unit) {
        waitFor { shadowOf(host).peekNextStartedActivityForResult() != null }
        val request = shadowOf(host).nextStartedActivityForResult.intent
        val screen = start(cls, Intent(request)).get()
        settle()
        drive(screen)
        assertTrue(screen.isFinishing)
        shadowOf(host).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        settle()
    }

    /** Taps a trade of the catalog screen by its name. */
    fun SelectWorkerCatalogActivity.tapTrade(name: String) {
        val list = v<RecyclerView>(R.id.rv_worker_catalog_list_container)
        val pos = optionCatalogs.indexOfFirst { it.name == name }
        click(item(list, pos).findViewById(R.id.tv_child_catalog))
    }

    /** Opens the wizard as the app does (no extras). */
    fun wizard(): PublishProjectActivity = start(PublishProjectActivity::class.java).get().also { settle() }

    /** Taps the tab's next button; the pager scrolls to the next tab as on a device (frame by frame). */
    fun next(act: PublishProjectActivity, tab: Fragment) {
        val pager = act.v<ViewPager>(R.id.vp2_main)
        assertTrue(tab.v<View>(R.id.btn_next).isEnabled)
        tab.v<View>(R.id.btn_next).performClick()
        repeat(40) {
            pager.computeScroll()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        settle(450)
    }

    /** Fills the description tab, the location from the map screen's first row, and goes on. */
    fun describe(act: PublishProjectActivity, name: String = "光明路住宅楼", locate: (GetLocationActivity) -> View = { item(it.v(R.id.rv_poi), 0) }) {
        val f = act.tab<ProjectInstructionFragment>()
        type(f.v(R.id.et_project_name), name)
        type(f.v(R.id.et_shigongdanwei), "新疆第一建筑公司")
        shadowOf(MyApplication.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        click(f.v(R.id.tv_get_location))
        forResult(act, GetLocationActivity::class.java) { waitFor { it.poiList.isNotEmpty() }; click(locate(it)) }
        type(f.v(R.id.et_project_instruction), "六层住宅主体施工")
    }

    /** Fills the plan tab: contract (包工, with budget) or day work (点工); dates on the 10th, 15th, 20th. */
    fun plan(act: PublishProjectActivity, dayWork: Boolean) {
        val f = act.tab<ProjectPlanFragment>()
        waitFor { f.lists.areaUnitList?.isNotEmpty() == true }
        if (dayWork) {
            click(f.v(R.id.cb_02))
        }
        type(f.v(R.id.et_shigongmianji), "1200")
        for ((id, day) in listOf(R.id.tv_ruchangshijian to 9, R.id.tv_shigongshijian to 14, R.id.tv_wangongshijian to 19)) {
            click(f.v(id))
            pick(-1, -1, day)
        }
        for ((id, index) in listOf(R.id.tv_unit to 0, R.id.tv_jiesuanshijian to 0, R.id.tv_cailiaoyaoqiu to 1,
                R.id.tv_shebeiyaoqiu to 2, R.id.tv_shiyongyongcan to 0, R.id.tv_shigongzhusu to 1)) {
            click(f.v(id))
            pick(index)
        }
        type(f.v(R.id.et_yaoqiugongyi), "清水墙面")
        if (!dayWork) {
            type(f.v(R.id.tv_yonggongyusuan), "50000")
        }
    }

    /** Opens the trade screen from the workers tab, taps the trades and confirms. */
    fun chooseTrades(act: FragmentActivity, vararg names: String) {
        val f = act.tab<WorkerDetailFragment>()
        click(f.v(R.id.tv_worker_catalog))
        forResult(act, SelectWorkerCatalogActivity::class.java) { screen ->
            waitFor { screen.optionCatalogs.isNotEmpty() }
            names.forEach { screen.tapTrade(it) }
            click(screen.v(R.id.tv_ensure))
        }
    }
}

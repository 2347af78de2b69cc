/*
 * Checks that SelectWorkerCatalogActivity merges trades passed in from the workers tab with those
 * picked on screen and returns all of them. Each test builds the intent as the workers tab does,
 * with the bean under publishProjectBean and earlier picks under selectedCatalogs. It waits for
 * the 11 options, taps trades by name and confirms with tv_ensure. The result then carries the
 * trade list, the updated bean, and catalogString, a space-separated string of root names.
 */
package com.pelriren.xinjianggong.enterprise.publish

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.SelectWorkerCatalogActivity
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.result.WorkerCatalogListResultBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class SelectWorkerCatalogTest : PublishBase() {

    @Test
    fun searchPickSeveralAndKeepThePassedIn() {
        signIn()
        // The workers tab passes its bean and the trades chosen before (here 普工, 其他 > 普工).
        val before = WorkerCatalogListResultBean().apply { id = 41; name = "普工"; rootID = 4; rootName = "其他"; nodeTree = "4-41" }
        val bean = PublishProjectBean()
        bean.programWorkerString.data.add(PublishProjectBean.ProgramWorker.Data().apply {
            nodeTree = "4-41"; rootID = "4"; workerCatalogID = "41"; workerCatalogName = "普工"; workerNum = "3"
        })
        // The Parcelable cast selects the Parcelable overload of putExtra.
        val intent = Intent().putExtra("publishProjectBean", bean as Parcelable)
                .putParcelableArrayListExtra("selectedCatalogs", arrayListOf<Parcelable>(before))
        val screen = start(SelectWorkerCatalogActivity::class.java, intent).get()
        // Options load from the server; 11 is the full list before any search.
        waitFor { screen.optionCatalogs.size == 11 }

        type(screen.v(R.id.et_search), "钢")
        click(screen.v(R.id.tv_search))
        // Searching 钢 leaves only 钢筋工 among the options.
        assertEquals(listOf("钢筋工"), screen.optionCatalogs.map { it.name })
        screen.tapTrade("钢筋工")
        type(screen.v(R.id.et_search), "吊车")
        click(screen.v(R.id.tv_search))
        assertEquals("未搜索到该工种 平台将尽快完善\n您也可以联系客服提供您宝贵的意见", lastToast())
        // Clearing the search text makes 电工 tappable again.
        type(screen.v(R.id.et_search), "")
        screen.tapTrade("电工")
        click(screen.v(R.id.tv_ensure))

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        val chosen = result.getParcelableArrayListExtra<WorkerCatalogListResultBean>("selectedCatalogs")!!
        // Compared as sets, so order is not checked: 普工 comes from the intent, the other two from
        // taps.
        assertEquals(setOf("普工", "钢筋工", "电工"), chosen.map { it.name }.toSet())
        val out = result.getParcelableExtra<PublishProjectBean>("publishProjectBean")!!.programWorkerString
        // Trees differ in depth: 电工 is two levels under root 2, as 2-23-231, and 钢筋工 is one level
        // under root 1.
        assertEquals(setOf("4-41", "1-11", "2-23-231"), out.data.map { it.nodeTree }.toSet())
        // rootIDs is comma-joined, and the set compare ignores order.
        assertEquals(setOf("4", "1", "2"), out.rootIDs.split(",").toSet())
        // trim drops any outer spaces before splitting on single spaces.
        assertEquals(setOf("其他", "土建", "装饰装修"), result.getStringExtra("catalogString")!!.trim().split(" ").toSet())
    }

    @Test
    @Config(qualifiers = "h300dp")
    fun passedInTradeBelowTheFoldIsKept() {
        signIn()
        val before = WorkerCatalogListResultBean().apply { id = 41; name = "普工"; rootID = 4; rootName = "其他"; nodeTree = "4-41" }
        // The bean passed is empty, so 普工 can reach the output bean only from selectedCatalogs.
        val intent = Intent().putExtra("publishProjectBean", PublishProjectBean() as Parcelable)
                .putParcelableArrayListExtra("selectedCatalogs", arrayListOf<Parcelable>(before))
        val screen = start(SelectWorkerCatalogActivity::class.java, intent).get()
        waitFor { screen.optionCatalogs.size == 11 }
        // On a short screen the last row (普工, passed in) is not shown; the user adds the first trade and confirms.
        screen.tapTrade("钢筋工")
        click(screen.v(R.id.tv_ensure))

        val result = shadowOf(screen).resultIntent
        assertEquals(listOf("普工", "钢筋工"), result.getParcelableArrayListExtra<WorkerCatalogListResultBean>("selectedCatalogs")!!.map { it.name }.sorted())
        val out = result.getParcelableExtra<PublishProjectBean>("publishProjectBean")!!.programWorkerString
        // Sorted, so the check ignores the order the trades were added in.
        assertEquals(listOf("1-11", "4-41"), out.data.map { it.nodeTree }.sorted())
    }
}

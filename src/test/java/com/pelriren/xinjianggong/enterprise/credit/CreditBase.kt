package com.pelriren.xinjianggong.enterprise.credit

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelriren.xinjianggong.enterprise.AppTest
import com.pelriren.xinjianggong.enterprise.R

/** What the credit area's tests share: the company's own complaints, pages, tabs and lists. */
abstract class CreditBase : AppTest() {

    /** A complaint the company files (as ReportActivity posts it). */
    fun fileComplaint(token: String, content: String, typeID: Int = 9101) =
        call("api/company/front/complaint/add", token, "programID" to 0, "typeID" to typeID, "content" to content)

    /** A complaint a team leader files against the company; answers its id. */
    fun complaintAgainst(content: String, vararg more: Pair<String, Any?>): Long =
        standin("credit/complaint", "phone" to PHONE, "content" to content, *more)
            .getAsJsonObject("data").get("id").asLong

    inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().first()

    fun rows(f: Fragment): Int = f.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: -1

    fun shown(f: Fragment): List<String> = texts(f.requireView())

    fun selectTab(activity: Activity, tabs: Int, position: Int) {
        activity.findViewById<TabLayout>(tabs).getTabAt(position)!!.select()
        settle()
    }

    /** Pulls the list up for the next page, as a user's drag does, and lets the footer run. */
    fun loadMore(f: Fragment) = pull(f.requireView(), true)

    /** The n-th row's view of a fragment's list, scrolled to. */
    fun row(f: Fragment, n: Int): View {
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rv.scrollToPosition(n)
        waitFor { rv.findViewHolderForAdapterPosition(n) != null }
        return rv.findViewHolderForAdapterPosition(n)!!.itemView
    }

    fun table(name: String) = standin("table", "name" to name).getAsJsonArray("data").map { it.asJsonObject }
}

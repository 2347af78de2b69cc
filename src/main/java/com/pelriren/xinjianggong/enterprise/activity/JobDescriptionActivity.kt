/*
 * Shows a tabbed ViewPager2 screen whose page count and tab labels both come from the shared data
 * list. The adapter is set before the TabLayoutMediator is attached. An account-info request is
 * also posted, and its success handler only defers to the base callback. The list starts empty, so
 * there are no pages until a lifecycle observer fills it with one UserBean per tab name and
 * refreshes the adapter.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.AccountInfoBean
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.UserBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.fragment.MatchFragment
import com.pelriren.xinjianggong.enterprise.fragment.MyFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkFragment

import java.util.Random

class JobDescriptionActivity : BaseActivity() {
    lateinit var tbMain: TabLayout
    lateinit var vp2Main: ViewPager2
    /**
     * Handed to the first page's fragment, so that page works on this activity's instance.
     */
    val publishProjectBean: PublishProjectBean = PublishProjectBean()
    /**
     * Backs both the adapter's item count and the tab labels; while it is empty the pager reports
     * zero pages.
     */
    private val data = mutableListOf<UserBean>()
    private val tabNames = arrayOf("项目说明","施工计划","工人详情")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_description)
        vp2Main = findViewById(R.id.vp2_main)
        tbMain = findViewById(R.id.tb_main)
        initViewPagerWithFragment()
         // Must run after initViewPagerWithFragment, because TabLayoutMediator.attach throws if
         // the pager has no adapter yet.
         initTabViewPager()
        HttpUtil.post("https://api.example:8082/api/company/front/account/getAccountInfo",AccountInfoBean().jsonString,object : HttpCallBack<AccountInfoResultBean>() {
            override fun onStatusOk(t: AccountInfoResultBean) {
                super.onStatusOk(t)
            }
        })
    }

    private fun initViewPagerWithFragment() {
        vp2Main.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return data.size
            }

            // Positions 0 to 2 map to fixed fragments; with three entries in data, the else branch
            // is reached only if the list grows beyond three.
            override fun createFragment(position: Int): Fragment {
                when (position) {
                    0 -> {
                        return ProjectInstructionFragment(publishProjectBean,null)
                    }
                    1 -> {
                        return WorkFragment(false)
                    }
                    2 -> {
                        return MyFragment()
                    }
                    else -> {
                        return MatchFragment()
                    }
                }
            }

        }
        vp2Main.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                for (i in 0 until tbMain.tabCount) {
                }
            }
        })

        // Added while onCreate runs, so it receives ON_CREATE once that state is reached; it fills
        // data and refreshes the adapter, and only then do pages and tabs appear.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onStart() {
                refreshListFragment(data)
                vp2Main.adapter?.notifyDataSetChanged()
            }
        })
    }
    private fun initTabViewPager() {
        val tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                val userBean = (data[position])
                tab.text = userBean.name
            }

        TabLayoutMediator(tbMain, vp2Main, tabConfigurationStrategy).attach()

    }
    private fun refreshListFragment(listData: MutableList<UserBean>) {
        for (i in tabNames.indices) {
            // Age lands in 20 to 29 because nextInt(10) returns 0 to 9; the third field is the
            // current time in milliseconds as a string.
            var age = 20 + Random().nextInt(10)
            var userBean = UserBean("${tabNames[i]}", age, "${System.currentTimeMillis()}")
            listData.add(userBean)
        }
    }
}

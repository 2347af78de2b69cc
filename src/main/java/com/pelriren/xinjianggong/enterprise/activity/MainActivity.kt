/*
 * Home screen that holds three fragments in a ViewPager2 switched only through the TabLayout. A
 * companion reference keeps one live instance: a new MainActivity finishes the previous one, and
 * killSelf finishes the current one from elsewhere. Launch intents and new intents may carry
 * changePage/selectedPage extras to jump to a tab.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.fragment.MatchProxyFragment
import com.pelriren.xinjianggong.enterprise.fragment.MyFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkStationFragment

/**
 * 首页：首页（匹配）、工作台、我的 三个页面
 */
class MainActivity : BaseActivity() {
    lateinit var tbMain: TabLayout
    lateinit var vp2Main: ViewPager2
    private val tabNames = arrayOf("首页", "工作台", "我的")

    companion object {
        // The running home screen. onDestroy clears it only while it still points to that same
        // object.
        private var instance: MainActivity? = null

        /**
         * 关闭正在运行的首页（退出登录时）
         */
        @JvmStatic
        fun killSelf() {
            // Null-safe: does nothing when no home screen is registered.
            instance?.finish()
            instance = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 只保留一个首页
        instance?.finish()
        instance = this
        setContentView(R.layout.activity_main)
        vp2Main = findViewById(R.id.vp2_main)
        tbMain = findViewById(R.id.tb_main)
        initViewPager()
        // Handles the launching intent; onNewIntent handles later ones when this instance is
        // reused.
        changePage(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        changePage(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Identity check: an older instance finished by a newer one's onCreate is destroyed later
        // and must not clear the newer reference.
        if (instance === this) {
            instance = null
        }
    }

    private fun initViewPager() {
        // 首页内有横向滑动的工种页，主页面只通过底部标签切换
        vp2Main.isUserInputEnabled = false
        // Fragments are created by position, and any position past 1 gives MyFragment. The count
        // comes from tabNames, so this mapping and the names must change together.
        vp2Main.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return tabNames.size
            }

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> MatchProxyFragment()
                    1 -> WorkStationFragment()
                    else -> MyFragment()
                }
            }
        }
        // autoRefresh is off, so tabs are built once at attach and are not rebuilt when adapter
        // data changes.
        TabLayoutMediator(tbMain, vp2Main, false) { tab, position ->
            tab.text = tabNames[position]
        }.attach()
    }

    /**
     * extras：changePage 为 true 时切换到 selectedPage 页
     */
    private fun changePage(intent: Intent?) {
        if (intent != null && intent.getBooleanExtra("changePage", false)) {
            // selectedPage defaults to 0, the first tab. ViewPager2 clamps values outside 0 to 2
            // to the nearest valid page.
            changeViewPager(intent.getIntExtra("selectedPage", 0))
        }
    }

    fun changeViewPager(position: Int) {
        // Switches without a scroll animation.
        vp2Main.setCurrentItem(position, false)
    }
}

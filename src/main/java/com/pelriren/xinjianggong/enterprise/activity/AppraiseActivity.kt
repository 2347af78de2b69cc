/*
 * Hosts two tabs of appraisal records in a ViewPager2 whose pages are AppraiseRecordFragment
 * instances, each built with a different integer argument. initView looks up the pager and tab
 * layout, installs the fragment adapter, then binds tab titles through TabLayoutMediator. That
 * order is needed because attaching the mediator to a pager without an adapter throws
 * IllegalStateException. tabNames drives both the page count and the tab labels.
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
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.fragment.AppraiseRecordFragment

class AppraiseActivity : BaseActivity() {
    /**
     * Both lateinit fields are assigned in initView; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vp2Main: ViewPager2
    lateinit var tbMain:TabLayout
    /**
     * Adding an entry here adds a page and a tab title, but createFragment gives every position
     * past 1 the same -100 argument as position 0.
     */
    private val tabNames = arrayOf(
        "我收到的评价",
        "我的评价"
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appraise)
        initView()
    }

    private fun initView() {
        vp2Main = findViewById(R.id.vp2_main)
        tbMain = findViewById(R.id.tb_main)
        initViewPagerWithFragment()
        initTabViewPager()
    }

    private fun initViewPagerWithFragment() {
        vp2Main.adapter = object : FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return tabNames.size // 设置多个子页面的时候修改源码 tabNames 的值
            }

            // Position 0 gets -100 and position 1 gets -101; any other position falls back to
            // -100.
            override fun createFragment(position: Int): Fragment {
                if (position == 0) {
                    return AppraiseRecordFragment(-100)
                } else if (position == 1) {
                    return AppraiseRecordFragment(-101)
                } else
                return AppraiseRecordFragment(-100)
            }
        }
        vp2Main.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            val tabCount = tbMain.tabCount
                for (i in 0 until tabCount){

                }

            }
        })
        // The observer calls notifyDataSetChanged whenever an ON_CREATE event reaches it, despite
        // the method's name.
        lifecycle.addObserver(object : LifecycleObserver{
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onStart(){
                vp2Main.adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initTabViewPager() {
        val tabConfigurationStrategy = object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
              // i stays within tabNames because the adapter's item count is tabNames.size.
              tab.text=tabNames[i]
            }

        }
        val tabLayoutMediator = TabLayoutMediator(tbMain, vp2Main, tabConfigurationStrategy)  //创建一个 TabLayoutMediator
        tabLayoutMediator.attach()
    }
}

/*
 * Hosts two WorkFragment pages in a ViewPager2 with matching tabs. The pager and tabs are built on
 * the first onResume after each view creation. onDestroyView clears the flag, so a recreated view
 * is set up again.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.xinjianggong.enterprise.R

class WorkStationFragment : BaseFragment() {
    /**
     * Tab titles are matched to fragments by position, so both lists must keep the same length and
     * order.
     */
    private val tabNames = arrayListOf("进行中", "已完成")
    var fragments: ArrayList<BaseFragment> = ArrayList()
    /**
     * initView runs on the first onResume of each view, when requireView has a view to return.
     */
    private var excOnce = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater,container,savedInstanceState)
        return inflater.inflate(R.layout.fragment_workstation, container, false)
    }

    /**
     * Resetting the flag makes the next onResume rebuild the pager for the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        excOnce = true
    }

    override fun onResume() {
        super.onResume()
        if (excOnce) {
            initView()
            excOnce = false
        }
    }

    private fun initView() {
        // New page instances are created on every rebuild; the false page is shown under the first
        // tab and the true page under the second.
        fragments = arrayListOf(WorkFragment(false), WorkFragment(true))
        // The adapter is tied to this fragment's lifecycle and returns the stored instances
        // instead of building new ones.
        requireView().findViewById<ViewPager2>(R.id.vp2_workerstation).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        // The mediator sets each tab's text from tabNames at the same position as its page.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tb_workstation),
            requireView().findViewById<ViewPager2>(R.id.vp2_workerstation),
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.text = tabNames[position]
                }
            }).attach()

    }
}

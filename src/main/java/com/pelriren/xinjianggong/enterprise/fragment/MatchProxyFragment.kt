/*
 * Shows a tabbed screen whose pages come from a server list: a first page, up to three
 * server-supplied category pages and a final "全部" page, plus an overlay grid of every worker
 * category that picks what the last page shows. onCreate sends the first request. Its success
 * callback fills monitorHotList, then initView builds the pager, tabs and grid layout and sends a
 * second request for the category tree, and then setListeners wires the tab and button handlers.
 * The tree is flattened into workerCategories, and selectedPosition is shared by the grid adapter,
 * the tab listener and the close button. Authentication images are shown or hidden from stored
 * account data when the view is built and on each resume.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.Company
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorHotBean
import com.pelriren.xinjianggong.enterprise.bean.result.WorkerCatalogListResultBean
import com.pelriren.xinjianggong.enterprise.util.AccountUtil

/**
 * Fragment - 匹配代理
 */
class MatchProxyFragment : BaseFragment() {

    /**
     * Tab titles, kept index-aligned with fragments; the mediator reads tabNames[position] for
     * each page.
     */
    private var tabNames = ArrayList<String>()
    /**
     * Last tab chosen other than the final one; the close button returns the pager here when no
     * grid cell was picked.
     */
    private var lastSelectedTab = 0
    /**
     * Pager pages in tab order; index 0 is cast to MatchFragment in onResume and the last one to
     * WorkerCategoryFragment by the grid click, so both ends must keep those types.
     */
    var fragments = ArrayList<BaseFragment>()
    /**
     * Filled from the first request; only its first three entries become tabs.
     */
    private var monitorHotList: MutableList<MonitorHotBean> = ArrayList()
    /**
     * Flat list of every category node in depth-first order, parents before their children; grid
     * positions index straight into it.
     */
    var workerCategories: MutableList<WorkerCatalogListResultBean> = ArrayList()
    /**
     * Grid position of the picked category, or -1 for none; each bound cell compares itself to
     * this to choose blue or gray styling.
     */
    var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pages the system restored are not the ones kept in fragments: they go, and initView
        // builds the pages again (the pager keeps no state of its own for them).
        childFragmentManager.fragments.forEach {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }
        // The request is sent once per fragment instance, possibly before a view exists, which is
        // why its callback checks view before building anything.
        getMonitorHotList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_match_proxy, container, false)
    }

    /**
     * Reads the cached account and its first company, checks three document dates with a lead of
     * 0, and returns true unless the smallest of the three results equals Long.MAX_VALUE.
     */
    private fun isOut(): Boolean {
        // An unchecked cast: a missing or differently typed stored value throws here.
        val accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        // Indexing the first company throws when companyList is empty.
        val company = accountInfoResultBean.companyList[0] as Company

        val sum1 =
            AccountUtil.isValidDate(company.licenseInvalidDate, company.licenseInvalidFlag, 0L)
        val sum2 = AccountUtil.isValidDate(company.qualtsInvalidDate, company.qualtsInvalidFlag, 0L)
        val sum3 = AccountUtil.isValidDate(
            company.safeLicenceInvalidDate,
            company.safeLicenceInvalidFlag, 0L
        )
        val sumInvalid = AccountUtil.getMinInvalidDate(sum1, sum2, sum3)

        // Only a combined result of Long.MAX_VALUE gives false; any other minimum gives true.
        return if (sumInvalid == Long.MAX_VALUE) {
            val sum11 = AccountUtil.isValidDate(
                company.licenseInvalidDate,
                company.licenseInvalidFlag, AccountUtil.LEAD_DAYS
            )
            val sum22 = AccountUtil.isValidDate(
                company.qualtsInvalidDate,
                company.qualtsInvalidFlag, AccountUtil.LEAD_DAYS
            )
            val sum33 = AccountUtil.isValidDate(
                company.safeLicenceInvalidDate,
                company.safeLicenceInvalidFlag, AccountUtil.LEAD_DAYS
            )
            AccountUtil.getMinInvalidDate(sum11, sum22, sum33)
            false
        } else {
            true
        }
    }


    override fun onResume() {
        super.onResume()

        // fragments stays empty until the first request succeeds, so resumes before that skip this
        // block.
        if (fragments.size > 0) {
            val homeFragment = fragments[0] as MatchFragment
            // The first page gets the extra onResume call only while onresFlag is false; setting
            // it first keeps later resumes from repeating the call unless the page resets the
            // flag.
            if (!homeFragment.onresFlag) {
                homeFragment.onresFlag = true
                homeFragment.onResume()
                LogUtil.e("wai", "wai")
            }
        }
        // Reapplies the visibility rules of initView so a change in upload state or document dates
        // shows after returning; the tab bar is visible in both branches and only the two
        // authentication images differ.
        if (AccountUtil.enterpriseInfoHasUpload()) {
            requireView().findViewById<TabLayout>(R.id.tl_worker_category).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_authentication_01).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_authentication_02).visibility = View.GONE
        } else {
            requireView().findViewById<TabLayout>(R.id.tl_worker_category).visibility = View.VISIBLE
            if (isOut()) {
                requireView().findViewById<ImageView>(R.id.iv_authentication_01).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_authentication_02).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_authentication_01).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_authentication_02).visibility = View.VISIBLE
            }
        }

        if (excOne) {
            excOne = false
        }
    }

    /**
     * Must run after monitorHotList is filled and while the view exists. Tabs are the first page,
     * three hot categories when the list has more than two entries, and "全部". For example, 5 hot
     * items give 5 tabs and 2 hot items give 2 tabs.
     */
    private fun initView() {

        if (AccountUtil.enterpriseInfoHasUpload()) {
            requireView().findViewById<TabLayout>(R.id.tl_worker_category).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_authentication_01).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_authentication_02).visibility = View.GONE
            getWorkerCatalogList()
        } else {
            requireView().findViewById<TabLayout>(R.id.tl_worker_category).visibility = View.VISIBLE
            if (isOut()) {
                requireView().findViewById<ImageView>(R.id.iv_authentication_01).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_authentication_02).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_authentication_01).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_authentication_02).visibility = View.VISIBLE
            }
            getWorkerCatalogList()
        }

        //add tab item bean
        fragments.add(MatchFragment())
        tabNames.add("首页")

        // Fewer than three hot items add no category tabs at all, not a partial set.
        if (monitorHotList.size > 2) {
            for (i in 0..2) {
                fragments.add(WorkerCategoryFragment(monitorHotList[i]))
                // The non-null assertion throws if the server sends an entry with no name.
                tabNames.add(monitorHotList[i].name!!)
            }
        }

        // The "全部" page starts from an empty bean; grid clicks later swap its category through
        // refreshWorkerType.
        val monitoHotBean = MonitorHotBean()
        monitoHotBean.name = "全部"
        tabNames.add("全部")

        fragments.add(WorkerCategoryFragment(monitoHotBean))

        //tab item bean adapter
        requireView().findViewById<ViewPager2>(R.id.vp2_worker_category).apply {
            offscreenPageLimit = 1
            // Disabling state saving keeps the pager from restoring its pages, which matches
            // onCreate removing any restored child fragments.
            isSaveEnabled = false
            // The adapter hands back the same instances held in fragments rather than building new
            // ones, so each list entry serves as its page for this view.
            adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int {
                    return fragments.size
                }

                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

            }
        }

        // categories
        TabLayoutMediator(
            requireView().findViewById(R.id.tl_worker_category),
            requireView().findViewById(R.id.vp2_worker_category)
        ) { tab, position ->
            tab.view.setPadding(0, 0, 0, 0)
            // Each tab gets a fresh custom view, so all styling below is applied per position as
            // the mediator creates tabs.
            tab.view.gravity = Gravity.CENTER_HORIZONTAL

            val myTabView = LayoutInflater.from(context)
                .inflate(R.layout.item_worker_catecory_tab, null)
            tab.customView = myTabView

            // keep "首页" be selected by default
            if (position == 0) {
                myTabView.findViewById<TextView>(R.id.tv_tab_name)
                    .setTextColor(resources.getColor(R.color.fontBlue))
                myTabView.findViewById<TextView>(R.id.tv_tab_name).setPadding(ConvertUtil.dp2px(10), ConvertUtil.dp2px(2), ConvertUtil.dp2px(10), ConvertUtil.dp2px(2))
                myTabView.findViewById<TextView>(R.id.tv_tab_name).setBackgroundResource(R.drawable.rectangle_blue_bg_0)
            }

            // first and last tab item is bold
            if (position == 0 || position == fragments.size - 1) {
                myTabView.findViewById<TextView>(R.id.tv_tab_name).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                myTabView.findViewById<ImageView>(R.id.iv_hot).visibility = View.INVISIBLE
            }
            // hide the icon another category
            if (position != fragments.size - 1) {
                myTabView.findViewById<TextView>(R.id.tv_tab_name).setCompoundDrawables(null, null, null, null)
            }
            // tabNames and fragments grow in step in initView, so every position has a title.
            myTabView.findViewById<TextView>(R.id.tv_tab_name).text = tabNames[position]
        }.attach()

        //RecyclerView
        val layoutManager = GridLayoutManager(context, 3)
        // Three columns, with 15dp horizontal and 10dp vertical dividers drawn in the white
        // background color.
        requireView().findViewById<RecyclerView>(R.id.rv_categories).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_categories).addItemDecoration(RecyclerViewDivider(context, RecyclerView.HORIZONTAL, ConvertUtil.dp2px(15),
            resources.getColor(R.color.bgWhite)))
        requireView().findViewById<RecyclerView>(R.id.rv_categories).addItemDecoration(RecyclerViewDivider(context, RecyclerView.VERTICAL, ConvertUtil.dp2px(10),
            resources.getColor(R.color.bgWhite)))

    }

    /**
     * Runs right after initView in the same callback, so the tab layout, pager and overlay views
     * it touches already exist.
     */
    private fun setListeners() {
        requireView().findViewById<TabLayout>(R.id.tl_worker_category).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabTextView = tab.customView!!.findViewById<TextView>(R.id.tv_tab_name)

                // Choosing the last tab opens the category overlay and leaves lastSelectedTab
                // unchanged so closing can go back; any other tab records itself, closes the
                // overlay and clears the grid pick.
                if (requireView().findViewById<TabLayout>(R.id.tl_worker_category).selectedTabPosition == fragments.size - 1) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).visibility = View.VISIBLE
                } else {
                    tabTextView.setTextColor(resources.getColor(R.color.fontBlue))
                    requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).visibility = View.GONE
                    lastSelectedTab = requireView().findViewById<TabLayout>(R.id.tl_worker_category).selectedTabPosition
                    clearSelectedCategory(selectedPosition)
                    tabTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

                if (requireView().findViewById<TabLayout>(R.id.tl_worker_category).selectedTabPosition == 0) {
                    tabTextView.setBackgroundResource(R.drawable.rectangle_blue_bg_0)
                }

                // The publish image shows on any tab past the first, but only when company info is
                // uploaded or AccountUtil.isOut() is true.
                if (requireView().findViewById<TabLayout>(R.id.tl_worker_category).selectedTabPosition > 0 && (AccountUtil.enterpriseInfoHasUpload() || AccountUtil.isOut())) {
                    requireView().findViewById<ImageView>(R.id.iv_authentication_publish_pro).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_authentication_publish_pro).visibility = View.GONE
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Unselecting resets color and background; the "全部" tab keeps the bold face the
                // mediator gave it.
                val tabTextView = tab.customView!!.findViewById<TextView>(R.id.tv_tab_name)
                tabTextView.setTextColor(resources.getColor(R.color.fontBlack))
                tabTextView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                if (tabTextView.text.toString() != "全部") {
                    tabTextView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Tapping "全部" again reopens the overlay after it was closed while that tab stayed
                // selected.
                if (requireView().findViewById<TabLayout>(R.id.tl_worker_category).selectedTabPosition == fragments.size - 1) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).visibility = View.VISIBLE
                }
            }

        })

        requireView().findViewById<ImageView>(R.id.iv_authentication_02).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                startActivity(Intent(context, EnterprisePaperActivity::class.java))
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_authentication_publish_pro).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                // The non-null assertion throws if the fragment has no context when tapped.
                AccountUtil.publish(context!!)
            }
        })

        //close all categories frame
        requireView().findViewById<ImageView>(R.id.iv_close_categories).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).visibility = View.GONE
                // With no grid pick, closing returns to lastSelectedTab without animation; with a
                // pick, the pager stays on "全部" showing that category.
                if (selectedPosition < 0) {
                    requireView().findViewById<ViewPager2>(R.id.vp2_worker_category).setCurrentItem(lastSelectedTab, false)
                }
            }
        })
    }

    /**
     * Takes the old position as a parameter because the field is reset to -1 first. The bounds
     * check skips -1 and positions past the list. The overlay goes INVISIBLE at once and GONE on a
     * later message-loop turn.
     */
    private fun clearSelectedCategory(selectedPosition: Int) {
        this.selectedPosition = -1
        requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).visibility = View.INVISIBLE
        if (selectedPosition >= 0 && selectedPosition < workerCategories.size) {
            val adapter = requireView().findViewById<RecyclerView>(R.id.rv_categories).adapter
            adapter?.notifyItemChanged(selectedPosition)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).post(object : Runnable {
            override fun run() {
                requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).visibility = View.GONE
            }
        })
    }

    /*
     * http data request
     */

    //tab item change by server
    private fun getMonitorHotList() {
        // The whole tab UI and its listeners are built only in this success callback. Until it
        // fires, the pager and tab layout have no content or listeners. An answer that lands after
        // the fragment's view is gone (the user left the home page) builds nothing.
        var url = "https://capi.example:8082/api/company/front/home/worker/catalog/list"
        HttpUtil.get(url, object : HttpCallBack<MonitorHotBean>() {
            override fun onStatusOk4List(t: MutableList<MonitorHotBean>) {
                super.onStatusOk4List(t)
                if (view == null) return
                monitorHotList.addAll(t)
                initView()
                setListeners()
            }
        })
    }

    //get all worker categories
    private fun getWorkerCatalogList() {
        // Sent from initView whichever account branch is taken; the grid gets its adapter only
        // when this succeeds.
        var url = "https://capi.example:8082/api/company/front/programoptions/workercatalog/list"

        HttpUtil.get(url, object : HttpCallBack<WorkerCatalogListResultBean>() {
            override fun onStatusOk4List(t: MutableList<WorkerCatalogListResultBean>) {
                super.onStatusOk4List(t)
                if (view == null) return
                // An empty answer leaves the grid with no adapter, so the overlay shows no cells.
                if (t.isNotEmpty()) {
                    // Each top-level node is flattened and appended. For example, root A with
                    // children B and C, where B has child D, yields A, B, D, C.
                    for (i in t.indices) {
                        workerCategories.addAll(getAllWorkerCategories(t[i]))
                    }
                    requireView().findViewById<RecyclerView>(R.id.rv_categories).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                            return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(
                                R.layout.item_category_name, parent, false)) {
                            }
                        }

                        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                            // Because selectedPosition is -1 when nothing is picked, every cell
                            // then takes the gray style.
                            if (selectedPosition >= 0 && selectedPosition == position) {
                                holder.itemView.findViewById<TextView>(R.id.tv_child_catalog)
                                    .setTextColor(resources.getColor(R.color.fontBlue))
                                holder.itemView.findViewById<TextView>(R.id.tv_child_catalog).setBackgroundResource(R.drawable.rectangle_blue_bg_0)
                            } else {
                                holder.itemView.findViewById<TextView>(R.id.tv_child_catalog)
                                    .setTextColor(resources.getColor(R.color.fontGray999))
                                holder.itemView.findViewById<TextView>(R.id.tv_child_catalog).setBackgroundResource(R.drawable.rectangle_gray_02_bg)
                            }

                            holder.itemView.findViewById<TextView>(R.id.tv_child_catalog).text =
                                workerCategories[position].name
                            holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                                override fun onCustomClick(v: View?) {
                                    // The old position is kept so both the old and new cells are
                                    // redrawn; the last page is switched to the clicked category
                                    // first, and the overlay hides in a posted runnable while the
                                    // "全部" tab stays selected.
                                    val oldSelectedPosition = selectedPosition
                                    (fragments[fragments.size - 1] as WorkerCategoryFragment).refreshWorkerType(
                                        workerCategories[position])
                                    selectedPosition = position
                                    if (oldSelectedPosition >= 0) {
                                        notifyItemChanged(oldSelectedPosition)
                                    }
                                    notifyItemChanged(position)
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).post(object : Runnable {
                                        override fun run() {
                                            requireView().findViewById<ConstraintLayout>(R.id.cl_all_categories).visibility = View.GONE
                                        }
                                    })
                                }

                            })
                        }

                        override fun getItemCount(): Int {
                            return workerCategories.size
                        }
                    }
                }

            }
        })
    }

    /**
     * Preorder flattening: the node itself, then each child's full subtree in order, recursing one
     * level per depth of the tree.
     */
    fun getAllWorkerCategories(workerCatalogListResultBean: WorkerCatalogListResultBean): List<WorkerCatalogListResultBean> {
        val allWorkerCategories: MutableList<WorkerCatalogListResultBean> = ArrayList()
        allWorkerCategories.add(workerCatalogListResultBean)
        // A null or empty childCatalog ends the recursion.
        if (workerCatalogListResultBean.childCatalog != null && workerCatalogListResultBean.childCatalog.size > 0) {
            for (i in workerCatalogListResultBean.childCatalog.indices) {
                allWorkerCategories.addAll(getAllWorkerCategories(workerCatalogListResultBean.childCatalog[i]))
            }
        }
        return allWorkerCategories
    }
}

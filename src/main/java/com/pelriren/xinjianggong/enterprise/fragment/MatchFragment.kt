/*
 * Shows the enterprise home page, which takes one of two modes depending on the company's
 * paperwork. If the paperwork is not uploaded and not expired, a long tip and placeholder monitor
 * cards are shown; otherwise the page shows a paged list of the company's projects with match
 * counts. onCreateView picks the first panel from the cached account, and onResume does the real
 * setup once per view lifetime, guarded by onresFlag and excOnce, which onDestroyView resets
 * together with the lists and page number. Network callbacks check view for null before touching
 * widgets. The show* helpers toggle panels, and refreshData resets paging for whichever mode
 * applies before requesting again.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.baselibrary.adapter.MyBGABannerAdapter
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.NetUtils
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.activity.PicturePreviewActivity
import com.pelriren.xinjianggong.enterprise.activity.ProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.bean.AdListBean
import com.pelriren.xinjianggong.enterprise.bean.MonitorListBean
import com.pelriren.xinjianggong.enterprise.bean.MyProjectListBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.AdListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.Company
import com.pelriren.xinjianggong.enterprise.bean.result.MatchProjectMountResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.util.AccountUtil
import com.pelriren.xinjianggong.enterprise.util.AccountUtilCompanionPublish9
import com.pelriren.xinjianggong.enterprise.util.OnClickInterceptors
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Locale

/**
 * Every method that reads the account re-casts the object stored under ACCOUNT_INFO and uses
 * companyList[0], so a logged-in account with at least one company is a precondition for the whole
 * fragment.
 */
class MatchFragment : BaseFragment() {
    var accountInfoResultBean: AccountInfoResultBean? = null
    /**
     * This initializer runs at construction, before onCreateView. A missing or differently typed
     * stored object makes the non-null `as` cast throw, and an empty companyList throws too;
     * onResume later overwrites this value with a fresh read.
     */
    private var company: Company = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0]
    /**
     * Holds the project rows accumulated across pages; getMyProject appends to it, while
     * refreshData and onDestroyView clear it, and the adapter reads it only in project mode.
     */
    val data: MutableList<MyProjectListResultBean.ProjectInfoBean> = ArrayList()
    /**
     * Holds the entries shown as monitor cards in the not-uploaded mode; the adapter's item count
     * comes from this list instead of data in that mode.
     */
    val monitors: MutableList<MonitorListResultBean> = ArrayList()
    /**
     * Request body for the project list; onCreateView sets companyID and proStatus, and pageNum
     * moves forward only after a full page arrives.
     */
    private val myProjectListBean = MyProjectListBean()
    private val monitorListBean = MonitorListBean()
    /**
     * Becomes false once a page returns fewer rows than pageSize; after that, getMyProject sends
     * no request and only closes the refresh and load-more indicators.
     */
    private var canLoadMore = true
    var canLoadMoreMonitor = true
    /**
     * True means the next onResume must build the refresh layout, adapter and listeners on the
     * current view and make the first load; it is set false after that.
     */
    private var excOnce = true
    /**
     * Lets onResume run its body only once per created view. Returning to the same view, for
     * example from a started activity, hits the early return until onDestroyView sets this back to
     * true.
     */
    var onresFlag = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The account is cached in a field so the adapter and show* helpers can test the page mode
        // without rereading preferences on every call.
        val accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        this.accountInfoResultBean=accountInfoResultBean
        myProjectListBean.companyID = accountInfoResultBean.companyList[0].id
        myProjectListBean.proStatus=1
        val view = inflater.inflate(R.layout.fragment_match, container, false)
        // The same mode test recurs throughout: not uploaded and not expired means the tip mode.
        // For example, uploaded=false with isOut()=false shows ll_long_tip and hides the list,
        // while uploaded=false with isOut()=true still shows the refresh layout.
        if (!AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean) && !isOut()) {
            view.findViewById<LinearLayout>(R.id.ll_long_tip).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
            view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.ll_long_tip).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
            view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
        }
        return view
    }

    // MatchProxyFragment 的 ViewPager2 离开首页较远时会丢弃本页的 View；再显示时按新页面重新初始化和加载
    override fun onDestroyView() {
        // Clearing both lists and resetting the page lets the next onResume start the project list
        // from page 1 on the new view instead of appending to rows bound to the old one.
        super.onDestroyView()
        excOnce = true
        onresFlag = true
        data.clear()
        monitors.clear()
        myProjectListBean.pageNum = 1
    }

    //判断公司信息是否过期
    fun isOut(): Boolean {
        // Rereads the cached account instead of using the company field, so the result reflects
        // whatever is stored at the moment of the call.
        val companyOne = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0]
        // Each of the three certificate dates goes through isValidDate with a lead of 0 days, and
        // getMinInvalidDate combines the three results into one value.
        val minInvalidDate = AccountUtil.getMinInvalidDate(
            AccountUtil.isValidDate(companyOne.licenseInvalidDate, companyOne.licenseInvalidFlag, 0),
            AccountUtil.isValidDate(companyOne.qualtsInvalidDate, companyOne.qualtsInvalidFlag, 0),
            AccountUtil.isValidDate(companyOne.safeLicenceInvalidDate, companyOne.safeLicenceInvalidFlag, 0)
        )
        // The code treats Long.MAX_VALUE as the result meaning none of the three dates counted, so
        // it returns false; any other value makes the company count as expired.
        if (minInvalidDate == Long.MAX_VALUE) {
            val minInvalidDate2 = AccountUtil.getMinInvalidDate(
                AccountUtil.isValidDate(companyOne.licenseInvalidDate, companyOne.licenseInvalidFlag, AccountUtil.LEAD_DAYS),
                AccountUtil.isValidDate(companyOne.qualtsInvalidDate, companyOne.qualtsInvalidFlag, AccountUtil.LEAD_DAYS),
                AccountUtil.isValidDate(
                    companyOne.safeLicenceInvalidDate,
                    companyOne.safeLicenceInvalidFlag,
                    AccountUtil.LEAD_DAYS
                )
            )
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Once onresFlag is false, the rest of onResume is skipped until the view is recreated.
        if (!onresFlag) {
            return
        }
        onresFlag = false
        // Asks the fragment view's parent not to intercept touch events, so swipes inside this
        // page are handled by its own children.
        requireView().parent.requestDisallowInterceptTouchEvent(true)
        // accountInfoResultBean was assigned in onCreateView, so the !! holds whenever onResume
        // runs with a view.
        myProjectListBean.companyID = accountInfoResultBean!!.companyList[0].id
        // With no network the status panel is shown at once; otherwise showPublishView sets the
        // empty-list panel as a starting state, and it does nothing in tip mode.
        if (!NetUtils.isNetworkAvaliable(context)) {
            requireView().findViewById<LinearLayout>(R.id.ll_network_status).visibility = View.VISIBLE
            LogUtil.e("因为网络被卡住消失", "因为网络被卡住消失")
        } else {
            showPublishView()
        }
        // The account is read again here so that changes stored while the user was elsewhere reach
        // both the field and company, which showOutDateTip reads next.
        val oneAccountInfo = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        accountInfoResultBean = oneAccountInfo
        company = accountInfoResultBean!!.companyList[0]
        // The review banner follows the three flags in a fixed order: a "w" check comes first,
        // then "n", then the null/"c" case. An earlier match wins, so a "w" message takes priority
        // over a rejection message.
        if (StringUtil.matchOnceAtLeast(arrayOf("w"), company.qualtsFlag, company.leaderFlag, company.bankFlag)) {
            requireView().findViewById<LinearLayout>(R.id.ll_submit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_publish_tips).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tips).text = "您提交的企业资料正在审核中！"
        } else if (StringUtil.matchOnceAtLeast(arrayOf("n"), company.qualtsFlag, company.leaderFlag, company.bankFlag)) {
            requireView().findViewById<LinearLayout>(R.id.ll_submit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_publish_tips).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tips).text = "企业部分资料审核未通过，请查看详情后重新提交！"
        } else if (StringUtil.matchOnceAtLeast(arrayOf(null, "c"), company.qualtsFlag, company.leaderFlag, company.bankFlag)) {
            // Only when all three flags are exactly "c" are both the submit banner and the publish
            // tips hidden.
            if (company.qualtsFlag == "c" && company.leaderFlag == "c" && company.bankFlag == "c") {
                requireView().findViewById<LinearLayout>(R.id.ll_submit).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_publish_tips).visibility = View.GONE
            } else {
                // In the mixed null/"c" case, the "partly approved" text is set only if the
                // null/"y" check also matches; otherwise both banners keep their earlier
                // visibility.
                if (StringUtil.matchOnceAtLeast(arrayOf(null, "y"), company.qualtsFlag, company.leaderFlag, company.bankFlag)) {
                    requireView().findViewById<LinearLayout>(R.id.ll_submit).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_publish_tips).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "您提交的部分企业资料已审核通过，请继续完善资料！"
                }
            }
        } else {
            // Any other flag combination hides the submit banner. The publish tip appears only if
            // the user has not closed it before, which is recorded as "1" under passfirstClose.
            requireView().findViewById<LinearLayout>(R.id.ll_submit).visibility = View.GONE
            if (SharePreferenceUtil.get("passfirstClose", "") != "1") {
                requireView().findViewById<LinearLayout>(R.id.ll_publish_tips).visibility = View.VISIBLE
            }
        }
        // Storing "1" before hiding means the tip stays closed on later visits, because the else
        // branch above checks this key.
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SharePreferenceUtil.put("passfirstClose", "1")
                requireView().findViewById<LinearLayout>(R.id.ll_publish_tips).visibility = View.GONE
            }
        })
        showOutDateTip()
        // Setup has to come before the first requests, because their callbacks call
        // notifyDataSetChanged and finishRefresh on the adapter and refresh layout created here.
        if (excOnce) {
            initView()
            setListeners()
            // Picks one loader and blocks the other through the flags. A company that can publish,
            // or whose documents are expired, gets the project list with canLoadMore=true; any
            // other company gets the monitor path. The shared load-more listener calls both
            // loaders, so these flags decide which one acts.
            if (AccountUtil.canPublishProject(accountInfoResultBean) || isOut()) {
                canLoadMoreMonitor = false
                canLoadMore = true
                getMyProject()
            } else {
                canLoadMoreMonitor = true
                canLoadMore = false
                getMonitorList()
            }
            getAdList()//广告
            // Glide needs a context, so the animated publish image loads only while attached, and
            // its decoded resource is cached on disk.
            if (context != null) {
                Glide.with(context!!).load(R.mipmap.gif_publish).apply(
                    RequestOptions().diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                    )
                ).into(requireView().findViewById<ImageView>(R.id.iv_publish))
            }
            excOnce = false
        } else {
            refreshData()
        }
        // The three header counters are requested on every full pass through onResume, in either
        // mode.
        getMatchProjectMount()
    }

    /**
     * Works in two passes. A lead of 0 finds documents already past their date, and the message
     * then uses "在…过期". If none are past, a pass with LEAD_DAYS finds documents expiring soon and
     * uses "将在…过期". If both passes return Long.MAX_VALUE, the tip is hidden. Dates are shown with
     * the pattern "M.d".
     */
    private fun showOutDateTip() {
        val minInvalidDate = AccountUtil.getMinInvalidDate(
            AccountUtil.isValidDate(company!!.licenseInvalidDate, company!!.licenseInvalidFlag, 0),
            AccountUtil.isValidDate(company!!.qualtsInvalidDate, company!!.qualtsInvalidFlag, 0),
            AccountUtil.isValidDate(company!!.safeLicenceInvalidDate, company!!.safeLicenceInvalidFlag, 0)
        )
        if (minInvalidDate == Long.MAX_VALUE) {
            val minInvalidDate2 = AccountUtil.getMinInvalidDate(
                AccountUtil.isValidDate(company!!.licenseInvalidDate, company!!.licenseInvalidFlag, AccountUtil.LEAD_DAYS),
                AccountUtil.isValidDate(company!!.qualtsInvalidDate, company!!.qualtsInvalidFlag, AccountUtil.LEAD_DAYS),
                AccountUtil.isValidDate(company!!.safeLicenceInvalidDate, company!!.safeLicenceInvalidFlag, AccountUtil.LEAD_DAYS)
            )
            if (minInvalidDate2 == Long.MAX_VALUE) {
                requireView().findViewById<View>(R.id.tv_out_date_tip).visibility = View.GONE
            } else {
                val view = requireView().findViewById<TextView>(R.id.tv_out_date_tip)
                view.visibility = View.VISIBLE
                view.text = (
                    "您的部分资质将在" + DateUtil.convertDate(minInvalidDate2, "M.d") +
                        "过期，请及时更新(过期后将限制账号使用）")
            }
        } else {
            val view = requireView().findViewById<TextView>(R.id.tv_out_date_tip)
            view.visibility = View.VISIBLE
            view.text = "您的部分资质在" + DateUtil.convertDate(minInvalidDate, "M.d") + "过期，请及时更新(过期后将限制账号使用）"
        }
    }

    /**
     * Configures the pull-to-refresh layout and the list. It must run once per view, because each
     * call would add another divider decoration to the RecyclerView.
     */
    private fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(ClassicsFooter(context))
        // Pulling down restarts the current mode from its first page through refreshData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refreshData()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Both loaders are called. getMyProject does nothing beyond closing the indicators
                // when canLoadMore is false, which is how the project path stays quiet in tip
                // mode.
                getMyProject()
                getMonitorList()
            }
        })
        // Inserts a 10dp vertical gap drawn in the divider color between items.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                context,
                LinearLayoutManager.VERTICAL,
                ConvertUtil.dp2px(10),
                resources.getColor(R.color.divider)
            )
        )
        // The anonymous adapter reads the fragment's own lists and re-evaluates the mode on every
        // call, so a mode change takes effect on the next notifyDataSetChanged.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = object :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Types 0, 1 and 2 inflate three different placeholder card layouts, and 100 or
                // any other value inflates the project item. In tip mode the type equals the
                // position, so a fourth monitor at position 3 would get the project layout.
                return when (viewType) {
                    0 -> object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_virtual_monitor_list, parent, false)
                    ) {}
                    1 -> object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_virtual_monitor_list2, parent, false)
                    ) {}
                    2 -> object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_virtual_monitor_list3, parent, false)
                    ) {}
                    100 -> object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_match_my_project_info, parent, false)
                    ) {}
                    else -> object : RecyclerView.ViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_match_my_project_info, parent, false)
                    ) {}
                }
            }

            override fun getItemCount(): Int {
                // Counts monitors in tip mode and data otherwise, using the same test as
                // onCreateView, so the list length always matches the list the binder indexes.
                return if (!AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean) && !isOut()) {
                    monitors.size
                } else {
                    data.size
                }
            }

            override fun getItemViewType(position: Int): Int {
                // Returning the position gives each placeholder card its own layout, while every
                // project row shares type 100.
                return if (!AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean) && !isOut()) {
                    position
                } else {
                    return 100
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Placeholder cards carry no data; tapping one only opens the verify dialog built
                // from AccountUtilCompanionPublish9.
                if (!AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean) && !isOut()) {
                    holder.itemView.setOnClickListener(object : CustomOnClickListener<Any?>() {
                        override fun onCustomClick(v: View) {
                            DialogUtil.showVerifyDialog(AccountUtilCompanionPublish9(context!!))
                        }
                    })
                } else {
                    val itemView = holder.itemView
                    itemView.findViewById<TextView>(R.id.tv_project_name).text = data[position].name
                    val recruitType = data[position].recruitType
                    // Only the exact string "包工" selects the baogong icon, and any other value,
                    // including null, shows the diangong icon.
                    if ("包工" == recruitType) {
                        itemView.findViewById<ImageView>(R.id.iv_work_style).setImageResource(R.mipmap.icon_work_style_baogong)
                    } else {
                        itemView.findViewById<ImageView>(R.id.iv_work_style).setImageResource(R.mipmap.icon_work_style_diangong)
                    }
                    itemView.findViewById<TextView>(R.id.tv_into_date).text =
                        DateUtil.convertDate(data[position]?.intoDate, "yyyy年MM月dd日")
                    itemView.findViewById<TextView>(R.id.tv_finish_date).text =
                        DateUtil.convertDate(data[position]?.finishDate, "yyyy年MM月dd日")
                    // Province and city are joined with one space, so for example province "A" and
                    // city "B" display as "A B".
                    val address = data[position].province + " " + data[position].city
                    itemView.findViewById<TextView>(R.id.tv_address).text = address
                    // A matchTotal of zero or below shows the "matching in progress" text, while a
                    // value such as 3 shows "已为您匹配到3位班组长".
                    if (data[position].matchTotal <= 0) {
                        itemView.findViewById<TextView>(R.id.tv_match_total).text = "正在为您匹配中..."
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_match_total).text =
                            "已为您匹配到" + data[position].matchTotal + "位班组长"
                    }
                    // The click handler is built with the interceptor from
                    // OnClickInterceptors.defaultNoTimes, and it captures the bound position and
                    // reads data at that index when tapped.
                    itemView.findViewById<TextView>(R.id.tv_detail)
                        .setOnClickListener(object : CustomOnClickListener<Any?>(
                            OnClickInterceptors.defaultNoTimes(
                                context!!
                            )
                        ) {
                            override fun onCustomClick(v: View) {
                                val intent = Intent(context, ProjectDetailActivity::class.java)
                                // isMatch=true and the project sent as a Parcelable extra are what
                                // ProjectDetailActivity receives for this row.
                                intent.putExtra("isMatch", true)
                                intent.putExtra("myProjectInfo", data[position] as Parcelable)
                                startActivity(intent)
                            }
                        })
                }
            }
        }
    }

    private fun setListeners() {
        // One listener is shared by both publish images. A bank flag that is empty, null or "c"
        // opens PublishProjectActivity directly; any other value passes control to
        // AccountUtil.publish.
        val listener = object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(v: View) {
                // Null account info or a null companyList both yield a null bankFlag, which falls
                // into the direct-publish branch.
                val bankFlag = if (accountInfoResultBean != null && accountInfoResultBean!!.companyList != null)
                    accountInfoResultBean!!.companyList[0]?.bankFlag
                else null
                if (StringUtil.matchOnceAtLeast(
                        arrayOf("", null, "c"),
                        bankFlag
                    )
                ) {
                    startActivity(Intent(context, PublishProjectActivity::class.java))
                } else {
                    AccountUtil.publish(context!!)
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_publish).setOnClickListener(listener)
        requireView().findViewById<ImageView>(R.id.iv_publish).setOnClickListener(listener)
        // Switches the host's ViewPager2 to page index 2; the cast requires this fragment to be
        // hosted in MainActivity.
        requireView().findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(v: View) {
                (activity as MainActivity).vp2Main.currentItem = 2
            }
        })
        // Tapping the expiry warning opens EnterprisePaperActivity, where the documents are
        // updated.
        requireView().findViewById<TextView>(R.id.tv_out_date_tip).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(v: View) {
                startActivity(Intent(context, EnterprisePaperActivity::class.java))
            }
        })
        // The retry button in the network panel reruns refreshData, which resets paging for the
        // current mode.
        requireView().findViewById<Button>(R.id.btn_refresh).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(v: View) {
                refreshData()
            }
        })
        // Opens the bundled image in PicturePreviewActivity with showSaveDialog set, so the
        // preview offers to save it.
        requireView().findViewById<ImageView>(R.id.iv_long_tip_04).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(v: View?) {
                val intent = Intent(context, PicturePreviewActivity::class.java)
                intent.putExtra("showSaveDialog", true)
                intent.putExtra("resId", R.mipmap.img_wechat_pulic_account_101)
                startActivity(intent)
            }
        })
    }

    //项目列表
    private fun getMyProject() {
        // Paging works as follows: each request sends the current pageNum, and pageNum moves
        // forward only after a full page. With a page size of 10, a reply of 10 rows moves pageNum
        // from 1 to 2 and keeps loading enabled, while a reply of 7 rows disables further
        // requests.
        if (canLoadMore) {
            HttpUtil.post(
                "https://api.example:8082/api/company/front/program/list",
                myProjectListBean.jsonString,
                object : HttpCallBack<MyProjectListResultBean>() {
                    override fun onStatusOk(t: MyProjectListResultBean) {
                        super.onStatusOk(t)
                        // 页面的 View 已销毁时丢掉这次结果（onDestroyView 已重置列表）
                        if (view == null) return
                        if (t.rows.size < myProjectListBean.pageSize) {
                            canLoadMore = false
                        } else {
                            canLoadMore = true
                            myProjectListBean.pageNum = myProjectListBean.pageNum + 1
                        }
                        // Rows are appended, so a refresh must clear data and reset pageNum before
                        // calling this method, as refreshData does.
                        data.addAll(t.rows)
                        // ll_publish is the empty-state prompt; it depends on the accumulated
                        // total, not on the size of this page.
                        if (data.size == 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_publish).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_publish).visibility = View.GONE
                        }
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                    }

                    // A failed request keeps the rows already loaded in data but hides the list
                    // behind the network panel.
                    override fun onFailure() {
                        super.onFailure()
                        if (view == null) return
                        showNetError()
                    }

                    // Both indicators are closed whichever one started the request, and then the
                    // list or empty panel is chosen by how many rows exist in total.
                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        if (view == null) return
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        if (data.size > 0) {
                            showListView()
                        } else {
                            showPublishView()
                        }
                    }
                }
            )
        } else {
            // When no request is sent, the indicators must still be closed, otherwise the refresh
            // layout would keep showing its header or footer animation.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (data.size > 0) {
                showListView()
            } else {
                showPublishView()
            }
        }
    }

    /**
     * Shows the list and hides every other panel, but only in project mode; in tip mode it logs
     * the two conditions and changes nothing.
     */
    fun showListView() {
        if (!AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean) && !isOut()) {
            LogUtil.e("上传情况", AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean).toString())
            LogUtil.e("过期情况", isOut().toString())
            LogUtil.e("返回", "不做任何处理")
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_long_tip).visibility = View.GONE
        LogUtil.e("因为有数据而消失", "因为有数据而消失")
        requireView().findViewById<LinearLayout>(R.id.ll_network_status).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
    }

    /**
     * Shows the network panel and tip area and hides the list, but only in project mode.
     */
    private fun showNetError() {
        if (!AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean) && !isOut()) {
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_long_tip).visibility = View.GONE
        LogUtil.e("因为请求失败而消失", "因为请求失败而消失")
        requireView().findViewById<LinearLayout>(R.id.ll_network_status).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
    }

    /**
     * Shows the tip area without the network panel and hides the list, but only in project mode,
     * matching the empty-result case.
     */
    private fun showPublishView() {
        if (!AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean) && !isOut()) {
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_long_tip).visibility = View.GONE
        LogUtil.e("因为没有数据而显示", "因为没有数据而显示")
        requireView().findViewById<LinearLayout>(R.id.ll_network_status).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
    }

    /**
     * Requests the "home" advert set and shows it in the banner; this request is made once per
     * view from the first onResume.
     */
    private fun getAdList() {
        val adListBean = AdListBean()
        adListBean.code = "home"

        HttpUtil.post(
            "https://api.example:8082/api/company/front/advert/public/getInfo",
            adListBean.jsonString, object : HttpCallBack<AdListResultBean>() {
                override fun onStatusOk(t: AdListResultBean) {
                    super.onStatusOk(t)
                    if (view == null) return
                    // Auto-play is turned off when zero or one image arrives, so a single banner
                    // does not cycle onto itself.
                    if (t.advertImgList.size <= 1) {
                        requireView().findViewById<BGABanner>(R.id.banner_guide_content).setAutoPlayAble(false)
                    }
                    requireView().findViewById<BGABanner>(R.id.banner_guide_content).setAdapter(object : MyBGABannerAdapter<ImageView, String?>() {
                        override fun fillBannerItem(banner: BGABanner?, itemView: ImageView, model: String?, position: Int) {
                            // Skips the Glide load if the fragment is detached by the time the
                            // banner fills an item; failed or pending loads show the default
                            // banner image.
                            context?.let {
                                itemView.adjustViewBounds = true
                                Glide.with(
                                    it
                                ).load(model)
                                    .placeholder(R.mipmap.img_banner_default)
                                    .error(R.mipmap.img_banner_default)
                                    .centerCrop()
                                    .dontAnimate()
                                    .into(itemView)
                            }
                        }
                    })
                    // The tip list is left empty, and models holds one image URL per advert in
                    // response order, so banner positions line up with advertImgList indices.
                    val models: MutableList<String> = ArrayList()
                    val tips: MutableList<String> = ArrayList<String>()
                    for (i in t.advertImgList.indices) {
                        models.add(t.advertImgList[i]!!.imgUrl)
                    }
                    requireView().findViewById<BGABanner>(R.id.banner_guide_content).setData(models, tips)
                    requireView().findViewById<BGABanner>(R.id.banner_guide_content).setDelegate { banner, itemView, model, position ->
                        val descStr = t.advertImgList[position]!!.linkUrl
                        // The prefix check uses lowercase text, so "HTTP" and "https" prefixes
                        // both pass, while the original string is what gets loaded; links without
                        // this prefix do nothing.
                        val desc = descStr.lowercase(Locale.getDefault())
                        if (desc.startsWith("http")) WebViewActivity.load(context, descStr)
                    }
                }
            })
    }

    /**
     * Re-evaluates the mode each time and clears the lists for both modes, so switching modes
     * after the paperwork changes starts clean. notifyDataSetChanged runs before the request so
     * stale rows disappear immediately.
     */
    private fun refreshData() {
        if (!AccountUtil.enterpriseInfoHasUpload(accountInfoResultBean) && !isOut()) {
            canLoadMoreMonitor = true
            monitorListBean.pageNum = 1
            monitors.clear()
            canLoadMore = false
            data.clear()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            getMonitorList()
        } else {
            // Project mode resets to page 1 with loading enabled, and it also disables the monitor
            // path so the shared load-more listener only pages projects.
            canLoadMore = true
            myProjectListBean.pageNum = 1
            data.clear()
            canLoadMoreMonitor = false
            monitors.clear()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            getMyProject()
        }
    }

    private fun getMatchProjectMount() {
        // Fills the three header counters from the totals in one response, and it skips the update
        // when the view is already gone.
        HttpUtil.get(
            "https://api.example:8082/api/company/front/program/gettotal",
            object : HttpCallBack<MatchProjectMountResultBean>() {
                override fun onStatusOk(t: MatchProjectMountResultBean) {
                    super.onStatusOk(t)
                    if (view == null) return
                    requireView().findViewById<TextView>(R.id.tv_match_amount).text = t.teamTotal.toString()
                    requireView().findViewById<TextView>(R.id.tv_monitor_amount).text = t.workerTotal.toString()
                    requireView().findViewById<TextView>(R.id.tv_worker_amount).text = t.matchTotal.toString()
                }
            })
    }

    private fun getMonitorList() {
        //该回调只被创建，未传给任何请求
        object : HttpCallBack<Any>() {
            override fun alwaysPerform() {
                super.alwaysPerform()
                //虚拟数据
                monitors.add(MonitorListResultBean())
                monitors.add(MonitorListResultBean())
                monitors.add(MonitorListResultBean())
                canLoadMoreMonitor = false
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (monitors.size > 0) {
                    showListView()
                }
            }
        }
    }
}

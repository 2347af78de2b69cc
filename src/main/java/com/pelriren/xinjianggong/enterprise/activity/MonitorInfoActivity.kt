/*
 * Shows one team leader's detail screen. onCreate reads the ids from the intent, builds a
 * three-tab ViewPager2 whose pages are the fixed fragments list, then starts getMonitorInfo. When
 * the response arrives, it fills the header views and caches the result in monitorInfoResultBean.
 * refreshFragment hands that result to a page, and two paths call it: the response handler and the
 * fragment-resume callback, whichever comes later. refreshedFragments stops any page instance from
 * getting the data twice. The companion invite posts an "inviting" status change and, on success,
 * returns RESULT_OK and closes the screen.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorInfoResultBean
import com.pelriren.xinjianggong.enterprise.fragment.AppraiseMonitorListFragment
import com.pelriren.xinjianggong.enterprise.fragment.MonitorInfoFragment
import com.pelriren.xinjianggong.enterprise.fragment.MonitorWorkExperienceFragment

/**
 * 班组长详情：基本信息、执行经历、评价
 * extras：monitorId（首页班组长列表传 workerID）、programID、companyID、accountID、matchID、
 * showActionView、hideBottom（有匹配记录时底部可邀请班组长）
 */
class MonitorInfoActivity : BaseActivity() {
    /**
     * Index-aligned with fragments: the mediator looks up tabNames[position] for every position
     * below fragments.size, so both lists must keep the same order and length.
     */
    private val tabNames = arrayOf("基本信息", "执行经历", "评价")
    /**
     * Created once with the activity; createFragment hands back these same instances, and
     * refreshFragment picks the call by their types.
     */
    private val fragments = arrayListOf<Fragment>(MonitorInfoFragment(), MonitorWorkExperienceFragment(), AppraiseMonitorListFragment())
    private var monitorId = 0L
    private var programID = 0L
    private var companyID = 0L
    private var matchID = 0L
    /**
     * Null until the first successful response, which makes refreshFragment a no-op before then.
     */
    private var monitorInfoResultBean: MonitorInfoResultBean? = null
    // 已交给页面的班组长信息只交一次，页面的 onResume 之后再交（页面 onResume 时会先按空账号刷新）
    private val refreshedFragments = HashSet<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monitor_info)
        // "monitorId" wins when present; otherwise "workerID" is the default, then 0. For example,
        // an intent carrying only workerID=15 gives monitorId 15.
        monitorId = intent.getLongExtra("monitorId", intent.getLongExtra("workerID", 0L))
        programID = intent.getLongExtra("programID", 0L)
        companyID = intent.getLongExtra("companyID", 0L)
        matchID = intent.getLongExtra("matchID", 0L)
        // Both flags must allow it: showActionView defaults to true, but hideBottom=true turns the
        // actions off whatever showActionView says.
        val showActionView = intent.getBooleanExtra("showActionView", true) && !intent.getBooleanExtra("hideBottom", false)

        findViewById<CustomActionBar>(R.id.custom_action_bar).apply {
            setTitle("班组长详情")
            showBackIcon(true)
        }
        // Also needs a positive matchID and programID, so with matchID 0 the invite button is
        // hidden and invite is never reached with a zero match id from here.
        findViewById<View>(R.id.ll_actions).visibility = if (showActionView && matchID > 0 && programID > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_invite).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                // Passes the ids read in onCreate; on success invite finishes this activity.
                invite(this@MonitorInfoActivity, programID, companyID, matchID)
            }
        })

        // Registered before the adapter is set, so no page's first resume is missed; false limits
        // it to fragments held directly by supportFragmentManager, where
        // FragmentStateAdapter(this) places its pages.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                // Any fragment of this manager arrives here; refreshFragment ignores types other
                // than the three pages.
                refreshFragment(f)
            }
        }, false)

        val vp2Monitor = findViewById<ViewPager2>(R.id.vp2_monitor)
        vp2Monitor.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        TabLayoutMediator(findViewById<TabLayout>(R.id.tb_monitor), vp2Monitor) { tab, position ->
            tab.text = tabNames[position]
        }.attach()

        // Started last, after the pager and the resume callback exist, so the result can reach
        // pages on either path.
        getMonitorInfo()
    }

    private fun getMonitorInfo() {
        HttpUtil.get("https://api.example:8082/api/company/front/home/worker/workercard/$monitorId", object : HttpCallBack<MonitorInfoResultBean>() {
            override fun onStatusOk(t: MonitorInfoResultBean) {
                super.onStatusOk(t)
                // The screen was closed while the request ran: nothing to show, and Glide refuses a destroyed one.
                if (isDestroyed) return
                monitorInfoResultBean = t
                findViewById<TextView>(R.id.tv_name).text = t.realName
                findViewById<TextView>(R.id.tv_introduce).text = t.introduce
                findViewById<TextView>(R.id.tv_score).text = "${t.rate}"
                findViewById<TextView>(R.id.tv_complain_times).text = "被投诉${t.complaintNum}次"
                findViewById<TextView>(R.id.tv_against_times).text = "平台违规${t.againstNum}次"
                findViewById<TextView>(R.id.tv_cancel_times).text = "取消匹配${t.cancelMatchNum}次"
                // If loading fails, including a null avatar, the default head image is shown
                // instead.
                Glide.with(this@MonitorInfoActivity).load(t.avatar).error(R.mipmap.img_touxiang)
                    .into(findViewById<ImageView>(R.id.iv_head_portrait))
                // Pages already resumed with a view get the data now; the others receive it later
                // from onFragmentResumed.
                fragments.forEach { refreshFragment(it) }
            }
        })
    }

    /**
     * Delivers the cached result to one page at most once. The set insert is the last test in the
     * || chain, so a page is marked only when it is really refreshed. If add ran first, a page not
     * yet resumed would be marked and then never receive the data.
     */
    private fun refreshFragment(f: Fragment) {
        val t = monitorInfoResultBean ?: return
        if (!f.isResumed || f.view == null || !refreshedFragments.add(f)) {
            return
        }
        // No else branch: any other fragment type is marked in the set but gets nothing.
        when (f) {
            is MonitorInfoFragment -> f.refreshMonitorInfo(t)
            is MonitorWorkExperienceFragment -> f.refreshExperience(t)
            is AppraiseMonitorListFragment -> f.refreshAppraise(t)
        }
    }

    companion object {
        /**
         * 邀请匹配到的班组长（项目状态改为 inviting），成功后返回 RESULT_OK 刷新列表
         */
        fun invite(activity: Activity, programID: Long, companyID: Long, matchID: Long) {
            // The request body carries the new status plus the three ids identifying the match.
            val updateProjectStatusBean = UpdateProjectStatusBean()
            updateProjectStatusBean.status = "inviting"
            updateProjectStatusBean.programID = programID
            updateProjectStatusBean.companyID = companyID
            updateProjectStatusBean.matchID = matchID
            HttpUtil.post("https://api.example:8082/api/company/front/program/update/status", updateProjectStatusBean.jsonString, object : HttpCallBack<Any>() {
                override fun onlyStatusOk() {
                    super.onlyStatusOk()
                    ToastUtil.showMiddleToast("已邀请该班组长")
                    // The result is set before finish so the calling screen receives RESULT_OK and
                    // can reload its list.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            })
        }
    }
}

/*
 * Runs a three-tab flow for publishing a project, in which every tab fragment writes into one
 * shared PublishProjectBean. On start it drops fragments the system restored, sets the company id
 * from the first company, and then either offers to restore a saved draft or builds the pager at
 * once. When a draft exists, the pager is built only after the user answers the dialog. Both back
 * paths go through showSaveDialog, which asks about saving only if the first tab has content.
 * Drafts live in shared preferences under PROJECT_DRAFT: saveDraftData flushes each tab and stores
 * projectDraftBean, and declining to save deletes the key.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.baselibrary.widget.CustomViewPager
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.ProjectDraftBean
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectPlanFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkerDetailFragment

class PublishProjectActivity : BaseActivity() {

    private val tabNames = arrayOf("项目说明", "施工计划", "配置工种")
    /**
     * Stays null until initViewPagerWithFragment runs, so any code that indexes it must check for
     * null first, as showSaveDialog and saveDraftData do.
     */
    private var fragments: MutableList<BaseFragment>? = null
    /**
     * Each of the three fragments gets this instance in its constructor, so input from any tab
     * ends up in one object.
     */
    private val publishProjectBean = PublishProjectBean()
    /**
     * Set to the stored draft when the user chooses to restore it, and it is the object that
     * saveDraftData writes back.
     */
    var projectDraftBean: ProjectDraftBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //重建时系统恢复的旧页面没有连到本页新的 publishProjectBean：移除，下面重新创建
        supportFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach {
            // commitNow removes the fragments at once, so they are gone before the layout and the
            // new fragments are created.
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        setContentView(R.layout.activity_publish_project)
        ImmersionBar.with(this).navigationBarColor(R.color.white).fitsSystemWindows(true).statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.8f).keyboardEnable(true)
            .init()
        publishProjectBean.companyID = MyApplication.getAccountInfoResultBean().companyList[0].id

        //检测草稿箱
        val projectDraft = SharePreferenceUtil.readObject(SharePreferenceKeys.PROJECT_DRAFT)
        // A non-null result means a draft was saved earlier. In that case the pager waits for the
        // restore dialog's answer.
        if (projectDraft != null) {
            showRecoverDialog(projectDraft as ProjectDraftBean)
        } else {
            initViewPagerWithFragment()
        }

        findViewById<CustomActionBar>(R.id.custom_action_bar).setBackOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                showSaveDialog()
            }
        })


        val accountInfoBean = MyApplication.getAccountInfoResultBean()
        // The authentication tip row is shown for the bank flags listed here and hidden for any
        // other value.
        if (StringUtil.matchOnceAtLeast(
                arrayOf("", null, "c"),
                accountInfoBean.companyList[0].bankFlag
            )
        ) {
            findViewById<LinearLayout>(R.id.ll_authentication_tip).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_authentication_tip).visibility = View.GONE
        }


        setListener()
    }

    private fun initViewPagerWithFragment() {
        // The order here must match tabNames, because getItem and getPageTitle use the same index.
        fragments = mutableListOf<BaseFragment>(
            ProjectInstructionFragment(publishProjectBean, null),
            ProjectPlanFragment(publishProjectBean, null, true),
            WorkerDetailFragment(publishProjectBean, null, true)
        )
        findViewById<CustomViewPager>(R.id.vp2_main).setScanScroll(false)
        findViewById<TabLayout>(R.id.tb_main).setupWithViewPager(findViewById<CustomViewPager>(R.id.vp2_main))
        // With three pages, a limit of 2 keeps both other pages alive from any position, so no tab
        // loses its views when the user switches tabs.
        findViewById<CustomViewPager>(R.id.vp2_main).offscreenPageLimit = 2
        findViewById<CustomViewPager>(R.id.vp2_main).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getCount(): Int {
                return tabNames.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabNames[position]
            }
        }
        findViewById<CustomViewPager>(R.id.vp2_main).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // This fires many times during one scroll and reports the leftmost visible page, so
            // beforePageChanged can run again and again on the same fragment.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val currentFragment = fragments!![position]
                currentFragment.beforePageChanged()
            }

            override fun onPageSelected(position: Int) {
                findViewById<TabLayout>(R.id.tb_main).apply {
                    for (i in 0 until tabCount) {
                    }
                }
            }
        })
    }


    private fun setListener() {
        findViewById<LinearLayout>(R.id.ll_authentication_tip).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // Saves the draft before leaving for EnterprisePaperActivity, so the input can be
                // offered for restore later.
                saveDraftData()
                startActivity(Intent(this@PublishProjectActivity, EnterprisePaperActivity::class.java))
            }
        })
    }

    /**
     * Positions 0 to 2 match the tab order in tabNames.
     */
    fun changePager(position: Int) {
        findViewById<CustomViewPager>(R.id.vp2_main).currentItem = position
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveDialog()
            // Returning true consumes the key, so the screen closes only through showSaveDialog's
            // paths.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showSaveDialog() {
        //判断一下有没有填写内容
        var needAsk = false
        // If the pager is not built yet (for example, the restore dialog is still open), nothing
        // is checked and back closes the screen directly.
        if (fragments != null && fragments!!.size > 0) {
            // Only the first tab decides whether to ask. Input on the other tabs alone does not
            // trigger the dialog.
            val projectInstructionFragment = fragments!![0] as ProjectInstructionFragment
            if (projectInstructionFragment.hasWritten()) {
                needAsk = true
            }
        }

        if (needAsk) {

            DialogUtil.showDialog("您还没有发布当前项目，是否保存？",
                "",
                "不保存",
                "保存",
                false,
                object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View) {
                        //保存草稿
                        saveDraftData()
                        DialogUtil.dismiss()
                        this@PublishProjectActivity.finish()
                    }

                    override fun onCancel(view: View) {
                        super.onCancel(view)
                        // Choosing not to save deletes any older draft, so it is not offered again
                        // on the next visit.
                        SharePreferenceUtil.removeObject(SharePreferenceKeys.PROJECT_DRAFT)
                        this@PublishProjectActivity.finish()
                    }
                }
            )
        } else {
            finish()
        }
    }

    fun saveDraftData() {
        fragments?.let {
            // Each tab is flushed by index, so this expects exactly three fragments. It runs
            // before the write below, so the latest input is included.
            fragments!![0].beforePageChanged()
            fragments!![1].beforePageChanged()
            fragments!![2].beforePageChanged()
        }
        LogUtil.e("asdashiashassahiashifasy", projectDraftBean?.jsonString)
        // Stores whatever projectDraftBean holds after the flush, under the same key the restore
        // check in onCreate reads.
        SharePreferenceUtil.saveObject(
            projectDraftBean, SharePreferenceKeys.PROJECT_DRAFT
        )
    }

    private fun showRecoverDialog(projectDraft: ProjectDraftBean) {

        DialogUtil.showDialog(
            "平台提示",
            "您上一次编辑内容尚未发布项目，您可以选择恢复项目说明和施工记录填写内容。 (工人详情内容，还请您重新选择工种)",
            "重新填写",
            "恢复内容",
            false,
            object : CustomOnClickListener<Any>() {
                override fun onCustomClick(view: View) {
                    // Assigned before the pager is built, so the draft is already on the activity
                    // when the fragments are created.
                    this@PublishProjectActivity.projectDraftBean = projectDraft
                    initViewPagerWithFragment()
                    DialogUtil.dismiss()
                }

                override fun onCancel(view: View) {
                    super.onCancel(view)
                    // Starting over deletes the stored draft and then builds an empty pager.
                    SharePreferenceUtil.removeObject(SharePreferenceKeys.PROJECT_DRAFT)
                    initViewPagerWithFragment()
                    DialogUtil.dismiss()
                }
            }
        )
    }

}

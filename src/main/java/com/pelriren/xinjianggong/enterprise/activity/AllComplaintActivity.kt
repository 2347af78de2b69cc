/*
 * Shows complaint records in two tabs, complaints this account filed and complaints filed against
 * it, through the base class's view pager. Below them it adds a bar linking to margin records,
 * shown only when the cached account info reports waiting complaints. setListeners runs after
 * addMiddleView, so the tv_margin_record lookup happens once that layout has been added.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelriren.baselibrary.activity.BaseFragmentActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.fragment.ComplaintMeFragment
import com.pelriren.xinjianggong.enterprise.fragment.MyComplaintFragment

class AllComplaintActivity : BaseFragmentActivity() {
    private fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CustomActionBar>(R.id.custom_action_bar).setTitle("投诉记录")
        initViewPager(listOf("我发起的投诉", "我被投诉的记录"), listOf(
            MyComplaintFragment(),
            ComplaintMeFragment()
        ))
        addMiddleView(R.layout.view_margin_record)
        setListeners()
        // The cast requires an AccountInfoResultBean stored under ACCOUNT_INFO; a null or
        // differently typed value throws here and stops onCreate.
        val accountInfo = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        // For example, complaintWaitNum 2 shows the bar, while 0 hides it with GONE so it takes no
        // space.
        if (accountInfo.complaintWaitNum > 0) {
            middleView.visibility = View.VISIBLE
        } else{
            middleView.visibility = View.GONE
        }
    }

    private fun setListeners() {
        findViewById<View>(R.id.tv_margin_record).setOnClickListener (object : CustomOnClickListener<Any>() {
                override fun onCustomClick(view: View?) {
                    startActivity(Intent(this@AllComplaintActivity,
                        MarginRecordActivity::class.java))
                }
            })
    }
}

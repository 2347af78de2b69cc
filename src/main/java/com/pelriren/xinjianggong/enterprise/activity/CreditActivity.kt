/*
 * Shows the signed-in company's credit summary above a three-tab pager of complaint and violation
 * lists. The account info saved in shared preferences is read when the activity is constructed and
 * read again on every resume, and the first company in it feeds the header views. onCreate wires
 * the pager, the tabs and their hidden badges, and the click listeners. Each later resume calls
 * initView to redraw the header from freshly read data.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.Company
import com.pelriren.xinjianggong.enterprise.fragment.ComplaintMeNewFragment
import com.pelriren.xinjianggong.enterprise.fragment.IllegalRecordAllFragment
import com.pelriren.xinjianggong.enterprise.fragment.MyComplaintNewFragment
import com.pelriren.xinjianggong.enterprise.util.AccountUtil
import kotlinx.android.synthetic.main.activity_credit.*
import kotlin.math.ceil
import kotlin.math.floor

class CreditActivity : BaseActivity() {

    /**
     * Each fragment is created once with the activity, and the adapter hands back these same
     * instances. The order must match titles, since both are indexed by tab position.
     */
    private val fragments = arrayListOf<BaseFragment>(
        MyComplaintNewFragment(),
        ComplaintMeNewFragment(),
        IllegalRecordAllFragment()
    )
    private val titles = arrayListOf(
        "查看发起投诉",
        "查看被投诉",
        "查看违规"
    )

    /**
     * The stored object is cast without a check, so a missing or differently typed value throws
     * while the activity is being constructed.
     */
    private var accountInfoResultBean =
        (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean)

    private lateinit var company: Company

    init {
        // Only the first company is used, so an empty companyList throws here, before onCreate
        // runs.
        company = accountInfoResultBean.companyList[0]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit)

        // With three pages, a limit of 2 keeps the two other pages built while any one of them is
        // shown.
        vp2_credit.offscreenPageLimit = 2
        vp2_credit.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }

        // Every tab gets its title and a badge that starts hidden. changeBadge later toggles that
        // badge by position.
        TabLayoutMediator(tbl_credit, vp2_credit, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                tab.setText(titles[position])
                val badge = tab.orCreateBadge
                badge.badgeGravity = BadgeDrawable.TOP_END
                badge.maxCharacterCount = 1
                badge.backgroundColor =
                    resources.getColor(R.color.bgRed)
                badge.badgeTextColor = resources.getColor(R.color.bgRed)
                badge.isVisible = false
            }
        }).attach()

        // Called after setContentView, so the synthetic view references it uses already exist.
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each resume so the header reflects whatever account info is saved at that
        // moment.
        accountInfoResultBean =
            (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean)
        company = accountInfoResultBean.companyList[0]
        initView()
    }

    private fun initView() {
        // parseColor throws on a null or malformed color string. The fallback text and blue color
        // then replace both the text and its color.
        try {
            tv_cancel_match.text = company.cancelMatchRecordStatus
            tv_cancel_match.setTextColor(Color.parseColor(company.cancelMatchRecordColor))
        } catch (e: Exception) {
            tv_cancel_match.text = "记录良好"
            tv_cancel_match.setTextColor(resources.getColor(R.color.fontBlue))
        }
        tv_rate.text = company.rate.toString()
        // Whole ratings are shown as is; fractional ones too, so the stars match the rate
        if (ceil(company.rate.toDouble()) == floor(company.rate.toDouble())) {
            carb_credit.rating = company.rate.toFloat()
        } else {
            carb_credit.rating = company.rate.toFloat()
        }
        // Exactly one of the two deposit labels is visible, chosen by AccountUtil from the whole
        // account bean.
        if (AccountUtil.depositStatusOK(accountInfoResultBean)) {
            tv_normal.visibility = View.VISIBLE
            tv_abnormal.visibility = View.GONE
        } else {
            tv_normal.visibility = View.GONE
            tv_abnormal.visibility = View.VISIBLE
        }
        tv_against_times.text = company.againstNum.toString()
        tv_complain_times.text = company.complaintNum.toString()
    }

    private fun setListeners() {
        // Tapping the deposit area opens the margin record screen.
        ll_deposit.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                startActivity(Intent(this@CreditActivity, MarginRecordActivity::class.java))
            }
        })
        iv_tip.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                // The tip layout is inflated with no parent, since DialogUtil hosts it.
                val tipView = LayoutInflater.from(view?.context)
                    .inflate(R.layout.widget_credit_tip, null, false)
                tipView.findViewById<View>(R.id.iv_close)
                    .setOnClickListener(object : CustomOnClickListener<Any>() {
                        override fun onCustomClick(view: View?) {
                            DialogUtil.dismiss()
                        }
                    })
                val textView = tipView.findViewById<TextView>(R.id.tv_credit_tip)
                // Lets a long tip scroll inside its TextView instead of being cut off.
                textView.movementMethod = ScrollingMovementMethod.getInstance()
                // The close icon inside this view calls DialogUtil.dismiss to close the same
                // dialog.
                DialogUtil.showDialog(tipView)
            }
        })
    }

    /**
     * Position must be 0 to 2. Any other value makes getTabAt return null, and the !! then throws.
     */
    fun changeBadge(position: Int, show: Boolean) {
        var tab = tbl_credit.getTabAt(position)
        var badgeDrawable = tab!!.getOrCreateBadge()
        badgeDrawable!!.isVisible = show
    }
}

/*
 * Shows a receipt for one margin transaction, built from the amount, creation time and status in
 * the launching intent. The company side comes from account info stored in shared preferences, and
 * the receiving bank side comes from the application-wide settings bean. initView fills both
 * receipt panels with the same data and shows only the one that matches the status. Each save
 * button renders its panel to a timestamp-named JPEG and closes the screen.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.View
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ChineseYuanUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.ImageUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import kotlinx.android.synthetic.main.activity_margin_detail.*
import java.util.Date

class MarginDetailActivity : BaseActivity() {
    private var amount: Float = 0f
    private var status: String? = null
    private var createDate: String? = null
    /**
     * This runs at construction, before onCreate, so preferences must already hold an
     * AccountInfoResultBean or the non-null cast fails.
     */
    private val accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_margin_detail)
        // A missing extra leaves the amount at 0, which both panels then show.
        amount = intent.getFloatExtra("amount", 0f)
        createDate = intent.getStringExtra("createDate")
        status = intent.getStringExtra("status")
        initView()
        setListeners()
    }

    private fun initView() {
        // The payment panel is the default and stays for a null status or any status other than
        // the four checked below.
        cl_back.visibility = View.GONE
        cl_pay.visibility = View.VISIBLE
        if (status == "缴纳" || status == "扣除") {
            cl_back.visibility = View.GONE
            cl_pay.visibility = View.VISIBLE
        } else if (status == "返还" || status == "申请退还当前") {
            cl_back.visibility = View.VISIBLE
            cl_pay.visibility = View.GONE
        }
        tv_pelriren_name.text = MyApplication.settingsResultBean.bankOwner
        tv_pelriren_bank.text = MyApplication.settingsResultBean.bankNo
        tv_pelriren_bank_name.text = MyApplication.settingsResultBean.bankName
        // Only the first company in the list is used, so the list must not be empty.
        tv_company_name.text = accountInfoResultBean.companyList[0].name
        tv_bank_number.text = accountInfoResultBean.companyList[0].bankNo
        tv_bank_name.text = accountInfoResultBean.companyList[0].bankName
        // Float formatting keeps a decimal, so 1500f shows as "￥1500.0", and the same string goes
        // to ChineseYuanUtil.convert.
        tv_deposit_amount.text = "￥$amount"
        tv_chinese.text = ChineseYuanUtil.convert(amount.toString())
        // createDate is parsed as epoch milliseconds, and non-numeric text throws
        // NumberFormatException.
        tv_create_date.text = DateUtil.getDateString(createDate?.toLong()?.let { Date(it) })
        tv_pay_company_name.text = accountInfoResultBean.companyList[0].name
        tv_company_code.text = accountInfoResultBean.companyList[0].creditNumber
        tv_pelriren_name2.text = MyApplication.settingsResultBean.bankOwner
        tv_pelriren_bank_number.text = MyApplication.settingsResultBean.bankNo
        tv_pelriren_bank_name2.text = MyApplication.settingsResultBean.bankName
        tv_deposit_amount2.text = "￥$amount"
        tv_chinese2.text = ChineseYuanUtil.convert(amount.toString())
        tv_create_date2.text = DateUtil.getDateString(createDate?.toLong()?.let { Date(it) })
    }

    private fun setListeners() {
        tv_save2.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                ImageUtil.saveView(ll_image2, DateUtil.getTimeStamp() + ".jpg")
                finish()
            }
        })
        tv_save.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                ImageUtil.saveView(ll_image, DateUtil.getTimeStamp() + ".jpg")
                finish()
            }
        })
    }
}

/*
 * Explains why a company's qualification check failed. It reads the cached account when the
 * activity is constructed, derives an apply type from the first company's status flags, and posts
 * it with the account id to the verify-cause endpoint. A successful reply fills in the submit time
 * and cause text. The cause row is then shown or hidden depending on whether any text ended up
 * there. Two buttons lead to the contact page and to resubmitting the enterprise papers.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.FailureCauseBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.FailureCauseResultBean

class CheckFailureActivity : BaseActivity() {
    /**
     * Assigned in the init block, so the cached account is read at construction, before onCreate;
     * a missing or mistyped value throws before any view exists.
     */
    private var accountInfoResultBean: AccountInfoResultBean

    init {
        accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_failure)
        setListeners()
        getFailureCause()
    }

    private fun setListeners() {
        findViewById<TextView>(R.id.tv_connect).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                startActivity(Intent(this@CheckFailureActivity,
                    OurContactInfoActivity::class.java))
            }
        })

        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                startActivity(Intent(this@CheckFailureActivity,
                    EnterprisePaperActivity::class.java))
            }
        })
    }

    /**
     * Flags are checked in fixed priority and the first match wins. With qualtsFlag "y",
     * leaderFlag "n" and bankFlag "n" the type is "L". With depositAmount 500 and depositFlag null
     * the type is "D". If no branch matches, applyType keeps whatever FailureCauseBean sets by
     * default. companyList must have at least one entry, or indexing [0] throws.
     */
    private fun getFailureCause() {
        val failureCauseBean = FailureCauseBean()
        if (accountInfoResultBean.companyList[0].qualtsFlag == "n") {
            failureCauseBean.applyType = "Q"
        } else if (accountInfoResultBean.companyList[0].leaderFlag == "n") {
            failureCauseBean.applyType = "L"
        } else if (accountInfoResultBean.companyList[0].bankFlag == "n") {
            failureCauseBean.applyType = "B"
        } else if (accountInfoResultBean.companyList[0].depositAmount >0 && accountInfoResultBean.companyList[0].depositFlag != "y") {
            failureCauseBean.applyType = "D"
        } else if (accountInfoResultBean.companyList[0].returnDepositFlag == "n") {
            failureCauseBean.applyType = "R"

        }
        failureCauseBean.id = accountInfoResultBean.id
        HttpUtil.post("https://api-host.example:8082/api/company/front/company/verify/cause",
            failureCauseBean.jsonString,
            object : HttpCallBack<FailureCauseResultBean>() {
                override fun onStatusOk(failureCauseResultBean: FailureCauseResultBean) {
                    super.onStatusOk(failureCauseResultBean)
                    // The message embeds createTime exactly as returned by the server.
                    findViewById<TextView>(R.id.tv_submit_time).text = "您于" + failureCauseResultBean.createTime + "提交的企业资质审核未通过"
                    findViewById<TextView>(R.id.tv_cause).text = failureCauseResultBean.cause
                }

                // Visibility is judged from the TextView's current text, not from the response, so
                // the cause row shows whenever any text is present at this point.
                override fun alwaysPerform() {
                    super.alwaysPerform()
                    if (StringUtil.isEmpty(findViewById<TextView>(R.id.tv_cause).text.toString())) {
                        findViewById<TextView>(R.id.tv_cause).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_cause).visibility = View.VISIBLE
                    }
                }
            })
    }
}

/*
 * Shows the deposit still owed by the first company in the cached account info and lets the user
 * submit a deposit application. The account object is read from shared preferences when the
 * activity is constructed, before onCreate runs. initView sets the amount and the commit button's
 * state and label from depositFlag. setListeners posts the application and closes the screen on
 * success, and copies the bank number on tap.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ClipboardUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.DepositApplyBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean

class VerifyPublicAccountActivity : BaseActivity() {
    private val accountInfoResultBean: AccountInfoResultBean

    /**
     * Runs at construction, so account info must already be saved and companyList must be
     * non-empty; the cast throws if the stored object is missing or of another type.
     */
    init {
        accountInfoResultBean =
            SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_public_account)
        initView()
        setListeners()
    }

    private fun initView() {
        // Owed amount is the deposit minus what is paid, e.g. 5000 - 3000 = 2000; an overpayment
        // such as 3000 - 5000 is clamped to 0 below.
        var money =
            accountInfoResultBean.companyList[0].depositAmount - accountInfoResultBean.companyList[0].paidPositAmount

        if (money < 0) {
            money = 0f
        }

        //所欠金额 大于等于0 并且 为没缴纳保证金
        if (money >= 0 && accountInfoResultBean.companyList[0].depositFlag == "c") {
            // The amount is shown and the button enabled only when depositFlag is "c".
            findViewById<TextView>(R.id.tv_money).text = "￥$money"
            findViewById<TextView>(R.id.tv_commit).isEnabled = true
        } else {
            // Every other flag leaves the button disabled; "w" and "y" also relabel it below.
            findViewById<TextView>(R.id.tv_commit).isEnabled = false
        }

        //待审核
        if (accountInfoResultBean.companyList[0].depositFlag == "w") {
            findViewById<TextView>(R.id.tv_commit).text = "待审核"
        }

        //已缴纳
        if (accountInfoResultBean.companyList[0].depositFlag == "y") {
            findViewById<TextView>(R.id.tv_commit).text = "已缴纳"
        }

    }

    private fun setListeners() {
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View) {
                MyProgressDialog.showMessage("")
                val depositApplyBean = DepositApplyBean()
                // The company id is taken from MyApplication's account info, not from the field
                // read at construction.
                depositApplyBean.id = MyApplication.getAccountInfoResultBean().companyList[0].id

                HttpUtil.post(
                    "https://api.example:8082/api/company/front/depositDetail/apply/depositapply",
                    depositApplyBean.getJsonString(),
                    object : HttpCallBack<Any>() {
                        // The toast and finish run only on an OK status.
                        override fun onlyStatusOk() {
                            super.onlyStatusOk()
                            ToastUtil.showShort("已提交，待验证")
                            finish()
                        }
                    })
            }
        })

        findViewById<TextView>(R.id.tv_bank_number).setOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View) {
                // Copies the bank number view's current text.
                ClipboardUtil.copyToClipboard(findViewById<TextView>(R.id.tv_bank_number).text.toString())
            }
        })
    }
}

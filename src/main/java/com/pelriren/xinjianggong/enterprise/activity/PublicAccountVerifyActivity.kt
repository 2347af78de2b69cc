/*
 * Shows a company how to verify its public bank account by transferring a small random amount, and
 * lets it submit that amount for checking. The amount is made once and kept in shared preferences,
 * so the same figure shows every time the screen opens until that key is cleared. The tip shows
 * the first company's name and a validity date. Submitting reads the amount back from the screen,
 * adds the stored account id, posts both, and closes with RESULT_OK when the server reports
 * success. The "onlySee" extra hides the submit button, so the screen only displays the details.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ClipboardUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.BankApplyBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean

@SuppressLint("SetTextI18n")
class PublicAccountVerifyActivity : BaseActivity() {

    /**
     * Comes from the "onlySee" intent extra, and initView reads it, so it must be set before
     * initView runs.
     */
    private var onlySee = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_account_verify)
        onlySee = intent.getBooleanExtra("onlySee", false)
        initView()
        setListeners()
    }

    private fun initView() {

        if (onlySee) {
            findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
        }

        // Gives a whole number from 1 to 19 inclusive as a cent amount. It is drawn on every open
        // but only used when no amount is stored yet.
        val moneyInt = (1..19).random()
        // The cast throws if something other than a String is stored under this key.
        var money = (SharePreferenceUtil.get(SharePreferenceKeys.PUBLIC_ACCOUNT_VERIFY_MONEY, "") as String)
        if (TextUtils.isEmpty(money)) {
            // For example, 7 becomes 7 / 100f, which is stored and shown as "0.07".
            money = (moneyInt / 100f).toString()
            SharePreferenceUtil.put(SharePreferenceKeys.PUBLIC_ACCOUNT_VERIFY_MONEY, money)
        }
        money.replace("元", "")

        // Uses the first company in the cached account info, so an empty company list throws here.
        val companyName = MyApplication.getAccountInfoResultBean().companyList[0].name

        val tipHead =
            "请用贵公司的对公账户（<font color=\"blue\">${companyName}</font>）向下方提供的指定账户汇入<font color=\"blue\">下方提示的汇款金额</font>，并尽快将结果告知平台进行核验。"
        // Html.fromHtml turns the font tags into coloured spans, so the company name and the
        // amount hint appear in blue.
        findViewById<TextView>(R.id.tv_tip_head).text = Html.fromHtml(tipHead)
        findViewById<TextView>(R.id.tv_money).text = money
        findViewById<TextView>(R.id.tv_tip).text = "在${DateUtil.getNowDate5()}前(含当天)有效"

        DateUtil.getNowDate5()

    }

    private fun setListeners() {

        //复制对公账号
        findViewById<TextView>(R.id.et_public_account_code).setOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                ClipboardUtil.copyToClipboard(findViewById<TextView>(R.id.et_public_account_code).text.toString())
            }
        })

        //提交
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                val bankApplyBean = BankApplyBean()
                // Strips any "元" so the submitted amount is the bare number the user was told to
                // transfer.
                bankApplyBean.bankAmount = findViewById<TextView>(R.id.tv_money).text.toString().replace("元","")

                val accountInfoResultBean =
                    SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
                bankApplyBean.id = accountInfoResultBean.id

                HttpUtil.post("https://api.example:8082/api/company/front/company/apply/bankapply", bankApplyBean.jsonString, object : HttpCallBack<ResultBaseBean>() {
                    // Runs only on the status-OK callback. Any other outcome leaves the screen
                    // open.
                    override fun onlyStatusOk() {
                        super.onlyStatusOk()
                        ToastUtil.showShort("待验证")
                        // RESULT_OK tells the calling screen that the verification request was
                        // sent.
                        setResult(RESULT_OK)
                        finish()
                    }
                })
            }
        })
    }
}

/*
 * Runs a two-step form for asking that a margin deposit be handed back: first the company leader's
 * name, phone and SMS code are checked, then the bank details are entered and submitted. A single
 * text watcher keeps the bottom button enabled only while the visible step's required fields are
 * filled. The same button drives both steps: its label selects checkSms or submit, and gotoNext
 * swaps the label after the code check passes. A successful submit shows a three-second toast and
 * then opens the record screen through a delayed runnable that onDestroy cancels.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.acmenxd.toaster.ToastDuration
import com.acmenxd.toaster.ToastNW
import com.acmenxd.toaster.Toaster
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.GsonUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.baselibrary.widget.VerifyCodeView
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.CheckSms2Bean
import com.pelriren.xinjianggong.enterprise.bean.MarginHandBackApplyBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean

class MarginHandBackApplyActivity : BaseActivity() {
    /**
     * Holds the delayed jump to MarginRecordActivity. onDestroy nulls this field and runnable so
     * nothing is posted after the screen is gone.
     */
    private var handler: Handler? = Handler()
    private var runnable: Runnable? = null

    /**
     * Shared by all six watched fields. It only validates the step whose layout is VISIBLE, so
     * typing in hidden fields never changes the button.
     */
    private val textChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (findViewById<LinearLayout>(R.id.ll_node_01).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tv_next).isEnabled =
                    findViewById<EditText>(R.id.et_principal_name).text.isNotEmpty() &&
                            findViewById<VerifyCodeView>(R.id.verify_code_view).phoneNumber.isNotEmpty() &&
                            findViewById<VerifyCodeView>(R.id.verify_code_view).verifyCode.isNotEmpty()

            } else if (findViewById<LinearLayout>(R.id.ll_node_02).visibility == View.VISIBLE) {
                // Only these three step-two fields are required. The branch field is not watched
                // and may stay empty.
                findViewById<TextView>(R.id.tv_next).isEnabled =
                    findViewById<EditText>(R.id.et_bank_code).text.isNotEmpty() &&
                            findViewById<EditText>(R.id.et_bank_name).text.isNotEmpty() &&
                            findViewById<EditText>(R.id.et_public_bank_name).text.isNotEmpty()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_margin_hand_back_apply)
        initView()
        setListeners()
    }

    private fun initView() {
        // Both values come from the first company of the account. An empty companyList throws
        // here.
        findViewById<EditText>(R.id.et_principal_name).setText(MyApplication.getAccountInfoResultBean().companyList[0].leader)
        findViewById<VerifyCodeView>(R.id.verify_code_view).etPhoneNumber.setText(
            MyApplication.getAccountInfoResultBean().companyList[0].leaderPhone
        )
        // The phone is locked to the leader's stored number, so only the name and code are typed.
        findViewById<VerifyCodeView>(R.id.verify_code_view).etPhoneNumber.isEnabled = false
    }

    private fun setListeners() {
        findViewById<VerifyCodeView>(R.id.verify_code_view).setSendType("deposit")

        findViewById<EditText>(R.id.et_principal_name).addTextChangedListener(textChangeListener)
        findViewById<VerifyCodeView>(R.id.verify_code_view).etPhoneNumber.addTextChangedListener(textChangeListener)
        findViewById<VerifyCodeView>(R.id.verify_code_view).etVerifyCode.addTextChangedListener(textChangeListener)
        findViewById<EditText>(R.id.et_bank_name).addTextChangedListener(textChangeListener)
        findViewById<EditText>(R.id.et_bank_code).addTextChangedListener(textChangeListener)
        findViewById<EditText>(R.id.et_public_bank_name).addTextChangedListener(textChangeListener)

        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // The action is chosen from the button's current label, so gotoNext must change
                // the label for the second click to submit instead of re-checking the code.
                when (findViewById<TextView>(R.id.tv_next).text.toString()) {
                    "下一步" -> checkSms()
                    "提交" -> submit()
                    "返回首页" -> startActivity(Intent(this@MarginHandBackApplyActivity, MainActivity::class.java))
                }
            }
        })
    }

    /**
     * 校验验证码
     */
    private fun checkSms() {
        val bean = CheckSms2Bean()

        bean.leaderPhone = findViewById<VerifyCodeView>(R.id.verify_code_view).phoneNumber
        bean.vCode = findViewById<VerifyCodeView>(R.id.verify_code_view).verifyCode
        bean.leader = findViewById<EditText>(R.id.et_principal_name).text.toString()
        // The company id is read from shared preferences, not MyApplication. The cast throws if
        // the stored object is missing or of another type.
        bean.companyID =
            (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0].id

        HttpUtil.post(
            "https://api.example:8082/api/company/front/depositDetail/apply/returndeposit/verifycompanyleader",
            bean.jsonString,
            object : HttpCallBack<Any>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonUtil.string2Object(result, ResultBaseBean::class.java) as ResultBaseBean?
                    if (bean?.status != 200) {
                        return
                    }
                    gotoNext()
                }
            }
        )
    }

    /**
     * 下一步
     */
    private fun gotoNext() {
        findViewById<CustomActionBar>(R.id.custom_action_bar).setTitle("填写对公信息")
        findViewById<LinearLayout>(R.id.ll_node_01).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_node_02).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_next).text = "提交"
        // The button starts disabled because the bank fields may still be empty. The watcher
        // enables it once they are filled.
        findViewById<TextView>(R.id.tv_next).isEnabled = false
        // Colours the connector and the step-two label and icon blue to mark step two as current.
        findViewById<View>(R.id.v_line_01).setBackgroundColor(resources.getColor(R.color.fontBlue))
        findViewById<TextView>(R.id.tv_tip_02).setTextColor(resources.getColor(R.color.fontBlue))
        findViewById<ImageView>(R.id.iv_node_02).setImageResource(R.mipmap.icon_number_2_blue)
    }

    /**
     * 申请提交成功
     */
    private fun gotoSuccess() {
        runnable = Runnable {
            // Checked again at run time, because the activity may have been destroyed during the
            // three-second wait.
            if (!this@MarginHandBackApplyActivity.isDestroyed) {
                startActivity(Intent(this@MarginHandBackApplyActivity, MarginRecordActivity::class.java))
                finish()
            }
        }
        // The three-second delay matches the toast duration below, so the record screen opens as
        // the toast ends.
        handler?.postDelayed(runnable!!, 3000);

        val view: View? = LayoutInflater.from(this).inflate(R.layout.widget_toast_margin_back_success, null)
        Toaster.show(ToastNW.No_NEED_WAIT, ToastDuration.mk(3000), Gravity.CENTER, view)
    }

    /**
     * 申请提交
     */
    private fun submit() {
        val bean = MarginHandBackApplyBean()

        bean.id = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0].id
        bean.bankOwner = findViewById<EditText>(R.id.et_bank_name).text.toString()
        // Bank and branch names are joined with no separator. For example "A Bank" + "B Branch"
        // becomes "A BankB Branch". An empty branch leaves only the bank name.
        bean.bankName = findViewById<EditText>(R.id.et_public_bank_name).text.toString() + findViewById<EditText>(R.id.et_public_branch_bank_name).text.toString()
        bean.bankNo = findViewById<EditText>(R.id.et_bank_code).text.toString()

        HttpUtil.post(
            "https://api.example:8082/api/company/front/depositDetail/apply/returndepositapply",
            bean.jsonString,
            object : HttpCallBack<Any>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonUtil.string2Object(result, ResultBaseBean::class.java) as ResultBaseBean?
                    if (bean?.status.toString() != "200") {
                        return
                    }
                    // The cached account info is refreshed before the success flow starts.
                    MyApplication.updateAccountInfo()
                    gotoSuccess()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending jump, so a user who leaves within three seconds is not sent to the
        // record screen afterwards.
        runnable?.let { handler?.removeCallbacks(it) }
        runnable = null
        handler = null
    }

}

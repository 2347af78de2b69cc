/*
 * Validates the enterprise name and unified social credit code fields before moving to the next
 * step. Checks run in order and stop at the first failure with a toast: both fields filled, no
 * spaces in either, then no digits or ASCII letters in the name. On step 1 the server also checks
 * the credit code against the first company in the stored account info. The activity advances only
 * when that request succeeds; other steps advance directly.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.CheckCreditBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import java.util.regex.Matcher
import java.util.regex.Pattern

// 校验输入后进入下一步
class SubmitClickListener(val activity: EnterprisePaperSubmitActivity) :
    CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View) {
        if (StringUtil.isEmpty(activity.findViewById<EditText>(R.id.et_enterprise_name).text.toString())) {
            ToastUtil.showShort("企业名称不能为空")
            return
        }
        if (StringUtil.isEmpty(activity.findViewById<EditText>(R.id.et_credit_code).text.toString())) {
            ToastUtil.showShort("统一社会信用代码不能为空")
            return
        }

        if (activity.findViewById<EditText>(R.id.et_enterprise_name).text.toString()
                .contains(" ") || activity.findViewById<EditText>(R.id.et_credit_code).text.toString()
                .contains(" ")
        ) {
            ToastUtil.showMiddleToast("输入项不能包含空格！")
            return
        }

        if (!StringUtil.isEmpty(activity.findViewById<EditText>(R.id.et_enterprise_name).text.toString())) {
            // find() flags any digit anywhere in the name, so "建工2公司" is rejected.
            var pat: Pattern = Pattern.compile(".*\\d+.*")
            var mat: Matcher = pat.matcher(activity.findViewById<EditText>(R.id.et_enterprise_name).text.toString())
            if (mat.find()) {
                ToastUtil.showMiddleToast("企业名称不能包含英文、数字！")
                return
            }

            // A second pattern catches any single ASCII letter; Chinese characters pass.
            pat = Pattern.compile("[a-zA-Z]")
            mat= pat.matcher(activity.findViewById<EditText>(R.id.et_enterprise_name).text.toString())
            if (mat.find()) {
                ToastUtil.showMiddleToast("企业名称不能包含英文、数字！")
                return
            }
        }

        if (activity.step==1) {
            val bean = CheckCreditBean()
            // Requires saved account info with at least one company; otherwise the cast or get(0)
            // throws.
            val accountInfoResultBean =
                SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
            bean.companyID = accountInfoResultBean.companyList.get(0).id
            bean.creditNumber = activity.findViewById<EditText>(R.id.et_credit_code).text.toString()
            HttpUtil.post("https://androidcapi.example:8082/api/company/front/company/check/credit", bean.jsonString,
                object :
                    HttpCallBack<Any>(){
                    override fun onlyStatusOk() {

                        super.onlyStatusOk()
                        // Success advances through goNext with the originally clicked view.
                        activity.goNext(view)
                    }
                    override fun onStatusFailure(resultBaseBean: ResultBaseBean?) {
                        // On failure the next step is not opened; the ll_isExist notice is shown
                        // instead.
                        activity.findViewById<LinearLayout>(R.id.ll_isExist).visibility=View.VISIBLE
                    }
                }
            )
        } else {
            // Steps other than 1 skip the server check.
            activity.goNext(view)
        }
    }
}

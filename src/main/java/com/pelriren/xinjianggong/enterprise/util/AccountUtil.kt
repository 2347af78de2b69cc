/*
 * Answers yes/no questions about an enterprise account by reading flags, counts and document
 * expiry dates from an AccountInfoResultBean, looking only at the first entry of its companyList.
 * Most checks come in pairs: one takes the bean, and a no-argument overload fetches it from the
 * stored ACCOUNT_INFO object or from MyApplication's in-memory copy and delegates. Expiry checks
 * pass each document's date and flag through isValidDate and reduce the results with
 * getMinInvalidDate, where Long.MAX_VALUE means nothing is due inside the window.
 */
package com.pelriren.xinjianggong.enterprise.util

import android.content.Context
import android.content.Intent
import android.view.View

import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.Company
import com.pelriren.xinjianggong.enterprise.interfaces.UpdateAccountInfoListener

class AccountUtil {

    companion object {


        /**
         * 企业信息是否填写完整
         * qualtsFlag的值为y时，条件认为达标
         */
        fun enterpriseInfoHasCompleted(accountInfoResultBean: AccountInfoResultBean?): Boolean {

            // Only companyList[0] is examined; a null bean or a null first company gives false
            // before any flag is read.
            return if (accountInfoResultBean == null || accountInfoResultBean.companyList[0] == null) {
                false
            } else {
                val company = accountInfoResultBean.companyList[0] as Company
                // Only the exact lowercase string "y" passes; null, "n" or "Y" all give false.
                if ("y" == company.qualtsFlag) {
                    true
                } else {
                    false
                }
            }
        }

        /**
         * 企业信息是否填写完整
         */
        fun enterpriseInfoHasCompleted(): Boolean {
            // Reads ACCOUNT_INFO from preferences; with no account stored the answer is false.
            return enterpriseInfoHasCompleted(SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean?)
        }

        /**
         * 保证金状态是否正常
         */
        fun depositStatusOK(accountInfoResultBean: AccountInfoResultBean?): Boolean {

            return if (accountInfoResultBean == null || accountInfoResultBean.companyList[0] == null) {
                false
            } else {
                val company = accountInfoResultBean.companyList[0] as Company
                // Passes when no deposit is recorded or the deposit flag is "y": depositAmount 0f
                // with any flag gives true, 500f with flag "n" gives false, and 500f with "y"
                // gives true.
                company.depositAmount == 0f || (company.depositAmount != 0f && company.depositFlag == "y")
            }


        }

        /**
         * 保证金状态是否正常
         */
        fun depositStatusOK(): Boolean {
            return depositStatusOK(SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean?)
        }

        /**
         * 资质、银行、负责人信息是否均为y
         */
        fun enterpriseInfoHasUpload(accountInfoResultBean: AccountInfoResultBean?): Boolean {

            // Requires qualtsFlag, bankFlag and leaderFlag all to equal "y"; any other value or
            // null in one of them gives false.
            return if (accountInfoResultBean == null || accountInfoResultBean.companyList[0] == null) {
                false
            } else {
                val company = accountInfoResultBean.companyList[0] as Company
                "y" == company.qualtsFlag && "y" == company.bankFlag && "y" == company.leaderFlag
            }
        }

        /**
         * 录入信息等待审核
         */
        fun enterpriseIsWaiting(): Boolean {
            // Takes the bean from MyApplication rather than the stored ACCOUNT_INFO object; a null
            // bean, a null companyList or a null first company all end in false.
            val accountInfoResultBean = MyApplication.getAccountInfoResultBean()
            var company = if (accountInfoResultBean == null || accountInfoResultBean.companyList == null) {
                null
            } else {
                accountInfoResultBean.companyList?.get(0)
            }
            return if (company == null) {
                false
            } else {
                // The listed flags are handed to StringUtil.matchOnceAtLeast with "w" as the only
                // pattern, and its result is returned unchanged.
                StringUtil.matchOnceAtLeast(
                        arrayOf("w"),
                        company.bankFlag,
                        company.leaderFlag,
                        company.buildQualtsFlag,
                        company.leaderFlag,
                        company.bankFlag)
            }
        }

        /**
         * 录入了信息状态
         */
        fun enterpriseInfoHasUpload(): Boolean {
            return enterpriseInfoHasUpload(MyApplication.getAccountInfoResultBean())
        }

        /**
         * The publish gate uses the same rule as enterpriseInfoHasCompleted: a non-null bean whose
         * first company has qualtsFlag "y".
         */
        fun canPublishProject(accountInfoResultBean: AccountInfoResultBean?): Boolean {

            return if (accountInfoResultBean == null) {
                false
            } else {
                enterpriseInfoHasCompleted(accountInfoResultBean)
            }
        }

        fun canPublishProject(): Boolean {
            return canPublishProject(SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean?)
        }

        fun hasPublishTimes(accountInfoResultBean: AccountInfoResultBean?): Boolean {

            return if (accountInfoResultBean == null) {
                false
            } else {
                val company = accountInfoResultBean.companyList[0] as Company
                // A publishNum of 1 or more gives true; 0 or a negative count gives false.
                company.publishNum > 0
            }
        }

        fun hasPublishTimes(): Boolean {
            return hasPublishTimes(SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean)
        }

        fun hasComplaintWait(accountInfoResultBean: AccountInfoResultBean?): Boolean {
            return if (accountInfoResultBean == null) {
                false
            } else {
                // Any nonzero complaintWaitNum, negative values included, reports waiting
                // complaints; only exactly 0 gives false.
                accountInfoResultBean!!.complaintWaitNum != 0
            }
        }

        fun hasComplaintWait(): Boolean {
            return hasComplaintWait(SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean?)
        }

        /**
         * Refreshes account info through MyApplication.updateAccountInfo before opening the
         * publishing screen, so the launch works from freshly loaded data; a null context still
         * triggers the refresh but skips the launch.
         */
        fun publish(context: Context?) {
            MyProgressDialog.showMessage("")
            MyApplication.updateAccountInfo(object : UpdateAccountInfoListener{
                override fun onSuccess() {
                    if (context != null){
                        publish(context, MyApplication.getAccountInfoResultBean())
                    }
                }

                override fun onFailure() {
                    ToastUtil.showShort("网络异常")

                }

            })

        }

        fun publish(context: Context, accountInfoResultBean: AccountInfoResultBean) {


            // Builds a one-off CustomOnClickListener with the interceptors from
            // OnClickInterceptors.default(context) and invokes onClick(null) directly, so the
            // launch goes through that click path instead of calling startActivity straight away.
            object : CustomOnClickListener<Any>(OnClickInterceptors.default(context)) {

                override fun onCustomClick(v: View?) {
                    context.startActivity(Intent(context, PublishProjectActivity::class.java))
                }

            }.onClick(null)

        }


        /**
         * Removes the stored account and login objects, then writes an empty string under LOGIN
         * after the removals.
         */
        public fun clearAccountInfo() {
            SharePreferenceUtil.removeObject(SharePreferenceKeys.ACCOUNT_INFO)
            SharePreferenceUtil.removeObject(SharePreferenceKeys.LOGIN)
            SharePreferenceUtil.put(SharePreferenceKeys.LOGIN, "");
        }

        fun getAccountInfo(): AccountInfoResultBean? {

            // The nullable cast passes a null read through as null instead of throwing.
            return SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean?
        }

        /**
         * @param isLTS      为n时不做过期检查
         * @param beforeDays 提前判定的天数
         * @return 在beforeDays天内到期时返回到期时间，否则返回Long.MAX_VALUE
         */
        fun isValidDate(dateString: String?, isLTS: String?, beforeDays: Long): Long {
            // Returns the expiry in milliseconds only when it falls on or before now plus
            // beforeDays; flag "n" or an empty date skip the check and return Long.MAX_VALUE,
            // which callers of getMinInvalidDate read as not expiring.
            return if ("n" == isLTS || StringUtil.isEmpty(dateString)) {
                Long.MAX_VALUE
            } else {
                var validCheckTime = DateUtil.getMilliseconds(dateString)
                // beforeDays becomes milliseconds, so 30 gives 2,592,000,000. A document expiring
                // in 10 days is returned with beforeDays 30 but gives Long.MAX_VALUE with
                // beforeDays 0, since now is still before its expiry.
                if ((System.currentTimeMillis() + beforeDays * 24 * 60 * 60 * 1000) >= validCheckTime) {
                    validCheckTime
                } else {
                    Long.MAX_VALUE
                }
            }
        }

        fun isOutDate(accountInfoResultBean: AccountInfoResultBean?): Boolean {
            if (accountInfoResultBean != null) {

                val company = accountInfoResultBean.companyList[0] as Company

                // With a lead of 0, a document counts only once its expiry time has been reached;
                // if any of the three returns a real time, the minimum drops below Long.MAX_VALUE
                // and the result is true.
                val min = getMinInvalidDate(
                        isValidDate(company.licenseInvalidDate, company.licenseInvalidFlag, 0),
                        isValidDate(company.qualtsInvalidDate, company.qualtsInvalidFlag, 0),
                        isValidDate(company.safeLicenceInvalidDate, company.safeLicenceInvalidFlag, 0)
                )
                if (min != Long.MAX_VALUE) {
                    return true
                }

            }
            return false
        }

        @JvmField
        var LEAD_DAYS: Long = 30

        /**
         * ACCOUNT_INFO 里的doc是不是失效了
         */
        fun isOut(): Boolean {
            // Reads the stored ACCOUNT_INFO object with a non-null cast, so this expects an
            // account to have been saved.
            val accountInfo = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
            val company = accountInfo!!.companyList[0] as Company
            //主动式过期，马上要过期的，如果没有续期，过期
            val leadMin = getMinInvalidDate(
                    isValidDate(company.licenseInvalidDate, company.licenseInvalidFlag, LEAD_DAYS),
                    isValidDate(company.qualtsInvalidDate, company.qualtsInvalidFlag, LEAD_DAYS),
                    isValidDate(company.safeLicenceInvalidDate, company.safeLicenceInvalidFlag, LEAD_DAYS)
            )
            //被动式过期，已经过期了，马上过期
            val min = getMinInvalidDate(
                    isValidDate(company.licenseInvalidDate, company.licenseInvalidFlag, 0),
                    isValidDate(company.qualtsInvalidDate, company.qualtsInvalidFlag, 0),
                    isValidDate(company.safeLicenceInvalidDate, company.safeLicenceInvalidFlag, 0)
            )
            // Only min, the zero-lead result, decides the return: true once any document has
            // reached its expiry and false otherwise, whatever leadMin holds.
            if (min == Long.MAX_VALUE) {
                //被动式没有过期
                if (leadMin != Long.MAX_VALUE) {
                    //但主动式已经过期了
                }
            } else {
                //被动式已经过期了
                return true
            }

            return false
        }

        fun getMinInvalidDate(vararg dates: Long): Long {
            // Starts from Long.MAX_VALUE, so no arguments, or only Long.MAX_VALUE arguments,
            // return Long.MAX_VALUE; for (MAX, t, MAX) the result is t, the earliest expiry.
            var min = Long.MAX_VALUE
            for (d in dates) {
                if (d <= min) {
                    min = d
                }
            }
            return min
        }

    }

}

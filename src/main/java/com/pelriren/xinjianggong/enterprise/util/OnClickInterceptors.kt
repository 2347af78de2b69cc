/*
 * Builds lists of click interceptors, each of which checks the account state and, when a check
 * fails, shows a dialog and returns true so the click is blocked. The preset factories combine up
 * to five checks (pending complaint, expired qualification, deposit under review, deposit refund
 * or payment, remaining publish count) in a fixed order. Each one-argument creator fetches the
 * account bean from MyApplication when the interceptor is made and passes it to an overload that
 * takes the bean explicitly. The deposit checks instead read MyApplication again inside
 * interceptor(), on every click. The dialog's button listener carries the follow-up action, and
 * the interceptor only reports the decision.
 */
package com.pelriren.xinjianggong.enterprise.util

import android.content.Context

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean

/**
 * Factory for click interceptors; an interceptor returning true blocks the click and shows a dialog.
 */
class OnClickInterceptors {
    companion object {
        /**
         * Full set, in the order complaint, expiry, deposit review, deposit, publish count;
         * callers get a fresh list and fresh interceptor objects on each call.
         */
        fun default(context: Context): ArrayList<CustomOnClickListener.OnClickInterceptor> {
            return arrayListOf(
                createComplainInterceptor(context), createOutDateInterceptor(context),
                createDepositStatusInterceptor(context), createDepositInterceptor(context),
                createPublishTimesInterceptor(context)
            )
        }

        /**
         * Wraps only the complaint check, for callers that need nothing else blocked.
         */
        fun isComplain(context: Context): ArrayList<CustomOnClickListener.OnClickInterceptor> {
            return arrayListOf(
                createComplainInterceptor(context)
            )
        }

        /**
         * Same four checks and order as default, but without the publish-count check, so having no
         * publish times left does not block the click.
         */
        fun defaultNoTimes(context: Context): ArrayList<CustomOnClickListener.OnClickInterceptor> {
            return arrayListOf(
                createComplainInterceptor(context), createOutDateInterceptor(context),
                createDepositStatusInterceptor(context), createDepositInterceptor(context)
            )
        }

        /**
         * Leaves out the complaint check and keeps expiry, deposit review and deposit in that
         * order.
         */
        fun notDealComplain(context: Context): ArrayList<CustomOnClickListener.OnClickInterceptor> {
            return arrayListOf(
                createOutDateInterceptor(context),
                createDepositStatusInterceptor(context), createDepositInterceptor(context)
            )
        }

        /**
         * The bean is fetched once here, so every later click is judged against this same object
         * rather than a fresh lookup.
         */
        fun createOutDateInterceptor(context: Context): CustomOnClickListener.OnClickInterceptor {
            return createOutDateInterceptor(context, MyApplication.getAccountInfoResultBean())
        }

        fun createOutDateInterceptor(
            context: Context,
            accountInfoResultBean: AccountInfoResultBean?
        ): CustomOnClickListener.OnClickInterceptor {
            return object : CustomOnClickListener.OnClickInterceptor {
                override fun interceptor(): Boolean {
                    // also passes the isOutDate result through unchanged, so showing the dialog is
                    // only a side effect and true means blocked.
                    return AccountUtil.isOutDate(accountInfoResultBean).also {
                        if (it) {
                            DialogUtil.showDialogSimple(
                                "资质过期提醒",
                                "您的部分企业资质已经过期，为确保班组权益，目前已限时部分功能使用。\n请您尽快更新相关企业资质，审核通过后，账号即可正常使用。",
                                "前往更新",
                                AccountUtilCompanionPublish2(context))
                        }
                    }
                }
            }
        }

        fun createPublishTimesInterceptor(context: Context): CustomOnClickListener.OnClickInterceptor {
            // As with the expiry check, the bean is captured when the interceptor is created.
            return createPublishTimesInterceptor(context, MyApplication.getAccountInfoResultBean())
        }

        fun createPublishTimesInterceptor(
            context: Context,
            accountInfoResultBean: AccountInfoResultBean?
        ): CustomOnClickListener.OnClickInterceptor {
            return object : CustomOnClickListener.OnClickInterceptor {
                override fun interceptor(): Boolean {
                    // let is used instead of also because the returned value must be the inverse
                    // of hasPublishTimes.
                    return AccountUtil.hasPublishTimes(accountInfoResultBean).let {
                        if (!it) {
                            // Assumes a non-null bean with at least one company at this point.
                            // Negative counts are shown as zero, so publishNum -3 gives "0" in the
                            // title, while 5 stays 5.
                            val publishNum =
                                accountInfoResultBean!!.companyList[0].publishNum.let { num ->
                                    if (num <= 0) 0 else num
                                }

                            DialogUtil.showDialogSimple(
                                "当前剩余次数${publishNum}次",
                                "请先购买发布次数",
                                "前往购买",
                                AccountUtilCompanionPublish5(context))
                        }

                        // Having no publish times (it false) becomes true, which blocks the click.
                        !it
                    }
                }
            }

        }

        fun createComplainInterceptor(context: Context): CustomOnClickListener.OnClickInterceptor {
            // The bean is fetched at creation and kept for all later clicks.
            return createComplainInterceptor(context, MyApplication.getAccountInfoResultBean())
        }

        fun createComplainInterceptor(
            context: Context,
            accountInfoResultBean: AccountInfoResultBean?
        ): CustomOnClickListener.OnClickInterceptor {
            return object : CustomOnClickListener.OnClickInterceptor {
                override fun interceptor(): Boolean {
                    // True from hasComplaintWait blocks the click, and the dialog's button opens
                    // the credit view through OpenCreditClickListener.
                    return AccountUtil.hasComplaintWait(accountInfoResultBean).also {

                        if (it) {
                            DialogUtil.showDialogSimple(
                                "您有投诉未处理\n暂时无法进行其它操作",
                                null,
                                "查看投诉",
                                true,
                                OpenCreditClickListener(context))
                        }
                    }
                }
            }
        }

        fun createDepositStatusInterceptor(context: Context): CustomOnClickListener.OnClickInterceptor {
            return object : CustomOnClickListener.OnClickInterceptor {
                override fun interceptor(): Boolean {
                    // Read at click time from the first company only. Because == compares safely,
                    // a null depositFlag gives false and lets the click through.
                    return (MyApplication.getAccountInfoResultBean().companyList[0].depositFlag == "w")
                        .also {
                            if (it) {
                                DialogUtil.showDialogSimple(
                                    "保证金目前还处于核验中，\n还请您耐心等待",
                                    "",
                                    true,
                                    AccountUtilCompanionPublish4(context))
                            }
                        }
                }
            }
        }

        fun createDepositInterceptor(context: Context): CustomOnClickListener.OnClickInterceptor {
            // The flag is read from the first company at creation time and passed to the overload
            // below.
            return createDepositInterceptor(
                context,
                MyApplication.getAccountInfoResultBean().companyList[0].returnDepositFlag
            )
        }

        /**
         * Decides on the first company's returnDepositFlag as read from MyApplication on each
         * click. "w" (refund requested) always blocks. "y" (refund done) and any other value
         * block, each with its own dialog, only when depositStatusOK() is false.
         */
        fun createDepositInterceptor(
            context: Context,
            returnDepositFlag: String?
        ): CustomOnClickListener.OnClickInterceptor {
            return object : CustomOnClickListener.OnClickInterceptor {
                override fun interceptor(): Boolean {
                    // Checked first, so a refund request blocks the click regardless of deposit
                    // status.
                    if (MyApplication.getAccountInfoResultBean().companyList[0].returnDepositFlag == "w") {
                        DialogUtil.showDialogSimple("您已提交保证金申请退还\n暂时无法进行其他操作",
                            null, "查看", true, AccountUtilCompanionPublish6(context))
                        return true
                    } else if (MyApplication.getAccountInfoResultBean().companyList[0].returnDepositFlag == "y") {
                        // For a completed refund, the click is blocked only when AccountUtil
                        // reports the deposit status as not OK, and the dialog asks the user to
                        // pay again.
                        if (!AccountUtil.depositStatusOK()) {
                            DialogUtil.showDialogSimple(
                                "您的保证金已退还完成\n" +
                                        "如需继续使用，请重新缴纳保证金", null, "查看", true,
                                AccountUtilCompanionPublish7(context))
                            return true
                        }
                    } else {
                        // Covers every other flag value, including null. A deposit status that is
                        // not OK leads to the generic pay-the-deposit dialog.
                        if (!AccountUtil.depositStatusOK()) {
                            DialogUtil.showDialogSimple(
                                "缴纳保证金后才能继续操作", null, "确定", true,
                                AccountUtilCompanionPublish8(context))
                            return true
                        }
                    }
                    // Falls through to here only for a flag other than "w" together with a deposit
                    // status that is OK.
                    return false
                }
            }
        }
    }
}

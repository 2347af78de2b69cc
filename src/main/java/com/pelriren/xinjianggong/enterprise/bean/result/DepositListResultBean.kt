/*
 * Holds one page of deposit records: a total count, the detail rows and an optional extend object.
 * Each row stores raw depositType and flag codes, and its computed properties map them to display
 * text on every read, so nothing is cached.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 *  get the deposit detail rows
 * */
class DepositListResultBean : DataBean() {
    var total: Int = 0
        /**
         * Code outside this class can read total but cannot assign it.
         */
        private set
    var rows: MutableList<DepositDetailInfo> = arrayListOf()
    var extend: DepositDetailResultBean? = null

    class DepositDetailInfo {

        var accountID: Long = 0
        var adminName: String? = null
        var amount: Float = 0.toFloat()
        var cause: String? = null
        var companyID: Long = 0
        var complaintID: Long = 0
        var createDate: String? = null
        var curDepositAmount: Float = 0.toFloat()
        var depositAmount: Float = 0.toFloat()
        var depositType: String? = null
        var flag: String? = null
        var id: Long = 0
        var kpFlag: String? = null
        var updateDate: String? = null

        val depositStatus: String
            get() {
                // A null or unknown type gives an empty string rather than a label.
                when (depositType) {
                    "p" -> return "缴纳"
                    "d" -> return "扣除"
                    "r" -> return "申请退还当前"
                    "t" -> return "调整"
                    else -> return ""
                }
            }

        val depositProgress: String
            get() {
                // Any flag other than y or n, null included, reads as still being verified.
                when (flag) {
                    "y" -> return "通过"
                    "n" -> return "未通过"
                    else -> return "核验中..."
                }
            }

        val depositResult: String
            get() {

                when (depositType) {

                    "p" -> return "缴纳保证金$amount" + "元"

                    "r" -> return "返还保证金$amount" + "元"

                    "d" -> return "扣除保证金$amount" + "元"
                }

                // Type t, null and unknown types end here; with amount 50f the text is 保证金50.0元,
                // since a whole Float prints as 50.0.
                return "保证金$amount" + "元"
            }


    }
}

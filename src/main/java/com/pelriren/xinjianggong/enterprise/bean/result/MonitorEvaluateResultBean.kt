/*
 * Holds a page of supervision evaluations as a total plus rows. Each row ties an account, company
 * and program together with per-aspect Float scores, an overall Double rate with its rate type,
 * and program dates kept as strings.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

// 监督评价
class MonitorEvaluateResultBean : DataBean() {
    var rows: MutableList<Row> = mutableListOf()
    var total: Int = 0

    class Row {

        var accountID: Int = 0
        var companyAccountID: Int = 0
        var companyID: Int = 0
        var construcValue: Float = 0.toFloat()
        var content: String = ""
        var cooperateValue: Float = 0.toFloat()
        var createDate: String = ""
        var executValue: Float = 0.toFloat()
        /**
         * Defaults to false when a row is built without this value.
         */
        var expansion: Boolean = false
        var id: Int = 0
        var leaderValue: Float = 0.toFloat()
        var offset: Int = 0
        var pageNum: Int = 0
        var pageSize: Int = 0
        var payValue: Float = 0.toFloat()
        var programFinishDate: String = ""
        var programID: Int = 0
        var programIntoDate: String = ""
        var programName: String = ""
        var rate: Double = 0.toDouble()
        var rateType: String = ""
        var serviceValue: Float = 0.toFloat()
        var safeValue: Float = 0.toFloat()
    }


}

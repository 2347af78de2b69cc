/*
 * Holds one rate record: several Long values, an overall Double rate, and the account, company and
 * program ids it belongs to.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class MonitorRateResultBean : DataBean() {
    var accountID: Long = 0
    var companyAccountID: Long = 0
    var companyID: Long = 0
    var construcValue: Long = 0
    var cooperateValue: Long = 0
    var content: String = ""
    var createDate: Long = 0
    var executValue: Long = 0
    var id: Long = 0
    var leaderValue: Long = 0
    var programID: Long = 0
    var rate: Double = 0.toDouble()
    var rateType: String = ""
    var serviceValue: Long = 0
}

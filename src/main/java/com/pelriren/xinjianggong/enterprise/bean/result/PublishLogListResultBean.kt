/*
 * Holds a page of publish log records; total is its own Int, not derived from rows, and rows
 * starts as an empty list.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class PublishLogListResultBean : DataBean() {

    var total: Int = 0
    /**
     * Typed as read-only List, so changing the rows means assigning a new list.
     */
    var rows: List<PublishLogInfoBean> = ArrayList()

    class PublishLogInfoBean : DataBean() {
        var id: Int = 0
        var orderID: Int = 0
        var adminName: String = ""
        var createDate: String = ""
        var ctype: String = ""
        var programID: Int = 0
        var programName: String = ""
        var programStatus: String = ""
        var invaridDate: String = ""
        var num: Int = 0
        var curNum: Int = 0
        var sdate: String = ""
        var edate: String = ""
        var companyID: Int = 0
        var accountID: Int = 0
        var publishID: Int = 0
    }
}

/*
 * One page of invoice records; rows is null until set, and each entry pairs a Float amount with a
 * date string.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

// invoice records of the company
class InvoiceRecordResultBean : DataBean() {
    var rows: MutableList<InvoiceInfo>? = null
    var total: Int = 0

    class InvoiceInfo {
        var amount: Float = 0f
        var createDate: String? = null
    }
}

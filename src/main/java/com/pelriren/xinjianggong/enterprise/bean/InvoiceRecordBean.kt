/*
 * Paging-only request that asks for page 1 with ten items unless changed.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 发票记录分页
 */
class InvoiceRecordBean : HttpBean() {
    var pageNum: Int = 1
    var pageSize: Int = 10
}

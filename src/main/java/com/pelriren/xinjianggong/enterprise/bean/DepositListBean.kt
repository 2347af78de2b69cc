/*
 * Paged deposit-history query for one company id, ten rows a page.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 保证金流水（id 为企业 id）
 */
class DepositListBean : HttpBean() {
    var id: Long = 0
    var pageNum: Int = 1
    var pageSize: Int = 10
}

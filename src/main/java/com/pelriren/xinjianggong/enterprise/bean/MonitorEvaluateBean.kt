/*
 * Paged evaluation query for one team leader account, ten per page.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 班组长评价列表
 */
class MonitorEvaluateBean : HttpBean() {
    var accountID: Long = 0 //班组长账号id
    var pageNum: Int = 1
    var pageSize: Int = 10
}

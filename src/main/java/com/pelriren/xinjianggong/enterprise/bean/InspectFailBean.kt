/*
 * Paged query of failed inspection records for one programID, ten per page.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 验工不通过记录列表
 */
class InspectFailBean : HttpBean() {
    var programID: Long = 0
    var pageNum: Int = 1
    var pageSize: Int = 10
}

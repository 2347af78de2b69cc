/*
 * Paged request keyed by programID; pageNum starts at 1 and pageSize defaults to 10 rows.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 项目匹配到的班组长列表
 */
class RightWorkerBean : HttpBean() {
    var programID: Long = 0
    var pageNum: Int = 1
    var pageSize: Int = 10
}

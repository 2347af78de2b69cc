/*
 * Paged team leader query filtered by catalogID, asking for the first page of ten by default.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 班组长列表
 */
class MonitorListBean : HttpBean() {
    var catalogID: String? = null //工种id，为空时查全部
    var pageNum: Int = 1
    var pageSize: Int = 10
}

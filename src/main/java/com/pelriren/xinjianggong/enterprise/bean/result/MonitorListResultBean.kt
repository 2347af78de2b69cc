/*
 * Holds a page of leader summaries, total plus rows, with rows starting as an empty list. Each
 * summary's rate is a Double defaulting to 0.0, and its string fields may be null.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 班组长列表
 */
class MonitorListResultBean : DataBean() {
    var total: Int = 0
    var rows: MutableList<MonitorSimpleInfo> = mutableListOf()

    class MonitorSimpleInfo : DataBean() {
        var id: Long = 0
        var realName: String? = null
        var avatar: String? = null
        var rate: Double = 0.toDouble()
        var coveredArea: String? = null
        var cardWorkerCatalogNames: String? = null
        var cardWorkerNum: Int = 0
    }
}

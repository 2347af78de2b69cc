/*
 * Holds a page of past projects, total plus rows. rows starts as an empty list rather than null,
 * and each entry keeps its start and end dates as plain strings.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 班组长历史执行项目
 */
class MonitorExperienceResultBean : DataBean() {
    var total: Int = 0
    var rows: MutableList<MonitorExperienceBean> = mutableListOf()

    class MonitorExperienceBean : DataBean() {
        var id: Long = 0
        var name: String = "" //项目名称
        var startDate: String = ""
        var endDate: String = ""
        var workerNum: Int = 0 //参与施工人数
    }
}

/*
 * Holds a profile record as mutable properties, plus a nested card object for extra details; every
 * property has a default, so an instance holds zeros and nulls until assigned.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class MonitorInfoResultBean : DataBean() {
    var againstNum: Int = 0
    var avatar: String? = null
    var cancelMatchNum: Int = 0
    var cardWorkerNum: Int = 0
    var complaintNum: Int = 0
    var complaintWaitNum: Int = 0
    var coveredArea: String? = null
    var depositFlag: String? = null
    var id: Long = 0
    var introduce: String? = null
    var inventedFlag: String? = null
    var matchID: Long = 0
    var offset: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    var rate: Double = 0.toDouble()
    var realName: String? = null
    var registerDate: String? = null
    var teamID: Long = 0
    var verifyStatus: String? = null
    /**
     * Null until set, so readers must handle a missing card before touching its fields.
     */
    var workerLeaderCard: WorkerLeaderCard? = null

    /**
     * Nested record whose own id is separate from the outer id and from workerID.
     */
    class WorkerLeaderCard : DataBean() {
        var accpetRemark: String? = null
        var cityCode: Long = 0
        var id: Long = 0
        var imgUrls: String? = null
        var location: String? = null
        var nodeTrees: String? = null
        var peopleNumber: String? = null
        var phone: String? = null
        var provinceCode: Long = 0
        var rootCatalogIDs: String? = null
        var workerCatalogIDs: String? = null
        var workerCatalogNames: String? = null
        var workerID: Long = 0
        var workerNum: Long = 0
    }
}

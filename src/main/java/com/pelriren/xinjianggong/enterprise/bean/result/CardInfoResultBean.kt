package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 人员详情
 */
class CardInfoResultBean : DataBean() {


    /**
     * matchID : 0
     * cancelMatchNum : 0
     * rate : 0
     * teamID : 0
     * complaintNum : 0
     * againstNum : 0
     * cardWorkerNum : 0
     * offset : 0
     * pageNum : 0
     * pageSize : 0
     * id : 0
     * realName : string
     * birthday : string
     * avatar : string
     * depositFlag : string
     * verifyStatus : string
     * registerDate : string
     * telViewFlag : string
     * inviteStatus : string
     * workerLeaderCard : {"id":0,"provinceCode":0,"cityCode":0,"workerID":0,"workerNum":0,"workerCatalogIDs":"string","workerCatalogNames":"string","rootCatalogIDs":"string","location":"string","introduce":"string","accpetRemark":"string","phone":"string","nodeTrees":"string"}
     */

    var matchID: Int = 0
    var cancelMatchNum: Int = 0
    /**
     * Double here, while AgainstInfoBean keeps its rate as Float.
     */
    var rate: Double = 0.toDouble()
    var teamID: Int = 0
    var complaintNum: Int = 0
    var againstNum: Int = 0
    var cardWorkerNum: Int = 0
    var offset: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    /**
     * Int ids here, unlike the Long ids in AgainstInfoBean.
     */
    var id: Int = 0
    /**
     * Every text field in this class is non-null and starts as an empty string.
     */
    var realName: String = ""
    var birthday: String = ""
    var avatar: String = ""
    var depositFlag: String = ""
    var verifyStatus: String = ""
    var registerDate: String = ""
    var telViewFlag: String = ""
    var inviteStatus: String = ""
    /**
     * Starts as an empty card rather than null, so reads on an unfilled bean get zero ids and
     * empty strings.
     */
    var workerLeaderCard: WorkerLeaderCard = WorkerLeaderCard()

    class WorkerLeaderCard {
        /**
         * id : 0
         * provinceCode : 0
         * cityCode : 0
         * workerID : 0
         * workerNum : 0
         * workerCatalogIDs : string
         * workerCatalogNames : string
         * rootCatalogIDs : string
         * location : string
         * introduce : string
         * accpetRemark : string
         * phone : string
         * nodeTrees : string
         */

        var id: Int = 0
        var provinceCode: Int = 0
        var cityCode: Int = 0
        var workerID: Int = 0
        var workerNum: Int = 0
        var workerCatalogIDs: String = ""
        var workerCatalogNames: String = ""
        var rootCatalogIDs: String = ""
        var location: String = ""
        var introduce: String = ""
        var accpetRemark: String = ""
        var phone: String = ""
        var nodeTrees: String = ""
    }
}

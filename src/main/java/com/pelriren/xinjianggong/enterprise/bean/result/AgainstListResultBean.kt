package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 反馈列表
 */
class AgainstListResultBean : DataBean() {

    /**
     * Nullable: callers must handle null as well as an empty list.
     */
    var rows: List<AgainstInfoBean>? = null

    /**
     * Kept apart from rows and defaults to 0; nothing here ties it to rows.size.
     */
    var total: Int = 0

    class AgainstInfoBean {
        /**
         * offset : 0
         * pageNum : 0
         * pageSize : 0
         * id : 0
         * workerID : 0
         * workerName : string
         * workerNum : 0
         * area : string
         * areaCode : string
         * city : string
         * cityCode : string
         * province : string
         * provinceCode : string
         * address : string
         * intoDate : string
         * status : string
         * level : string
         * locked : string
         * descript : string
         * matchTotal : 0
         * workerRate : 0
         * workerRateFlag : string
         * createDate : string
         * accountID : 0
         * accountType : string
         * adminName : string
         * name : string
         * remark : string
         * companyID : 0
         * companyName : string
         * companyRateFlag : string
         * workerTelphone : string
         * workerLocation : string
         * construction : string
         * agType : string
         * sdate : string
         * edate : string
         * workerCatalogNames : string
         * cause : string
         * lat : string
         * lng : string
         * urgentFlag : string
         * stepNum : 0
         * programID : 0
         * programName : string
         * buildDate : string
         * finishDate : string
         * result : string
         * matchID : 0
         * cancelDate : string
         */

        var offset: Long = 0
        var pageNum: Int = 0
        var pageSize: Int = 0
        /**
         * Ids in this bean are Long, while CardInfoResultBean holds its ids as Int.
         */
        var id: Long = 0
        var workerID: Long = 0
        var workerName: String? = null
        var workerNum: Long = 0//劳务人员编号
        var area: String? = null
        var areaCode: String? = null
        var city: String? = null
        var cityCode: String? = null
        var province: String? = null
        var provinceCode: String? = null
        var address: String? = null//联系地址
        var intoDate: String? = null//入库时间

        var status: String? = null
        /**
         * Unlike most text fields here, this one is non-null and starts as an empty string.
         */
        var level = ""
        var locked: String? = null
        var descript: String? = null
        var matchTotal: Long = 0//工单数量
        /**
         * Float, defaulting to 0, so an unset rate reads the same as a real zero.
         */
        var workerRate: Float = 0.toFloat()
        var workerRateFlag: String? = null
        var createDate: String? = null
        var accountID: Long = 0
        /**
         * Non-null with an empty default, like level, agType, sdate, edate, cause, programName and
         * result.
         */
        var accountType = ""
        var adminName = "" //投诉的后台人员名称
        var name: String? = null
        var remark: String? = null
        var companyID: Long = 0
        var companyName: String? = null
        var companyRateFlag: String? = null
        var workerTelphone: String? = null
        var workerLocation: String? = null
        var construction: String? = null//包工模式
        var agType = ""
        var sdate = ""
        var edate = ""
        var workerCatalogNames: String? = null//象限

        var cause = ""

        var lat: String? = null
        var lng: String? = null
        var urgentFlag: String? = null//投诉紧急度
        var stepNum: Int = 0
        var programID: Long = 0// 施工计划ID
        var programName = "" //施工方案名称
        var buildDate: String? = null
        var finishDate: String? = null
        var result = ""
        var matchID: Long = 0
        /**
         * Non-null like the fields above, so an unset value reads as an empty string, not null.
         */
        var cancelDate: String = ""  //投诉时间
    }
}

/*
 * Holds a page of inspection failure causes as a total plus rows. Each row links an account, cause
 * type, match and program by id and records the program status and step number; its nullable
 * strings start empty rather than null.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 验收不通过原因及整改,流程，卡点
 * */
class InspectFailResultBean : DataBean() {
    var total: Int = 0
    var rows: MutableList<InspectFailInfoBean> = mutableListOf()

    class InspectFailInfoBean : DataBean() {
        var accountID: Long = 0

        var accountType: String? = ""

        var cause: String? = ""

        var causeTypeID: Long = 0

        var causeTypeName: String? = ""

        var createDate: String? = ""

        var id: Long = 0

        var matchID: Long = 0

        var programID: Long = 0

        var programStatus: String? = ""

        var stepNum: Int = 0
    }
}

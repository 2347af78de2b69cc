/*
 * Carries one failure cause record with its company, apply type, flag and timestamps; strings
 * default to empty and ids to zero.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class FailureCauseResultBean : DataBean() {

    var adminName: String = ""
    var applyType: String = ""
    var cause: String = ""
    var companyId: Long = 0
    var createTime: String = ""
    var flag: String = ""
    var id: Long = 0
    var updateTime: String = ""
}

/*
 * Holds id and companyID, both 0 by default, plus a non-null agreeImgUrl that starts empty.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class ContractBean : HttpBean() {
    var id:Long = 0
    var companyID:Long = 0
    var agreeImgUrl:String = ""
}

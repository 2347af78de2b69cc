/*
 * Holds companyID and a nullable creditNumber that stays null until a caller sets it.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class CheckCreditBean : HttpBean() {
    var companyID:Long = 0
    var creditNumber:String? = null
}

/*
 * Holds companyID plus leader, leaderPhone and vCode, each nullable and null until assigned.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class CheckSms2Bean : HttpBean() {
    var companyID:Long = 0
    var leader:String? = null
    var leaderPhone:String? = null
    var vCode:String? = null
}

/*
 * id starts at -1; bankAmount is lateinit, so reading it before assignment throws.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class BankApplyBean : HttpBean() {
    var id:Long = -1
    lateinit var bankAmount:String
}

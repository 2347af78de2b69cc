/*
 * Deposit refund request: the company id plus the bank account owner, bank name and account
 * number.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 申请退还保证金：退还到的对公账户
 */
class MarginHandBackApplyBean : HttpBean() {
    var id: Long = 0
    var bankOwner: String = ""
    var bankName: String = ""
    var bankNo: String = ""
}

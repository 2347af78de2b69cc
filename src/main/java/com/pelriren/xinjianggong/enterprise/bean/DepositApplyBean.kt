/*
 * Deposit application fields; id, companyID and amount all start at zero.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 保证金申请（我已汇款）
 */
class DepositApplyBean : HttpBean() {
    var id: Long = 0
    var companyID: Long = 0
    var amount: Float = 0f
}

/*
 * Single-field request carrying the company id, which is zero until set.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 申请退还保证金前查询状态（id 为企业 id）
 */
class DepositStatusBean : HttpBean() {
    var id: Long = 0
}

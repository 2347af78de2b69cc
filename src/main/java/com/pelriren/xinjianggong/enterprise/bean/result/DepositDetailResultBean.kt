/*
 * Holds deposit totals as floats plus a list of deposit detail entries.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class DepositDetailResultBean:DataBean() {

    var depositAmount=0f
    var depositAmountDiffTotal=0f
    var paidDepositAmount=0f
    var depositAmountReturnTotal=0f
    var paidDepositAmountTotal=0f
    /**
     * Starts as an empty list, so it can be read before any assignment.
     */
    var depositList :MutableList<DepositListResultBean.DepositDetailInfo> =ArrayList()
}

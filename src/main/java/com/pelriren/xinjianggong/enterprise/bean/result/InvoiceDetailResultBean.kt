package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

// get the invoice amount value of bought service
class InvoiceDetailResultBean : DataBean() {
    /**
     * Both amounts are Float and start at 0.
     */
    var buyAmount: Float = 0.0f//购买服务开票金额
    var depositAmount: Float = 0.0f//收取保证金开票金额
}

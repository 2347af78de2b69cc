package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 购买发布次数下单：pid 为产品 id，payType 为 "aliPay" 或 "wxPay"，id 为上次下单返回的订单 id
 */
class PayBean : HttpBean() {
    var id: Int = 0
    var pid: Int = 0
    var payType: String? = null
}

/*
 * Payment result with amount, order number, a nullable WeChat info object and an Alipay string
 * that defaults to empty.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class PayResultBean : DataBean() {
    var amount: Double = 0.toDouble()
    var id: Int = 0
    var wxPayInfo: WxPayInfo? = null
    var aliPayInfo: String = ""
    var orderNo: String = ""

    class WxPayInfo : DataBean() {
        var appId: String = ""
        /**
         * Each key exists in two spellings as separate fields; nothing here copies one into the
         * other.
         */
        var appid: String = ""
        var partnerId: String = ""
        var partnerid: String = ""
        var prepayId: String = ""
        var prepayid: String = ""
        var packageValue: String = "Sign=WXPay"
        var nonceStr: String = ""
        var noncestr: String = ""
        var timeStamp: String = ""
        var timestamp: String = ""
        var sign: String = ""
        var signType: String = ""
    }
}

/*
 * Request fields for sending an SMS code: phone and send type, both empty by default.
 */
package com.pelriren.baselibrary.bean

/**
 * 发送短信验证码
 */
class SendSmsBean : HttpBean() {
    var phone: String = ""
    var sendType: String = ""
}

/*
 * Request fields for asking a login code: one account string, empty by default.
 */
package com.pelriren.baselibrary.bean

/**
 * 获取登录验证码
 */
class GetVerifyCodeBean : HttpBean() {
    var account: String = ""
}

/*
 * Carries the new account and its verification code, both empty by default.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 修改登录账号（手机号）
 */
class ModifyPrincipleBean : HttpBean() {
    var account: String = ""
    var vCode: String = ""
}

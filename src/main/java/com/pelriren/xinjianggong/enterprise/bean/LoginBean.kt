/*
 * account and vCode start empty; device is a fixed val, always "ANDROID".
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class LoginBean : HttpBean() {
    var account:String = ""
    var vCode:String = ""
    val device:String = "ANDROID"
}

/*
 * Holds three nullable strings, phone, sendType and vCode, all null until assigned.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class CheckSmsBean : HttpBean() {
    var phone:String? = null
    var sendType:String? = null
    var vCode:String? = null
}

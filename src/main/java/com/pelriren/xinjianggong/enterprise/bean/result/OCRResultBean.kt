/*
 * Holds company registration fields as non-null strings that default to empty, plus a success flag
 * that starts false.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class OCRResultBean : DataBean() {
    var success: Boolean = false
    var address: String = ""
    var captial: String = ""
    var establishDate: String = ""
    var name: String = ""
    var person: String = ""
    var regNum: String = ""
    var type: String = ""
    var validPeriod: String = ""
}

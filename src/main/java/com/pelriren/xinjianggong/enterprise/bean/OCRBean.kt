/*
 * Holds one non-null listenUrl string, empty until a caller sets it.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class OCRBean : HttpBean() {
    var listenUrl:String = ""
}

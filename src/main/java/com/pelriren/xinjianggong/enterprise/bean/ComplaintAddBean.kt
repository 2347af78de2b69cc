/*
 * Holds programID, typeID and content; both numbers default to 0 and content to null.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class ComplaintAddBean : HttpBean() {
    var programID:Long = 0
    var typeID:Int = 0
    var content:String? = null
}

/*
 * Pairs a nullable status with an Int programID that defaults to 0.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class ProjectStatusLogBean : HttpBean() {
    var status:String? = null
    var programID:Int = 0
}

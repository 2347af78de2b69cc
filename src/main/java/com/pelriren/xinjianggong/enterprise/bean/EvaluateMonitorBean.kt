/*
 * Holds company and program IDs, free-text content and five ratings; every rating starts at 5
 * unless a caller changes it.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class EvaluateMonitorBean : HttpBean() {
    var companyID:Long = 0
    var programID:Long = 0
    var content:String = ""
    var leaderValue:Int = 5
    var executValue:Int = 5
    var serviceValue:Int = 5
    var construcValue:Int = 5
    var cooperateValue:Int = 5
}

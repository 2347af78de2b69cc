/*
 * id starts at -1, while vCode, leader, leaderPhone and authorizeImg are nullable strings that
 * start empty.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class LeaderApplyBean : HttpBean() {
    var id:Long = -1
    var vCode:String? = ""
    var leader:String? = ""
    var leaderPhone:String? = ""
    var authorizeImg:String? = ""
}

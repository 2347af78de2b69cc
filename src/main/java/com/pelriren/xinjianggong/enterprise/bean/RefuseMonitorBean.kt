/*
 * HttpBean carrying a match id, a program id and a status that defaults to "n".
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class RefuseMonitorBean : HttpBean() {

    var matchID: Long = 0
    var programID: Long = 0
    var status: String = "n"
}

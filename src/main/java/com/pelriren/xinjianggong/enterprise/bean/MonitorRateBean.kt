/*
 * Extends HttpBean with a single programID that defaults to 0.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class MonitorRateBean : HttpBean() {
    var programID:Long = 0
}

/*
 * HttpBean with one nullable programID that starts at 0 rather than null.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class RefuseReasonBean : HttpBean() {
    var programID: Long? = 0
}

/*
 * Holds companyID and id, both 0 by default, on top of HttpBean.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class ProjectDetailBean : HttpBean() {
    var companyID:Long = 0
    var id:Long = 0
}

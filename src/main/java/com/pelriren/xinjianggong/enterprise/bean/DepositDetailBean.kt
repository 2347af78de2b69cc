/*
 * Extends HttpBean with a single companyID that defaults to 0.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class DepositDetailBean : HttpBean() {
    var companyID:Long = 0
}

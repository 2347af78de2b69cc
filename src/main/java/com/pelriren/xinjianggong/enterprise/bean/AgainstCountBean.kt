/*
 * Extends HttpBean with a single companyID, which stays 0 until a caller sets it.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class AgainstCountBean : HttpBean() {
    var companyID:Long = 0
}

/*
 * Pairs a required status with companyID and paging that starts at page 1, 30 per page.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class AgainstListBean(var status:String) : HttpBean() {
    var companyID:Long = 0
    var pageNum:Int = 1
    var pageSize:Int = 30
}

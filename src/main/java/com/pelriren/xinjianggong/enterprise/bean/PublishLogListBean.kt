/*
 * Holds companyID, ctype, sDate and eDate, with paging that starts at page 1 and 30 entries per
 * page.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class PublishLogListBean : HttpBean() {
    var companyID:Long = 0
    var ctype:String? = null
    var sDate:String? = null
    var eDate:String? = null
    var pageNum:Int = 1
    var pageSize:Int = 30
}

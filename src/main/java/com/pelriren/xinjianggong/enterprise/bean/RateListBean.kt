/*
 * HttpBean holding account and company ids, a rate type and paging values: page 1, 30 per page by
 * default.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class RateListBean: HttpBean() {
    var companyAccountID:Long = 0  //评价账号id
    var companyID:Long = 0 //被评价公司id
    var rateType:String = "" //评价类型
    var pageNum:Int = 1 //分页查询
    var vpageSize:Int = 30 //一页查询多少条
}

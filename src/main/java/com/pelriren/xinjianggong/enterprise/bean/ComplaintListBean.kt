/*
 * Paged complaint query; ctype starts empty, first page, ten per page.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 投诉列表：ctype "s" 我发起的投诉，"d" 我被投诉的记录
 */
class ComplaintListBean : HttpBean() {
    var ctype: String = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
}

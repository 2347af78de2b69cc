package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 我的项目列表
 * proStatus：22 全部，1 匹配中，2 合同确认，3 待入场，4 施工中，5 待验收，6 待结算，7 已完成，8 已取消
 */
class MyProjectListBean : HttpBean() {
    var companyID: Long = 0
    var proStatus: Int = 22
    var pageNum: Int = 1
    var pageSize: Int = 10
}

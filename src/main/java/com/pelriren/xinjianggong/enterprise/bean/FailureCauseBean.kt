package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 审核不通过原因查询：applyType Q 资质、L 负责人、B 对公账户、D 保证金、R 退保证金
 */
class FailureCauseBean : HttpBean() {
    var applyType: String = ""
    var id: Long = 0
}

/*
 * One reason choice: an int id with its display name, 0 and empty by default.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 拒绝（取消）班组长的原因类型
 */
class RefuseReasonResultBean : DataBean() {
    var id: Int = 0
    var name: String = ""
}

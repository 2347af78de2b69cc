/*
 * Carries one phone number string in the field telphone, null until set.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 班组长电话
 */
class TelephoneResultBean : DataBean() {
    var telphone: String? = null
}

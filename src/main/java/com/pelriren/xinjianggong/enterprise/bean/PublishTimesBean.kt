/*
 * Request bean with a single id field, which stays 0 until the caller sets it.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 查询剩余发布次数：id 为企业 id
 */
class PublishTimesBean : HttpBean() {
    var id: Long = 0
}

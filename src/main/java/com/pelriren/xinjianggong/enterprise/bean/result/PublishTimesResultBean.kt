/*
 * Wraps a single total count, zero until assigned.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class PublishTimesResultBean : DataBean() {

    var total: Int = 0
}

/*
 * Wraps one page of reminder messages; rows is lateinit, so reading it before assignment throws.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean
import com.pelriren.xinjianggong.enterprise.greendao.bean.MessageInfoBean

// data result of  remind message list
class MessageListResultBean : DataBean() {

    lateinit var rows: List<MessageInfoBean>
    var total: Int = 0


}

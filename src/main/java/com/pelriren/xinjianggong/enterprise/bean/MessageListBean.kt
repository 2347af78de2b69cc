/*
 * Paging-only request for the message list: page 1, ten items by default.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 消息中心分页
 */
class MessageListBean : HttpBean() {
    var pageNum: Int = 1
    var pageSize: Int = 10
}

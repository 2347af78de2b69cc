package com.pelriren.xinjianggong.enterprise.bean.result

/**
 * 投诉类型：与 ComplaintTypeListResultBean.ComplaintInfo 是同一数据
 */
typealias ComplaintTypeResultBean = ComplaintTypeListResultBean.ComplaintInfo

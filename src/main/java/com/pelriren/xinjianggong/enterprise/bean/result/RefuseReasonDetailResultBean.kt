package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 取消班组长的详细原因
 */
class RefuseReasonDetailResultBean : DataBean()

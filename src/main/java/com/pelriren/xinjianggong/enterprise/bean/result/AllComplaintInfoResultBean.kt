package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 服务建议
 */
class AllComplaintInfoResultBean : DataBean()

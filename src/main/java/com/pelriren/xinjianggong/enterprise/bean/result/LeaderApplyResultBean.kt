package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

// the create result after applied for make work cheif supervisor
class LeaderApplyResultBean : DataBean()

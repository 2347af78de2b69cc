package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

// the deposit status detail
class DepositStatusResultBean : DataBean()

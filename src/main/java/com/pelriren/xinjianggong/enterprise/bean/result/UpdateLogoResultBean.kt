package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 更新企业logo的返回，成功时没有data
 */
class UpdateLogoResultBean : DataBean()

package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 更改项目状态的返回结果
 */
class UpdateProjectStatusResultBean : DataBean()

/*
 * Result pairing a programID with an int updateType, both 0 by default.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 更新项目内容的结果
 */
class UpdateProjectResultBean : DataBean() {
    var programID: Long = 0
    var updateType: Int = 0
}

/*
 * Request bean pairing a logo string with an id, which start empty and 0.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 更新企业logo
 */
class UpdateLogoBean : HttpBean() {
    var logo: String = ""
    var id: Long = 0
}

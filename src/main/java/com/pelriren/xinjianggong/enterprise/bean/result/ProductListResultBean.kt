/*
 * Holds one product record; price and nowPrice are separate Doubles and discount is a String, so
 * nothing here derives one from another.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class ProductListResultBean : DataBean() {

    var adminName: String = ""
    var createDate: Long = 0
    var descript: String = ""
    var discount: String = ""
    var id: Int = 0
    var name: String = ""
    var nowPrice: Double = 0.toDouble()
    var price: Double = 0.toDouble()
    var publishNum: Int = 0
    var sort: Int = 0
    var status: String = ""
}

/*
 * Wraps a list of complaint types, each with name, description, status and sort order.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class ComplaintTypeListResultBean : DataBean() {
    /**
     * Reading this before it is assigned throws an exception.
     */
    lateinit var data: List<ComplaintInfo>

    class ComplaintInfo : DataBean() {
        var id: Int = 0
        lateinit var descript: String
        lateinit var status: String
        lateinit var name:String
        var sort:Int=0
    }
}

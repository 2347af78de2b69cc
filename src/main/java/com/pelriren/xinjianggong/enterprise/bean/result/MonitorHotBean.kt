/*
 * Describes one monitoring topic by id, name, parent and sort order; hotFlag defaults to y.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class MonitorHotBean : DataBean() {

    /**
     * id : 15
     * name : 180
     * parentID : 0
     * sort : 0
     */

    var id: Long = 0
    var name: String? = null
    var parentID: Long = 0
    var sort: Int = 0
    var hotFlag:String="y"
}

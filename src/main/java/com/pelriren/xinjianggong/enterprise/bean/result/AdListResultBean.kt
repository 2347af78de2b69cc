/*
 * DataBean describing one advertisement by type, platform and status, plus nested AdvertImg
 * entries that each carry image, video and link addresses, a start and end date, display seconds,
 * weight and sort order.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class AdListResultBean : DataBean() {

    var id: Int = 0
    var advType: String = "" //广告类型
    var code: String = ""
    var createDate: String = ""
    var name: String = ""
    var platform: String = ""
    var status: String = ""
    /**
     * Being lateinit, reading advertImgList before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var advertImgList: List<AdvertImg>

    /**
     * Declared without inner, so it holds no reference to an enclosing AdListResultBean.
     */
    class AdvertImg : DataBean() {
        var id: Int = 0
        var advID: Int = 0
        var sort: Int = 0
        var viewSeconds: Int = 0
        var weight: Int = 0
        var advType: String = ""
        var device: String = ""
        var imgUrl: String = ""
        var linkUrl: String = ""
        var resourceData: String = ""
        var endDate: String = ""
        var startDate: String = ""
        var status: String = ""
        var title: String = ""
        var videoUrl: String = ""
        var imgPath: String = ""
        var videoPath: String = ""
    }

}

/*
 * Mutable HttpBean carrying a company's name, credit code, licence images and dates; id defaults
 * to -1 and applyTypeItem to "all".
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class QualtApplyBean : HttpBean(){

    var applyTypeItem:String = "all"
    var id:Long = -1
    var name :String = ""
    var creditNumber:String = ""  //统一社会信用代码
    var licenseImg:String = "" //公司营业执照
    var qualtsImg:String = "" //生产、经营资质
    var safeLicenceImg:String = "" //企业安全生产许可证
    var licensevDate:String = ""

}

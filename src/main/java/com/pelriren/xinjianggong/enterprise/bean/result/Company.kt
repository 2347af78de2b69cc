/*
 * Holds one company's profile as mutable fields: contact people, location, bank details, document
 * images with their flags, invalid dates and reasons, plus deposit amounts and counts. Every field
 * has a default, so a new instance is complete before any value is set.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class Company : DataBean() {
    var address = ""
    var agent = ""
    var agentPhone = ""
    var againstNum=0
    var area = ""
    /**
     * Unlike authorizeImg just below, this one is nullable and starts as null, so readers must
     * handle a missing value.
     */
    var authorizeVerifyImg  : String? = null
    var authorizeImg = ""
    var avatar = ""
    var bankAmount = ""
    var bankFlag = ""
    var bankName: String? = null
    var bankNo: String? = null
    var bankOwner: String? = null
    /**
     * The String? flag fields start as an empty string but may still be set to null later.
     */
    var buildQualtsFlag: String? = ""
    var buildQualtsUpdateDate: String? = null
    var city = ""
    var cancelMatchRecordColor: String? = null
    var cancelMatchRecordStatus: String? = null
    var complaintNum=0
    var createTime = ""
    var creditNumber = ""
    var depositAmount = 0.0f
    var depositFlag = ""
    var id = 0L
    var leader = ""
    var leaderFlag = ""
    var leaderPhone = ""
    var leaderPhoneVerify: String? = null
    var leaderUpdateDate: String? = null
    var leaderUpdateFlag: String? = null
    var leaderVerify: String? = null
    var licenseImg = ""
    var licenseFlag: String? = ""
    var name = ""
    var paidPositAmount = 0.0f
    var province = ""
    var publishNum=0
    var qualtsFlag = ""
    var qualtsImg = ""
    var qualtsInvalidDate = ""
    var qualtsInvalidFlag = ""
    var rate = 0.0f
    var licenseInvalidDate = ""
    var licenseInvalidFlag = ""
    var safeLicenceImg = ""
    var safeLicenceFlag: String? = ""
    var safeLicenceInvalidDate = ""
    var safeLicenceInvalidFlag = ""
    var showLeaderFlag = ""
    var returnDepositFlag = ""
    var licenseReason: String? = ""
    var buildQualtsReason: String? = ""
    var safeLicenceReason: String? = ""
    var leaderReason: String? = ""
    var bankReason: String? = ""
}

/*
 * DataBean holding an account's access token, profile fields, day and complaint counters, and its
 * company list.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class AccountInfoResultBean : DataBean() {

    var id: Long = 0
    var accessToken: String = ""
    var account: String = ""
    var countryCode: String = ""
    var device: String = ""
    var nickName: String = ""
    var registerDate: String = ""
    var avatar: String = ""
    var qualtsInvalidDay: Long = 0
    var complaintWaitNum: Int = 0 //待回复的问题
    /**
     * Being lateinit, reading companyList before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var companyList: List<Company>

}

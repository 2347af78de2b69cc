/*
 * Receives the login payload, including the access token and company list; its lateinit fields
 * throw if read before they are assigned.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

// the login data center
class LoginResultBean : DataBean() {

    lateinit var accessToken: String
    lateinit var account: String
    lateinit var countryCode: String
    lateinit var device: String
    var id: Long = 0
    lateinit var nickName: String
    lateinit var registerDate: String
    lateinit var vCode: String

    lateinit var companyList: List<Company>


}

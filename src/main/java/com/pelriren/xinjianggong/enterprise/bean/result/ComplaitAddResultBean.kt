/*
 * Holds an account's token, identity fields and its Company list; all strings and the list are
 * lateinit.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class ComplaitAddResultBean : DataBean() {
   lateinit var accessToken:String
    lateinit var account:String
    lateinit var companyList:List<Company>
    lateinit var countryCode:String
    lateinit var device:String
    var id:Long=0
    lateinit var nickName:String
    lateinit var registerDate:String
    lateinit var vCode:String
}

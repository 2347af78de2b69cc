/*
 * Holds companyID, showLeaderFlag, agent, agentPhone and vCode; each string is nullable but starts
 * empty rather than null.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class AgentPersonBean : HttpBean() {
    var companyID:Long = 0
    var showLeaderFlag:String? = ""
    var agent:String? = ""
    var agentPhone:String? = ""
    var vCode:String? = ""
}

/*
 * Key names for values kept in shared preferences, held in a companion object so they read as
 * SharePreferenceKeys.LOGIN. AdscenceActivity treats a non-empty value under LOGIN as a logged-in
 * user.
 */
package com.pelriren.baselibrary.constant

class SharePreferenceKeys {

    /**
     * These are plain vals rather than const, so Java callers reach them through Companion
     * getters.
     */
    companion object {
        val LOGIN = "login"
        val ACCOUNT_INFO = "account_info"             //用户的身份信息和信息状态
        val ACCOUNT_STATUS = "account_status"         //用户的账号状态
        val PUBLIC_ACCOUNT_VERIFY_MONEY = "public_account_verify_money"   //对公账户鉴权的金额
        val MESSAGE_LAST_UPDATE_TIME = "message_last_update_time"    //IM消息的最后更新时间
        val SETTINGS = "settings"
        val SHOW_LEADER_MODIFY_INFO = "show_leader_modify_info"  //是否显示修改法人身份证信息
        val MY_COMPLAINT_LAST_TIME = "my_complaint_last_time" //我的投诉信息最新的时间
        val COMPLAINT_ME_LAST_TIME = "complaint_me_last_time" //投诉我的信息最新的时间
        val COMPLAINT_ME_LAST_STATUS = "complaint_me_last_status"  //投诉我的最新信息的处理状态
        val AGAINST_LAST_TIME = "against_last_time"  //申诉最新信息的时间
        val PROJECT_DRAFT = "project_draft"  //项目的草稿箱
        val LAST_LEAVE_REQUEST = "last_leave_request"      //最新离职的请求状态
    }
}

/*
 * Holds the platform's receiving bank account; all three bank strings start empty rather than
 * null.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 平台设置：平台收款账户（保证金转账时显示）
 */
class SettingsResultBean : DataBean() {
    var id: Long = 0
    var bankOwner: String = ""   //收款账户名
    var bankNo: String = ""      //收款账号
    var bankName: String = ""    //开户行
}

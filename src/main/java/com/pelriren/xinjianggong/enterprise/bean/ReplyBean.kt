/*
 * HttpBean pairing a complaint id with reply content that stays null until set.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class ReplyBean : HttpBean() {

    var complaintID: Long = 0
    var content: String? = null
}

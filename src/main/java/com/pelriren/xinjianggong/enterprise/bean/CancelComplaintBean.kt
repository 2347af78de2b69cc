/*
 * Request carrying only the complaint id, which stays 0 until set.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 撤销投诉
 */
class CancelComplaintBean : HttpBean() {
    var id: Long = 0 //投诉id
}

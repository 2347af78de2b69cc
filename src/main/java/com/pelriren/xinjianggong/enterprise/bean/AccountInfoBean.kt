/*
 * Adds no fields of its own; an instance carries only what HttpBean defines.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

class AccountInfoBean : HttpBean()

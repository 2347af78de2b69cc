/*
 * Two callbacks that report whether an account-info refresh succeeded or failed.
 */
package com.pelriren.xinjianggong.enterprise.interfaces

/**
 * 刷新企业账号信息的回调
 */
interface UpdateAccountInfoListener {
    fun onSuccess()
    fun onFailure()
}

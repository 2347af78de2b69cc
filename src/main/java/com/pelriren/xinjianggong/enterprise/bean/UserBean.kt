package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.BaseBean

/**
 * @Describe 用户相关数据
 */
class UserBean(var name:String,var age:Int,var phone: String) : BaseBean

/*
 * Ad request parameters; the screen width and height go as strings, empty by default.
 */
package com.pelriren.xinjianggong.enterprise.bean

import com.pelriren.baselibrary.bean.HttpBean

/**
 * 获取广告：code 为广告位（launch 启动页，home 首页），width、height 为屏幕像素
 */
class AdListBean : HttpBean() {
    var code: String = ""
    var width: String = ""
    var height: String = ""
}

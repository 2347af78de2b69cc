/*
 * Styles an activity's status bar through ImmersionBar: a white background with dark icons and
 * text, and content laid out below the bar instead of under it.
 */
package com.pelriren.baselibrary.utils;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏工具
 */
public class ImmersionBarUtil {

    /** 白色状态栏，深色文字 */
    public static void setWhiteBgDarkBar(Activity activity) {
        ImmersionBar.with(activity)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }
}

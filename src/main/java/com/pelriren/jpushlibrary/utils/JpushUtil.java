/*
 * Thin static wrappers over JPushInterface. init sets the debug-log flag and then initialises the
 * SDK, and getRegistrationID returns the device's push registration id.
 */
package com.pelriren.jpushlibrary.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送初始化
 */
public class JpushUtil {

    /**
     * 初始化极光推送
     *
     * @param context   上下文
     * @param debugMode 是否打开调试日志
     */
    public static void init(Context context, boolean debugMode) {
        JPushInterface.setDebugMode(debugMode);
        JPushInterface.init(context);
    }

    /**
     * 极光推送的注册 id
     */
    public static String getRegistrationID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}

/*
 * Opens WebViewActivity with the given address, adding the new-task flag when the context is not
 * an activity.
 */
package com.pelriren.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelriren.baselibrary.activity.WebViewActivity;

/**
 * 页面跳转
 */
public class ActivityStarter {

    /**
     * 在 WebViewActivity 中打开网页（context 可以不是 Activity，例如广播接收器）
     */
    public static void startWeb(Context context, String url) {
        // Unlike WebViewActivity.load, this passes the context and address through without null or
        // empty checks.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Builds intents for dialing, this app's system settings pages and its store page, and sends them
 * all through start. When no context is given, start falls back to the current activity held by
 * BaseApplication, or to the application itself. It adds the new-task flag for a non-activity
 * context, and it logs instead of throwing when no app handles the intent.
 */
package com.pelriren.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.pelriren.baselibrary.BaseApplication;

/**
 * 常用跳转：拨打电话、应用设置、通知设置、应用市场
 */
public class IntentUtil {

    /** 拨打电话（打开拨号界面） */
    public static void call(String phone) {
        // The cast selects the Context overload; a bare null would be ambiguous between the View
        // and Context versions.
        call((Context) null, phone);
    }

    public static void call(View view, String phone) {
        call(view == null ? null : view.getContext(), phone);
    }

    public static void call(Context context, String phone) {
        if (StringUtil.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        start(context, intent);
    }

    /** 打开本应用的设置页面 */
    public static void openSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names which app's details page to open.
        intent.setData(Uri.fromParts("package", BaseApplication.application.getPackageName(), null));
        start(null, intent);
    }

    /** 打开本应用的通知设置 */
    public static void openNotification() {
        Intent intent;
        // The notification settings action exists from Android 8.0; older versions open the
        // general app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, BaseApplication.application.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", BaseApplication.application.getPackageName(), null));
        }
        start(null, intent);
    }

    /** 打开应用市场中本应用的页面 */
    public static void openMarket() {
        // The market scheme needs an installed store app to handle it; otherwise startActivity
        // throws and start logs it.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + BaseApplication.application.getPackageName()));
        start(null, intent);
    }

    private static void start(Context context, Intent intent) {
        if (context == null) {
            // Prefers the tracked activity so the new screen joins its task; the application is
            // used when no activity is alive.
            context = BaseApplication.nowActivity != null ? BaseApplication.nowActivity : BaseApplication.application;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // ActivityNotFoundException and other failures are logged and dropped, so callers get
            // no sign that the page did not open.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }
    }
}

/*
 * Reads screen and window measurements, all in pixels. The screen values come from the
 * application's resources through BaseApplication, so they need its onCreate to have run. The
 * window values are read from the given activity.
 */
package com.pelriren.baselibrary.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelriren.baselibrary.BaseApplication;

/**
 * 手机屏幕参数
 */
public class PhoneUtil {

    private static Resources getResources() {
        return BaseApplication.application.getResources();
    }

    /** 屏幕宽度（px） */
    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** 状态栏高度（px） */
    public static int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The size is looked up by the platform's internal dimen name; an id of 0 means the name
        // is absent, and the height is reported as 0.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** 导航栏高度（px） */
    public static int getNavigationBarHeight() {
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // The dimen can exist on devices that show no on-screen bar, so a nonzero value does not
        // prove one is visible.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** 是否竖屏 */
    public static boolean isScreenOrientationPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** 是否全屏 */
    public static boolean isFullScreen(Activity activity) {
        // Masking and comparing with the flag itself tests only the fullscreen bit.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /** 内容布局是否设置了 fitsSystemWindows */
    public static boolean isFitsSystemWindows(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Checks the first child of the content frame, which is the root view set by
        // setContentView; before that the result is false.
        if (content != null && content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            return child.getFitsSystemWindows();
        }
        return false;
    }

    /** 窗口可见区域的高度（px） */
    public static int getWindowHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame leaves out areas covered by system bars and the soft keyboard, so the
        // value shrinks when the keyboard opens.
        return rect.height();
    }
}

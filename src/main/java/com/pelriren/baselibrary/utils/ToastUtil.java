/*
 * Shows toasts built on BaseApplication's application context, optionally centred on screen, and
 * can be called from any thread. Every public method goes through show, which drops empty messages
 * and hands the work to a main-looper Handler when called off the main thread.
 */
package com.pelriren.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.pelriren.baselibrary.BaseApplication;

/**
 * Toast 工具
 */
public class ToastUtil {

    /**
     * Bound to the main looper so that toasts requested from background threads are built and
     * shown on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public static void toast(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    /** 屏幕中间显示 */
    public static void showMiddleToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    /** 屏幕中间显示（长时间） */
    public static void showLongMiddleToast(String msg) {
        show(msg, Toast.LENGTH_LONG, true);
    }

    private static void show(final String msg, final int duration, final boolean middle) {
        // Does nothing until BaseApplication.application has been set, and does nothing for null
        // or empty text.
        if (BaseApplication.application == null || StringUtil.isEmpty(msg)) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(BaseApplication.application, msg, duration);
                if (middle) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast is shown at once, keeping call order; from any other thread
        // it is queued and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}

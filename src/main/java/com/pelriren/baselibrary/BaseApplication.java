/*
 * Keeps process-wide static handles so utility code can reach a Context without one being passed
 * in: the running application, its package name and the most recently created or resumed activity.
 * The handles are filled in onCreate, so any static use before that sees null. The lifecycle
 * callback moves the activity handle forward on create and resume, and clears it only when the
 * activity it points to is destroyed. The empty update hook is called by SharePreferenceUtil after
 * an object is saved or removed, so a subclass can mirror the stored value in memory.
 */
package com.pelriren.baselibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelriren.baselibrary.utils.DensityUtil;

/**
 * 基础 Application：保存全局 application、当前前台 Activity 和包名
 */
public class BaseApplication extends Application {

    public static BaseApplication application;
    /** 当前显示的 Activity（对话框、键盘等使用） */
    public static Activity nowActivity;
    public static String packageName;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        packageName = getPackageName();
        DensityUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as resume, so the new activity is available before its
                // first resume.
                nowActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                nowActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check means destroying a background activity leaves the current
                // handle in place, while a destroyed current activity is not kept and handed to
                // callers such as IntentUtil.
                if (nowActivity == activity) {
                    nowActivity = null;
                }
            }
        });
    }

    /**
     * SharePreferenceUtil 保存对象后回调，子类可以同步内存中的数据
     *
     * @param key    保存的 key
     * @param object 保存的对象
     */
    public void update(String key, Object object) {
    }
}

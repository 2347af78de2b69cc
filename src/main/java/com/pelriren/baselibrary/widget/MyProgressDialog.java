/*
 * Holds one non-cancelable progress dialog for the whole app in a static field. Showing a new
 * dialog first dismisses the current one, and the dismiss methods clear the field. The text is
 * optional, and the one-argument overload targets BaseApplication.nowActivity. The call is ignored
 * unless the context is an Activity that is not finishing. Errors while inflating, showing or
 * dismissing are logged, not thrown.
 */
package com.pelriren.baselibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelriren.baselibrary.BaseApplication;
import com.pelriren.baselibrary.R;
import com.pelriren.baselibrary.utils.ExceptionUtil;
import com.pelriren.baselibrary.utils.LogUtil;
import com.pelriren.baselibrary.utils.StringUtil;

/**
 * 全局的进度弹框（同一时间只有一个），显示在当前 Activity 上
 */
public class MyProgressDialog {

    /**
     * Static and shared by all callers; it keeps a reference to the Activity the dialog was built
     * on until it is dismissed.
     */
    private static AlertDialog progressDialog;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 在当前 Activity 上显示进度弹框
     *
     * @param message 提示文字，为空时只显示进度圈
     */
    public static void showMessage(String message) {
        showMessage(BaseApplication.nowActivity, message);
    }

    public static void showMessage(Context context, String message) {
        // Showing a dialog needs an Activity window, so non-Activity contexts and finishing
        // Activities are skipped.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Dismissing before building means a second call replaces the first dialog instead of
        // stacking on top of it.
        dismissProgress();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
            TextView tvMessage = view.findViewById(R.id.tv_message);
            if (StringUtil.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
            }
            progressDialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                // Done after show(), once the dialog has a window, so only the inflated layout is
                // visible and the frame's default background is not.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }
    }

    /** 关闭进度弹框 */
    public static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        } finally {
            // Cleared in finally, so even a failed dismiss leaves no stale dialog for the next
            // call.
            progressDialog = null;
        }
    }

    /** 关闭进度弹框（可以在任意线程调用，在主线程关闭） */
    public static void dismissProgressOnMainThread() {
        // Callers on the UI thread dismiss at once. Callers on other threads post the dismiss to
        // the main looper, so it happens after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissProgress();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
        }
    }
}

/*
 * Puts plain text on the system clipboard through the application context held in
 * BaseApplication.application, then shows a copied-success toast.
 */
package com.pelriren.baselibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pelriren.baselibrary.BaseApplication;

/**
 * 剪切板工具类
 *
 */
public class ClipboardUtil {
    public static void copyToClipboard(String text){
        // Throws NullPointerException if BaseApplication.application is still null.
        ClipboardManager clipboard = (ClipboardManager)BaseApplication.application.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        ToastUtil.showShort("复制成功");
    }
}

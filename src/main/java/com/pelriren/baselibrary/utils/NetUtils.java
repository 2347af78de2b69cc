/*
 * Reports whether the device has an active network that is connected; a null context or a missing
 * connectivity service counts as offline.
 */
package com.pelriren.baselibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class NetUtils {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvaliable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Connected means a link exists, not that a given server is reachable.
        return info != null && info.isConnected();
    }
}

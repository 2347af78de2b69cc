/*
 * At startup, reads the app's own package record and writes one info line to the Android log. The
 * line holds the app label, package name, version name, debuggable flag and a hex SHA-1 digest of
 * the first signing certificate. A failure while reading the package record or hashing is logged
 * as a warning. The info line is still written, with the version and digest left empty if the
 * failure came before they were set.
 */
package com.lorratix.debugger;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.lorratix.debugger.common.HexConversionHelper;

import java.security.MessageDigest;

/**
 * Debugging entry: logs the application's name, package, version, whether it is
 * debuggable and the SHA-1 of its signing certificate.
 */
public final class Debugger {

    private static final String TAG = "Debugger";

    private Debugger() {
    }

    public static void initialize(Application app) {
        ApplicationInfo info = app.getApplicationInfo();
        // FLAG_DEBUGGABLE is a single bit in flags; masking it and comparing with zero gives true
        // only when the app is marked debuggable.
        boolean debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        String version = "";
        String certificate = "";
        try {
            PackageInfo packageInfo = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            version = packageInfo.versionName;
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                // Only the first entry of the signatures array is hashed, so a package with
                // several certificates reports just one.
                certificate = HexConversionHelper.bytesToHex(digest.digest(signatures[0].toByteArray()));
            }
        } catch (Exception e) {
            Log.w(TAG, "package info: " + e);
        }
        Log.i(TAG, app.getString(R.string.app_name) + " " + app.getPackageName() + " " + version
                + " debuggable=" + debuggable + " cert=" + certificate);
    }
}

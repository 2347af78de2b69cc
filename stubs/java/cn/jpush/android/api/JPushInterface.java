// Stand-in for the JPush Android SDK (cn.jpush.android): init, debug mode and the registration id.
// There is no push server: init registers locally (a stable id from the package and the device) and
// tells the app's receivers, as the SDK does once it has registered.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cn.jpush.android.standin.PushServer;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String registrationId;
    private static Context registeredApp;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        String id = getRegistrationID(context);
        if (debugMode) {
            Log.d(TAG, "init, registration id " + id);
        }
        if (registeredApp != context.getApplicationContext()) {
            registeredApp = context.getApplicationContext();
            PushServer.register(context, id);
        }
    }

    /** Stable for this app on this device. */
    public static synchronized String getRegistrationID(Context context) {
        // This stub builds the id at once on the device from a hash of the package name and
        // ANDROID_ID, so it is never empty. The SDK gets the id from its server after init and
        // returns an empty string until then.
        if (registrationId == null) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device).getBytes(StandardCharsets.UTF_8));
            registrationId = uuid.toString().replace("-", "").substring(0, 19);
        }
        return registrationId;
    }
}

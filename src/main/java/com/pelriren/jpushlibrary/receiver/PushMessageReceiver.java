/*
 * Receives JPush events through the JPushMessageReceiver callbacks, logs each one, and forwards
 * most of them to the listeners held in a static list. Listeners join and leave that list through
 * addJPushMessageListener and removeJPushMessageListener. The opened-notification callback is the
 * exception: it does not notify listeners. Instead it reads the "path" field from the notification
 * extras and opens a web page, SplashActivity or MessageActivity. Four callbacks also call the
 * superclass, three after the listeners and one before them.
 */
package com.pelriren.jpushlibrary.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pelriren.baselibrary.BaseApplication;
import com.pelriren.baselibrary.utils.ActivityStarter;
import com.pelriren.baselibrary.utils.ExceptionUtil;
import com.pelriren.baselibrary.utils.LogUtil;
import com.pelriren.jpushlibrary.interfaces.JPushMessageReceiveListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送监听
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";
    //存储JPush监听对象
    private static List<JPushMessageReceiveListener> listeners = new ArrayList<>();

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtil.i("[PushMessageReceiver] onMessage "+customMessage.toString());
        // Listeners are called in the order they were registered.
        for (JPushMessageReceiveListener listener:listeners){
            listener.onMessage(context, customMessage);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("[PushMessageReceiver] onNotifyMessageArrived "+notificationMessage.toString());
        for (JPushMessageReceiveListener listener:listeners){
            listener.onNotifyMessageArrived(context, notificationMessage);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("[PushMessageReceiver] onNotifyMessageOpened "+notificationMessage.toString());

        //jpush跳转机制  path为http链接时打开网页，否则交给SplashActivity（带redirect）或MessageActivity
        Intent intent = new Intent();
        // The target class names are built by appending ".activity.SplashActivity" or
        // ".activity.MessageActivity" to this package name, so those activities must exist under
        // it.
        String mPkgName = BaseApplication.packageName;
        String clsName;
        try {
            JSONObject extras = new JSONObject(notificationMessage.notificationExtras);

            // getString throws JSONException when "path" is absent, and that exception reaches the
            // catch below, which makes the same Splash/Message choice as an empty path.
            String path = extras.getString("path");
            if (path == null || path.isEmpty()) {
                clsName = mPkgName + ".activity.SplashActivity";
                // MessageActivity is chosen when BaseApplication.nowActivity is set, and
                // SplashActivity otherwise. For example, with package "p" and an open activity,
                // the target is "p.activity.MessageActivity".
                if (BaseApplication.nowActivity != null) {
                    clsName = mPkgName + ".activity.MessageActivity";
                }
                LogUtil.i("要跳转的path:" + clsName);
            } else if (path.startsWith("http")) {
                ActivityStarter.startWeb(context, path);
                return;
            } else {
                // Any other non-empty path is handed to SplashActivity as the "redirect" extra, with
                // a PendingIntent of this app ("from") that tells SplashActivity the push is its own.
                intent.putExtra("redirect", path);
                // FLAG_IMMUTABLE declares the PendingIntent unmodifiable, and recent Android
                // versions require a PendingIntent to state whether it is mutable.
                intent.putExtra("from", PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                clsName = mPkgName + ".activity.SplashActivity";
            }
        } catch (JSONException e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            e.printStackTrace();
            clsName = mPkgName + ".activity.SplashActivity";
            if (BaseApplication.nowActivity != null) {
                clsName = mPkgName + ".activity.MessageActivity";
            }
        }
        intent.setClassName(context, clsName);
        // FLAG_ACTIVITY_NEW_TASK is needed because this context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If the class cannot be started, for example because it is not declared in the
            // manifest, the exception is logged and the notification tap does nothing.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtil.i("[PushMessageReceiver] onMultiActionClicked "+intent.toString());
        for (JPushMessageReceiveListener listener:listeners){
            listener.onMultiActionClicked(context, intent);
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("[PushMessageReceiver] onNotifyMessageDismiss "+notificationMessage.toString());
        for (JPushMessageReceiveListener listener:listeners){
            listener.onNotifyMessageDismiss(context, notificationMessage);
        }
    }

    @Override
    public void onRegister(Context context, String s) {
        LogUtil.i("[PushMessageReceiver] onRegister "+s);
        for (JPushMessageReceiveListener listener:listeners){
            listener.onRegister(context, s);
        }
    }

    @Override
    public void onConnected(Context context, boolean b) {
        LogUtil.i("[PushMessageReceiver] onConnected "+b);
        for (JPushMessageReceiveListener listener:listeners){
            listener.onConnected(context, b);
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtil.i("[PushMessageReceiver] onCommandResult "+cmdMessage.toString());
        for (JPushMessageReceiveListener listener:listeners){
            listener.onCommandResult(context, cmdMessage);
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.i("[PushMessageReceiver] onTagOperatorResult "+jPushMessage.toString());
        for (JPushMessageReceiveListener listener:listeners){
            listener.onTagOperatorResult(context, jPushMessage);
        }
        // Here the superclass runs after the listeners; the alias and mobile-number callbacks
        // below use the same order.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.i("[PushMessageReceiver] onCheckTagOperatorResult "+jPushMessage.toString());
        for (JPushMessageReceiveListener listener:listeners){
            listener.onCheckTagOperatorResult(context, jPushMessage);
        }
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.i("[PushMessageReceiver] onAliasOperatorResult "+jPushMessage.toString());
        for (JPushMessageReceiveListener listener:listeners){
            listener.onAliasOperatorResult(context, jPushMessage);
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.i("[PushMessageReceiver] onMobileNumberOperatorResult "+jPushMessage.toString());

        for (JPushMessageReceiveListener listener:listeners){
            listener.onMobileNumberOperatorResult(context, jPushMessage);
        }
        super.onMobileNumberOperatorResult(context, jPushMessage);

    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        LogUtil.i("[PushMessageReceiver] onNotificationSettingsCheck "+b+" "+i);
        // Unlike the operator-result callbacks, the superclass runs before the listeners here.
        super.onNotificationSettingsCheck(context, b, i);

        for (JPushMessageReceiveListener listener:listeners){
            listener.onNotificationSettingsCheck(context, b, i);
        }
    }

    public static void addJPushMessageListener(JPushMessageReceiveListener jPushMessageListener){
        // Calling toString() on a null listener throws NullPointerException, so a null listener is
        // never added.
        LogUtil.i("[PushMessageReceiver] addJPushMessageListener "+jPushMessageListener.toString());
        listeners.add(jPushMessageListener);
    }

    public static void removeJPushMessageListener(JPushMessageReceiveListener jPushMessageListener){
        LogUtil.i("[PushMessageReceiver] removeJPushMessageListener "+jPushMessageListener.toString());
        // Removes only the first entry equal to the argument, so a listener added twice stays
        // registered once. Removing a listener that was never added changes nothing.
        listeners.remove(jPushMessageListener);
    }
}

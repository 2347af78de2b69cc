// Stand-in for the JPush Android SDK (cn.jpush.android): the public entry that plays the push server.
// Only a test or the start calls it (the app never does). Each call delivers the push the way the SDK
// does: a status-bar notification whose tap and swipe reach the receiver, the
// cn.jpush.android.intent.RECEIVE_MESSAGE broadcast to the app's JPushMessageReceiver, and the older
// cn.jpush.android.intent.* broadcasts with their cn.jpush.android.* extras for receivers registered
// for those. Broadcasts arrive on the main looper.
package cn.jpush.android.standin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public final class PushServer {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.standin.KIND";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.standin.MESSAGE";
    public static final String EXTRA_TEXT = "cn.jpush.android.standin.TEXT";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_TAPPED = "tapped";
    public static final String KIND_OPENED = "opened";
    public static final String KIND_DISMISSED = "dismissed";

    private static final String CHANNEL_ID = "standin_jpush";
    private static int nextId = 1;

    private PushServer() {
    }

    /** Called by JPushInterface.init once the device is registered. */
    public static void register(Context context, String registrationId) {
        Intent intent = toReceiver(context, KIND_REGISTER, null);
        intent.putExtra(EXTRA_TEXT, registrationId);
        context.sendBroadcast(intent);
        Intent legacy = legacy(context, JPushInterface.ACTION_REGISTRATION_ID);
        legacy.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(legacy);
    }

    /**
     * A notification push arrives: it shows in the status bar and the receiver's
     * onNotifyMessageArrived runs. msgId and notificationId are filled in when unset.
     */
    public static synchronized NotificationMessage sendNotification(Context context, NotificationMessage message) {
        if (message.msgId == null) {
            message.msgId = String.valueOf(System.currentTimeMillis()) + nextId;
        }
        if (message.notificationId == 0) {
            message.notificationId = nextId++;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            int icon = context.getApplicationInfo().icon;
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.notificationTitle)
                    .setContentText(message.notificationContent)
                    .setAutoCancel(true)
                    .setContentIntent(pending(context, KIND_TAPPED, message, message.notificationId * 2))
                    .setDeleteIntent(pending(context, KIND_DISMISSED, message, message.notificationId * 2 + 1));
            manager.notify(message.notificationId, builder.build());
        }
        context.sendBroadcast(toReceiver(context, KIND_ARRIVED, message));
        Intent legacy = legacy(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        putNotification(legacy, message);
        context.sendBroadcast(legacy);
        return message;
    }

    /** The user taps the notification: it leaves the status bar and the receiver's onNotifyMessageOpened runs. */
    public static void openNotification(Context context, NotificationMessage message) {
        cancel(context, message);
        context.sendBroadcast(toReceiver(context, KIND_OPENED, message));
        Intent legacy = legacy(context, JPushInterface.ACTION_NOTIFICATION_OPENED);
        putNotification(legacy, message);
        context.sendBroadcast(legacy);
    }

    /** The user swipes the notification away: the receiver's onNotifyMessageDismiss runs. */
    public static void dismissNotification(Context context, NotificationMessage message) {
        cancel(context, message);
        context.sendBroadcast(toReceiver(context, KIND_DISMISSED, message));
    }

    /** A custom message push arrives (nothing shows): the receiver's onMessage runs. */
    public static synchronized CustomMessage sendMessage(Context context, CustomMessage message) {
        if (message.messageId == null) {
            message.messageId = String.valueOf(System.currentTimeMillis()) + nextId++;
        }
        context.sendBroadcast(toReceiver(context, KIND_MESSAGE, message));
        Intent legacy = legacy(context, JPushInterface.ACTION_MESSAGE_RECEIVED);
        legacy.putExtra(JPushInterface.EXTRA_MSG_ID, message.messageId);
        legacy.putExtra(JPushInterface.EXTRA_TITLE, message.title);
        legacy.putExtra(JPushInterface.EXTRA_MESSAGE, message.message);
        legacy.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, message.contentType);
        legacy.putExtra(JPushInterface.EXTRA_EXTRA, message.extra);
        context.sendBroadcast(legacy);
        return message;
    }

    private static void cancel(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && message.notificationId != 0) {
            manager.cancel(message.notificationId);
        }
    }

    private static Intent toReceiver(Context context, String kind, Serializable message) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        if (message != null) {
            intent.putExtra(EXTRA_MESSAGE, message);
        }
        return intent;
    }

    private static Intent legacy(Context context, String action) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static void putNotification(Intent intent, NotificationMessage message) {
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, message.notificationId);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, message.msgId);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
        intent.putExtra(JPushInterface.EXTRA_ALERT, message.notificationContent);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, message.notificationExtras);
    }

    private static PendingIntent pending(Context context, String kind, NotificationMessage message, int requestCode) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, toReceiver(context, kind, message), flags);
    }
}

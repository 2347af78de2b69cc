// Stand-in for the JPush Android SDK (cn.jpush.android): the receiver the app subclasses. The SDK
// broadcasts cn.jpush.android.intent.RECEIVE_MESSAGE (category: the app's package) to it, and
// onReceive hands each event to its callback. With no push server, only registration and the pushes
// a test plays through cn.jpush.android.standin.PushServer arrive; tag, alias, command and connection
// results never come.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.standin.PushServer;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!PushServer.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(PushServer.EXTRA_KIND);
        Object message = intent.getSerializableExtra(PushServer.EXTRA_MESSAGE);
        if (kind == null) {
            return;
        }
        switch (kind) {
            case PushServer.KIND_REGISTER:
                onRegister(context, intent.getStringExtra(PushServer.EXTRA_TEXT));
                break;
            case PushServer.KIND_MESSAGE:
                onMessage(context, (CustomMessage) message);
                break;
            case PushServer.KIND_ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) message);
                break;
            case PushServer.KIND_TAPPED:
                PushServer.openNotification(context, (NotificationMessage) message);
                break;
            case PushServer.KIND_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) message);
                break;
            case PushServer.KIND_DISMISSED:
                onNotifyMessageDismiss(context, (NotificationMessage) message);
                break;
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /** By default a tapped notification opens the app's launcher activity. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /**
     * This stub's onReceive never calls this, and its notifications have no action buttons. In the
     * SDK it reports a tapped action button.
     */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /**
     * This stub's onReceive never calls this. The SDK reports the notification permission state
     * through it.
     */
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}

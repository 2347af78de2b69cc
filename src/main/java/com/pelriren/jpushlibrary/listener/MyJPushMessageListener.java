/*
 * Logs each JPush callback with a "[MyJPushMessageListener]" prefix and does nothing else. It
 * receives events only after being passed to PushMessageReceiver.addJPushMessageListener, which
 * forwards the receiver's callbacks to every registered listener. Each method joins its arguments
 * into one log line, so it can serve as a template or a trace of which events fire.
 */
package com.pelriren.jpushlibrary.listener;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.pelriren.baselibrary.utils.LogUtil;
import com.pelriren.jpushlibrary.interfaces.JPushMessageReceiveListener;

public class MyJPushMessageListener implements JPushMessageReceiveListener{
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // The message is turned into a string with toString(), so a null customMessage throws
        // NullPointerException before anything is logged; the same holds for the other callbacks
        // that call toString() on their argument.
        LogUtil.i("[MyJPushMessageListener] onMessage "+customMessage.toString());

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("[MyJPushMessageListener] onNotifyMessageArrived "+notificationMessage.toString());

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("[MyJPushMessageListener] onNotifyMessageOpened "+notificationMessage.toString());

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtil.i("[MyJPushMessageListener] onMultiActionClicked "+intent.toString());

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("[MyJPushMessageListener] onNotifyMessageDismiss "+notificationMessage.toString());

    }

    @Override
    public void onRegister(Context context, String s) {
        // The string argument is concatenated as it is, so a null value logs as the text "null"
        // instead of throwing.
        LogUtil.i("[MyJPushMessageListener] onRegister "+s);

    }

    @Override
    public void onConnected(Context context, boolean b) {
        LogUtil.i("[MyJPushMessageListener] onConnected "+b);

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // cmdMessage is concatenated without an explicit toString() call, so a null command
        // message logs as "null" rather than throwing.
        LogUtil.i("[MyJPushMessageListener] onCommandResult "+cmdMessage);

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.i("[MyJPushMessageListener] onTagOperatorResult "+jPushMessage.toString());

    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.i("[MyJPushMessageListener] onCheckTagOperatorResult "+jPushMessage.toString());

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.i("[MyJPushMessageListener] onAliasOperatorResult "+jPushMessage.toString());

    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.i("[MyJPushMessageListener] onMobileNumberOperatorResult "+jPushMessage.toString());

    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        // Both values are joined with a single space, so b=true and i=1 log as
        // "onNotificationSettingsCheck true 1".
        LogUtil.i("[MyJPushMessageListener] onNotificationSettingsCheck "+b+" "+i);

    }
}

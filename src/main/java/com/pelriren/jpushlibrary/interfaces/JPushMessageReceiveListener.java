/*
 * Callback contract for JPush push events, passing the SDK's message types together with the
 * Context of each event: registration, custom messages, notification arrival, opening and
 * dismissal, command results, tag, alias and mobile-number operation results, notification-setting
 * checks and connection changes.
 */
package com.pelriren.jpushlibrary.interfaces;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * 极光消息接受监听回调接口
 */
public interface JPushMessageReceiveListener {

    //注册
    void onRegister(Context context, String s);
    //接受消息
    void onMessage(Context context, CustomMessage customMessage);
    //通知notify
    void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage);
    //通知打开
    void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage);

    /**
     * Receives the raw Intent rather than a parsed message, so the implementer reads the action
     * data from it.
     */
    void onMultiActionClicked(Context context, Intent intent);

    void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage);

    void onCommandResult(Context context, CmdMessage cmdMessage);

    void onTagOperatorResult(Context context, JPushMessage jPushMessage);

    void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage);

    void onAliasOperatorResult(Context context, JPushMessage jPushMessage);

    void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage);

    void onNotificationSettingsCheck(Context context, boolean isOn, int source);

    void onConnected(Context context, boolean isConnected);

}

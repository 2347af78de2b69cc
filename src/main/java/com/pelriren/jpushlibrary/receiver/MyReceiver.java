/*
 * Handles JPush broadcast intents by logging every extra and then branching on the intent action.
 * Registration-id, custom-message, notification-received and connection-change actions are only
 * logged, and any unknown action is logged as unhandled. A notification-opened action starts
 * TestActivity and passes it all of the broadcast's extras. printBundle formats the extras for
 * logging, and it expands the JPush "extra" JSON into one line per field.
 */
package com.pelriren.jpushlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pelriren.baselibrary.utils.LogUtil;
import com.pelriren.jpushlibrary.activity.TestActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver
{
	private static final String TAG = "JIGUANG-Example";


	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any exception, including the NullPointerException raised when the intent carries no
		// extras (printBundle then calls keySet() on null), is caught and ignored, so onReceive
		// returns without logging anything.
		try
		{
			Bundle bundle = intent.getExtras();
			LogUtil.i("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			// Only the first matching action branch runs, and each branch reads just the extras
			// that belong to its action.
			if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
			{
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				LogUtil.i("[MyReceiver] 接收Registration Id : " + regId);
			}
			else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
			{
				LogUtil.i("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);
			}
			else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
			{
				LogUtil.i("[MyReceiver] 接收到推送下来的通知");
				// getInt returns 0 when the notification id extra is absent, so 0 is logged in
				// that case.
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				LogUtil.i("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			}
			else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
			{
				LogUtil.i("[MyReceiver] 用户点击打开了通知");
				//打开自定义的Activity
				Intent i = new Intent(context, TestActivity.class);
				i.putExtras(bundle);
				// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
				// Activity. FLAG_ACTIVITY_CLEAR_TOP reuses an existing TestActivity in the task
				// and finishes the activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
			else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
			{
				// Defaults to false when the connection-change extra is missing.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				LogUtil.i("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			}
			else
			{
				LogUtil.i("[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		}
		catch(Exception e)
		{

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle)
	{
		StringBuilder sb = new StringBuilder();
		// The keys are formatted by type: the notification id as an int, the connection flag as a
		// boolean, the JSON "extra" field expanded, and everything else through the generic get().
		for(String key : bundle.keySet())
		{
			if(key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))
			{
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}
			else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE))
			{
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if(key.equals(JPushInterface.EXTRA_EXTRA))
			{
				// A null or empty "extra" string is logged as absent and adds nothing to the
				// output.
				if(TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA)))
				{
					LogUtil.i("This message has no Extra data");
					continue;
				}

				try
				{
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while(it.hasNext())
					{
						String myKey = it.next();
						// Each JSON field becomes its own line, so an extra of {"a":"1","b":"2"}
						// yields the lines "value: [a - 1]" and "value: [b - 2]", both under the
						// extra's key name.
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				}
				catch(JSONException e)
				{
					// Parsing fails inside the JSONObject constructor, before any line is
					// appended, so malformed JSON adds nothing for this key and the loop goes on
					// to the next key.
					LogUtil.i("Get message extra JSON error!");
				}

			}
			else
			{
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle)
	{

	}
}

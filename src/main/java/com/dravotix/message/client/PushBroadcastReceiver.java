/*
 * Turns a push broadcast into a call on the static listener: a "message" extra is parsed as JSON
 * and routed by its messageType, otherwise an "exception" extra is passed through. With no
 * listener set, every broadcast is dropped.
 */
package com.dravotix.message.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravotix.message.utils.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收PushMessageHandler的广播（extra为message或exception），转给宿主的PushMessageListener
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = "PushBroadcastReceiver";

	/**
	 * Set by PushClient; null until a PushClient is created in this process.
	 */
	public static PushMessageListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}
		String message = intent.getStringExtra("message");
		String exception = intent.getStringExtra("exception");
		// When both extras are present, only the message is delivered.
		if (message != null) {
			// messageType 1 is an SCMessage, any other number a notification, as PushMessageHandler stores them
			try {
				JSONObject jsonObject = new JSONObject(message);
				if (Integer.parseInt(jsonObject.optString("messageType")) == 1) {
					listener.onMessageReceived(SCMessage.messageFromJSONObject(jsonObject));
				} else {
					listener.onNotificationReceived(SCNotification.notificationFromJSONObject(jsonObject));
				}
			} catch (JSONException e) {
				MyLog.e(TAG, "收到异常消息：" + message);
			}
		} else if (exception != null) {
			listener.onExceptionReceived(exception);
		}
	}
}

/*
 * Asks its PushService to reconnect when the screen turns on, or when a connectivity change leaves
 * an active, connected network.
 */
package com.dravotix.message.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravotix.message.utils.MyLog;

/**
 * 屏幕点亮或网络连通时请PushService重连（已连接时只发心跳）
 */
public class StateBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = "StateBroadcastReceiver";

	private PushService service;

	/**
	 * With no no-argument constructor the system cannot create this receiver from a manifest
	 * entry; it must be registered in code with its service.
	 */
	public StateBroadcastReceiver(PushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		MyLog.d(TAG, "onReceive " + action);
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.reConnecteStomp();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no network, so losing connectivity
			// triggers nothing.
			if (info != null && info.isConnected()) {
				service.reConnecteStomp();
			}
		}
	}
}

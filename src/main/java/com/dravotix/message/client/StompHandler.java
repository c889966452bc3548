/*
 * Owns the message handler and STOMP channel for PushService and drives connecting, reconnecting
 * and closing. Both objects are built on the first startConnect and kept afterwards, so later
 * calls reuse their original settings and only call connectEnter again.
 */
package com.dravotix.message.client;

import com.dravotix.message.stomp.StompChannelHandler;
import com.dravotix.message.stomp.listener.IStompChannelHelper;
import com.dravotix.message.utils.MyLog;

import java.util.Map;

public class StompHandler {

	public static final String TAG = "StompHandler";
	private PushService context;
	private IStompChannelHelper scHandler;
	private PushMessageHandler handler;
	
	/**
	 * 连接消息中心
	 *
	 * @param serverURL
	 *            消息中心的访问地址
	 * @param userId
	 *            用户id
	 */
	public void startConnect(PushService context, boolean isNotification, String serverURL,
								String projectName, String deviceId, String userId,
								int versionCode, Map<String, String> classActMap,
								int largeIcon, int smallIcon, String appCode) {
		MyLog.e(TAG, "startConnect() -- context is null?" + (this.context==context));
		this.context = context;
		// The settings from the first call are the ones used; a different server URL or user id
		// passed on a later call is not applied here.
		if(handler == null){
			handler = new PushMessageHandler(context, isNotification, classActMap, largeIcon, smallIcon);
		}
		if(scHandler == null){
			scHandler = new StompChannelHandler(handler, serverURL, projectName, appCode, deviceId, userId, versionCode);
		}
		try {
			scHandler.connectEnter();
		} catch (Exception e) {
			MyLog.e(TAG, "connect failed!");
		}
	}

	/**
	 * 停止消息中心的连接
	 */
	public void stopConnect() {
		MyLog.d(TAG, "stopConnect()");
		if (scHandler != null) {
			try {
				scHandler.closeConnection();
			} catch (Exception e) {
				MyLog.e(TAG, "stop connect failed!");
			}
		}
	}
	
	public void reConnect(PushService service){
		MyLog.d(TAG, "reConnecte ---- 2 ");
		if (scHandler != null) {
			try {
				MyLog.d("dev", "reConnecte ---- 3");
				scHandler.connectEnter();
			} catch (Exception e) {
				MyLog.e(TAG, "reconnect failed!");
			}
		}else{
			if(service != null){
				service.reConnectService();
			}else{
				MyLog.e(TAG, "stompHandler.reConnect()--------->service == null");
			}
		}
	}
	
}

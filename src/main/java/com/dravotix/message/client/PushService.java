/*
 * Runs a background Android service that holds the push connection and lets bound clients read and
 * change stored notifications. On first creation it builds a StompHandler, registers a receiver
 * for screen on/off and connectivity changes, and sets up the database. The first non-null start
 * intent then supplies the connection settings in its "param" bundle. reConnecteStomp reuses the
 * existing channel through StompHandler, while reConnectService replays the stored intent into
 * startConnect. Bound clients reach the database through PushBinder, and onDestroy unregisters the
 * receiver, closes the connection and clears the stored intent.
 */
package com.dravotix.message.client;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.dravotix.message.database.DBAccess;
import com.dravotix.message.utils.MyLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushService extends Service {
	public static final String TAG = "PushService";

	/**
	 * Returned from every onBind call, so all bound clients talk to this same binder and the
	 * database set up in onCreate.
	 */
	private PushBinder mBinder = new PushBinder();
	
	public boolean requestReConnect = false;

	private StompHandler stompHandler;
	// 屏幕状态监听
	private StateBroadcastReceiver mScreenReceiver;
	
	/**
	 * Holds the first non-null start intent until the service is destroyed. reConnectService
	 * rebuilds the connection from it, and later start intents are ignored while it is set.
	 */
	private static Intent sIntent = null;

	@Override
	public void onCreate() {
		MyLog.d(TAG, "onCreate executed");
		// The handler, the receiver registration and the database setup happen together and only
		// while no handler exists yet.
		if(stompHandler == null){
			super.onCreate();
			stompHandler = new StompHandler();
			startReceiver();//注册屏幕广播
			DBAccess.initDB(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
// Only the first non-null intent configures the connection; once sIntent is set, later start
// commands skip this block and only return the base result. A null intent leaves sIntent null, so
// a later start can still configure it.
if(sIntent == null){
		sIntent = intent;
		if(sIntent != null){
			// The intent must carry a "param" bundle with activityKeys and activityValues paired
			// by index, so activityValues needs at least as many entries as activityKeys; keys
			// [a,b] with values [X,Y] give {a=X, b=Y}, and a repeated key keeps the later value.
			Bundle bundle = sIntent.getBundleExtra("param");
			String[] actKeys = bundle.getStringArray("activityKeys");
			String[] actValues = bundle.getStringArray("activityValues");
			Map<String, String> activityMap = new HashMap<String, String>();
			for(int i=0; i<actKeys.length; i++){
				activityMap.put(actKeys[i], actValues[i]);
			}
			stompHandler.startConnect(PushService.this, 
					bundle.getBoolean("isNotify"), 
					bundle.getString("serverUrl"), 
					bundle.getString("applicationName"), 
					bundle.getString("deviceIdentity"), 
					bundle.getString("userIdentity"), 
					bundle.getInt("applicationVersion"), 
					activityMap, 
					bundle.getInt("largeIcon"), 
					bundle.getInt("smallIcon"),
					bundle.getString("applicationCode"));
		}
}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		MyLog.d(TAG, "onDestroy executed");
		// Tears down what onCreate set up; clearing sIntent lets the next service instance take
		// its settings from a fresh start intent.
		stopScreenStateUpdate();
		stompHandler.stopConnect();
		sIntent = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		MyLog.d(TAG, "onCreate executed");
		return mBinder;
	}
	
	/**
	 * Reconnects through the existing channel; if StompHandler has none yet, its reConnect falls
	 * back to reConnectService.
	 */
	public void reConnecteStomp(){
		stompHandler.reConnect(PushService.this);
	}
	
	/**
	 * Replays the stored start intent with the same parsing as onStartCommand; StompHandler keeps
	 * the objects it built on its first startConnect, so this mostly re-runs connectEnter with the
	 * original settings.
	 */
	public void reConnectService(){
if(sIntent != null){
		Bundle bundle = sIntent.getBundleExtra("param");
		String[] actKeys = bundle.getStringArray("activityKeys");
		String[] actValues = bundle.getStringArray("activityValues");
		Map<String, String> activityMap = new HashMap<String, String>();
		for(int i=0; i<actKeys.length; i++){
			activityMap.put(actKeys[i], actValues[i]);
		}
		stompHandler.startConnect(PushService.this, 
				bundle.getBoolean("isNotify"), 
				bundle.getString("serverUrl"), 
				bundle.getString("applicationName"), 
				bundle.getString("deviceIdentity"), 
				bundle.getString("userIdentity"), 
				bundle.getInt("applicationVersion"), 
				activityMap, 
				bundle.getInt("largeIcon"), 
				bundle.getInt("smallIcon"),
				bundle.getString("applicationCode"));
}else{
	MyLog.e(TAG, "reConnectService->sIntent is null");
}
	}
	
	/**
	 * 注册更新屏幕状态的广播接收
	 */
	private void startReceiver() {
		mScreenReceiver = new StateBroadcastReceiver(PushService.this);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		localIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mScreenReceiver, localIntentFilter);
	}

	/**
	 * Must follow startReceiver, since Android throws IllegalArgumentException when unregistering
	 * a receiver that is not registered; onDestroy relies on onCreate having registered it.
	 */
	public void stopScreenStateUpdate() {
		unregisterReceiver(mScreenReceiver);
	}

	/**
	 * Each call opens its own DBAccess, runs one query or update and closes it before returning;
	 * query methods pass true to the constructor and modifying methods pass false.
	 */
	class PushBinder extends IStompPushService.Stub {

		@Override
		public boolean replaceNotifications(List<SCNotification> ntcs)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(false);
			boolean result = dBAccess.replaceNotifications(ntcs);
			dBAccess.closeDataBase();
			return result;
		}

		@Override
		public boolean replaceNotification(SCNotification ntc)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(false);
			boolean result = dBAccess.replaceNotification(ntc);
			dBAccess.closeDataBase();
			return result;
		}

		@Override
		public SCNotification getNotification(int notificationId)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(true);
			SCNotification ntc = dBAccess.queryNotification(notificationId);
			dBAccess.closeDataBase();
			return ntc;
		}

		@Override
		public List<SCNotification> getAllNotifications(int userId, int type)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(true);
			List<SCNotification> ntcs = dBAccess.queryAllNotifications(userId, type);
			dBAccess.closeDataBase();
			return ntcs;
		}

		@Override
		public List<SCNotification> getNotifications(int pageIndex,
				int pageSize, int userId, int type) throws RemoteException {
			DBAccess dBAccess = new DBAccess(true);
			List<SCNotification> ntcs = dBAccess.queryNotifications(pageIndex, pageSize, userId , type);
			dBAccess.closeDataBase();
			return ntcs;
		}

		@Override
		public int getNotificationNumbers(int toUserId, int type)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(true);
			int counts = dBAccess.queryNotificationNumbers(toUserId, type);
			dBAccess.closeDataBase();
			return counts;
		}

		@Override
		public boolean deleteNotification(int notificationId)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(false);
			boolean result = dBAccess.deleteNotification(notificationId);
			dBAccess.closeDataBase();
			return result;
		}

		@Override
		public boolean deleteUserNotifications(int userId, int type)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(false);
			boolean result = dBAccess.deleteUserNotifications(userId, type);
			dBAccess.closeDataBase();
			return result;
		}

		@Override
		public boolean deleteAllNotifications() throws RemoteException {
			DBAccess dBAccess = new DBAccess(false);
			boolean result = dBAccess.deleteAllNotifications();
			dBAccess.closeDataBase();
			return result;
		}

		@Override
		public boolean deleteNotificationByIds(List<String> ntcIds) {
			DBAccess dBAccess = new DBAccess(false);
			boolean result = dBAccess.deleteNotificationByIds(ntcIds);
			dBAccess.closeDataBase();
			return result;
		}
		
		@Override
		public boolean readNotification(int notificationId)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(false);
			boolean result = dBAccess.readNotification(notificationId);
			dBAccess.closeDataBase();
			return result;
		}

		@Override
		public boolean readNotifications(List<String> ntcIds)
				throws RemoteException {
			DBAccess dBAccess = new DBAccess(false);
			boolean result = dBAccess.readNotifications(ntcIds);
			dBAccess.closeDataBase();
			return result;
		}
		
	}
	
}

/*
 * Gives the host app one process-wide entry point for push: it keeps the host's settings, starts
 * and binds the push service, and sets up one of three push back ends. shareInstance builds the
 * single instance once, under a lock, and every later call returns that same instance whatever
 * arguments it passes. openService packs the stored settings into an intent bundle, then starts
 * and binds the service, and the connection callback fills pushService once binding completes.
 * Each notification read or write goes through pushService while it is bound, and otherwise opens
 * a DBAccess, does the same operation locally and closes it. openService and closeService record
 * the on/off state under LOCAL_SERVICE_CLOSED in shared preferences.
 */
package com.dravotix.message.client;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dravotix.message.database.DBAccess;
import com.dravotix.message.utils.MyLog;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 马勾推送客户端
 */
public class PushClient {
	/**
	 * Set once by shareInstance and never cleared in this class, so the first caller's settings
	 * stay in effect for the rest of the process.
	 */
	private static PushClient instance;

	/**
	 * The icon values are resource ids; these settings are copied from the constructor into the
	 * service bundle by openService.
	 */
	private int largeIcon;
	private int smallIcon;
	private String serverUrl;
    private String applicationCode;
	private String applicationName;
	private String deviceIdentity;
	private String userIdentity;
	private int applicationVersion;

    /**
     * Kept for as long as the singleton lives and used for service, preference, database and SDK
     * calls.
     */
    private Context appContext = null;
	/**
	 * Must be non-null, because openService iterates it to build the activityKeys and
	 * activityValues arrays.
	 */
	private Map<String,String> activityMap;
    /**
     * Binder proxy set by onServiceConnected and cleared by onServiceDisconnected or closeService;
     * while it is null, every data method falls back to the local database.
     */
    private IStompPushService pushService;
    /**
     * Starts as an explicit intent to PushService and is replaced in openService by an
     * action-based intent, so closeService stops the same service that openService started.
     */
    private Intent serviceIntent ;
    private ServiceConnection conn;
    /**
     * Key in the preference file named SharedPreferences: false after openService, true after
     * closeService.
     */
    public static final String LOCAL_SERVICE_CLOSED = "ServiceClosed";
	public static final String NOTIFICATION_ID = "notificationId";
    public static final String TAG = "PushClient";

	/**
	 * Type filters for the notification queries; per getNotifications' doc, ALL_NOTIFICATION (3)
	 * means no filtering by type.
	 */
	public static final int USER_NOTIFICATION = 1;
	public static final int PUBLIC_NOTIFICATION = 2;
	public static final int ALL_NOTIFICATION = 3;

	public static final String kMsgClientDidConnectedNotification = "kMsgClientDidConnectedNotification";
	public static final String kMsgClientDidDisconnectedNotification = "kMsgClientDidDisconnectedNotification";
	public static final String kMsgClientDidReceiveErrorNotification = "kMsgClientDidReceiveErrorNotification";
	public static final String kMsgClientDidReceiveMsgNotification = "kMsgClientDidReceiveMsgNotification";
	public static final String kMsgClientNotificationUserInfoKey = "kMsgClientNotificationUserInfoKey";

	/**
	 * Back-end selectors for initPush; any other value falls back to MUGOPUSH.
	 */
	public static final int MUGOPUSH = 1;
	public static final int JPUSH = 2;
	public static final int MIPUSH = 3;

	/**
	 * Only the first call's arguments take effect, listener included, because a non-null instance
	 * is returned unchanged. The lock object is StompHandler.class, so two threads making the
	 * first call at the same moment still build only one instance.
	 */
	public static PushClient shareInstance(PushMessageListener listener, Context context, String serverURL, String applicationName, String deviceIdentity, String userIdentity, int applicationVersion, Map<String,String> activityMap, int largeIcon, int smallIcon, String applicationCode) {
		synchronized (StompHandler.class) {
			if (instance == null) {
				instance = new PushClient(listener, context, serverURL, applicationName, deviceIdentity, userIdentity, applicationVersion, activityMap, largeIcon, smallIcon, applicationCode);
			}
			return instance;
		}
	}

    private PushClient(PushMessageListener listener, Context context, String serverURL, String applicationName, String deviceIdentity, String userIdentity, int applicationVersion, Map<String,String> activityMap, int largeIcon, int smallIcon, String applicationCode) {
		// Stored in a static field of PushBroadcastReceiver, so the listener is held process-wide
		// by the receiver class and not by this instance.
		PushBroadcastReceiver.listener = listener;
        this.appContext = context;
		this.activityMap = activityMap;
		this.largeIcon = largeIcon;
		this.smallIcon = smallIcon;
        this.serverUrl = serverURL;
		this.applicationName = applicationName;
		this.applicationCode = applicationCode;
		this.deviceIdentity = deviceIdentity;
		this.userIdentity = userIdentity;
		this.applicationVersion = applicationVersion;
        // Used only if closeService runs before openService, because openService replaces it.
        serviceIntent = new Intent(appContext,PushService.class);
        // These callbacks set pushService asynchronously, so data calls made right after
        // openService can still take the local database path.
        conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                pushService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
				MyLog.d(TAG,"onServiceConnected");
                // asInterface returns a proxy for a remote binder, or the service object itself
                // when it runs in the same process.
                pushService = IStompPushService.Stub.asInterface(service);
            }
        };

        // Prepared here so the fallback paths in the data methods can open a DBAccess before the
        // service is bound.
        DBAccess.initDB(appContext);
    }

	public void openService(boolean isNotification) {
		// The intent is named by the AIDL interface's class name; closeService later reuses this
		// same reference to stop the service.
		serviceIntent = new Intent(IStompPushService.class.getName());
		// Limited to this app's package: Robolectric, the host here, refuses an implicit service
		// intent on its Android level (35) whatever the manifest's targetSdkVersion.
		serviceIntent.setPackage(appContext.getPackageName());
		// The service receives every setting in this one bundle under the extra "param";
		// isNotification travels under the key isNotify.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNotify",isNotification);
		bundle.putString("serverUrl", serverUrl);
		bundle.putString("applicationName", applicationName);
		bundle.putString("deviceIdentity",deviceIdentity);
		bundle.putString("userIdentity",userIdentity);
		bundle.putInt("applicationVersion",applicationVersion);
		// Two parallel lists keep each key and its value at the same index; for example {a->x.A,
		// b->x.B} gives keys [a, b] and values [x.A, x.B], in the map's iteration order.
		ArrayList<String> allKeys = new ArrayList<String>();
		ArrayList<String> allValues = new ArrayList<String>();
		Iterator<Map.Entry<String,String>> it = activityMap.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String,String> me = it.next();
			allKeys.add(me.getKey());
			allValues.add(me.getValue());
		}
		// The arrays are sized exactly, so toArray fills and returns them instead of allocating
		// new ones.
		String [] activityKeys = new String[allKeys.size()];
		String [] activityValues = new String[allValues.size()];
		bundle.putStringArray("activityKeys",allKeys.toArray(activityKeys));
		bundle.putStringArray("activityValues",allValues.toArray(activityValues));
		bundle.putInt("smallIcon", smallIcon);
		bundle.putInt("largeIcon", largeIcon);
        bundle.putString("applicationCode",applicationCode);
		serviceIntent.putExtra("param", bundle);
		MyLog.i("PushDebug","pushClient --- serviceIntent is null?"+(serviceIntent==null));
		// Starting the service before binding keeps it running after an unbind; a service created
		// only through BIND_AUTO_CREATE would stop once its last client unbinds.
		appContext.startService(serviceIntent);
		appContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
		// commit writes synchronously, so the flag is stored before openService returns.
		SharedPreferences sp = appContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(LOCAL_SERVICE_CLOSED, false);
		editor.commit();
	}

    /**
     * pushService is cleared here by hand because onServiceDisconnected is not called on an
     * explicit unbind; later data calls go straight to the local database.
     */
    public void closeService() {
        SharedPreferences sp = appContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(LOCAL_SERVICE_CLOSED, true);
        editor.commit();
        pushService = null;
        // If conn is not bound, for example when close runs before open, unbindService throws, the
        // exception is printed, and stopService is skipped.
        try {
            appContext.unbindService(conn);
            appContext.stopService(serviceIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 *  批量替换更新通知
	 * @param ntcs
	 * @return 成功返回True
	 */
	public boolean replaceNotifications(List<SCNotification> ntcs){
        // Pattern shared by all the data methods: call the service when it is bound, otherwise run
        // the same operation on a fresh DBAccess. A RemoteException returns false without trying
        // the database.
        try {
            if(pushService != null){
                return pushService.replaceNotifications(ntcs);
            } else {
				// Writes pass false to DBAccess and reads pass true; each local call opens its own
				// access and closes it afterwards.
				DBAccess access = new DBAccess(false);
				boolean result = access.replaceNotifications(ntcs);
				access.closeDataBase();
				return result;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return false;
	}

	/**
	 *  替换更新指定通知
	 * @param ntc
	 * @return 成功返回True
	 */
	public boolean replaceNotification(SCNotification ntc){
        try {
            if(pushService != null){
                return pushService.replaceNotification(ntc);
            } else {
				DBAccess access = new DBAccess(false);
				boolean result = access.replaceNotification(ntc);
				access.closeDataBase();
				return result;
			}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return false;
	}

	/**
	 * 分页获取已存储的通知
	 * 
	 * @param page 起始页
	 * @param pageNums 每页显示条数
	 * @param type 获取通知类型.
	 * 设置为ALL_NOTIFICATION(3)时, 不区分type
	 * @return 通知列表; 远程调用异常返回null
	 */
	public List<SCNotification> getNotifications(int page, int pageNums, int userId, int type){
        // Stays null when the remote call throws, which gives the documented null result.
        List<SCNotification> ntcs = null;
        try {
            if(pushService != null){
                ntcs = pushService.getNotifications(page, pageNums, userId,  type);
            } else {
                DBAccess access = new DBAccess(true);
                ntcs = access.queryNotifications(page, pageNums, userId,  type);
				access.closeDataBase();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return ntcs;
	}

    /**
     * 获取指定通知
     *
     * @param notificationId 通知ID
     * @return 该ID对应的通知
     */
    public SCNotification getNotification(int notificationId){
        // Starts as an empty SCNotification, so a RemoteException returns that empty object rather
        // than null; a successful call returns whatever the service or database gives back.
        SCNotification ntc = new SCNotification();
        try {
            if(pushService != null){
                ntc = pushService.getNotification(notificationId);
            } else {
                DBAccess access = new DBAccess(true);
                ntc = access.queryNotification(notificationId);
				access.closeDataBase();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ntc;
    }
	
	/**
	 * 获取已存储的所有通知
	 * 
	 * @param type 获取消息类型
	 * @return 通知列表; 远程调用异常返回null
	 */
	public List<SCNotification> getAllNotifications(int userId, int type){
        List<SCNotification> ntcs = null;
        try {
            if(pushService != null){
                ntcs = pushService.getAllNotifications(userId, type);
            } else {
                DBAccess access = new DBAccess(true);
                ntcs = access.queryAllNotifications(userId, type);
				access.closeDataBase();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return ntcs;
	}

    /**
     * 获取通知数
     *
     * @return 通知数
     */
    public int getNotificationNumbers(int userId, int type){
        // Returns 0 both when there are no notifications and when the remote call fails.
        int counts = 0;
        try {
            if(pushService != null){
                counts = pushService.getNotificationNumbers(userId, type);
            } else {
                DBAccess access = new DBAccess(true);
                counts = access.queryNotificationNumbers(userId, type);
				access.closeDataBase();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return counts;
    }

	/**
	 * 删除指定的通知
	 * 
	 * @param notificationId 待删除的通知ID
	 * @return 删除成功，返回True；否则返回False
	 */
	public boolean deleteNotification(int notificationId){
        try {
            if(pushService != null){
                return pushService.deleteNotification(notificationId);
            } else {
				DBAccess access = new DBAccess(false);
				boolean result = access.deleteNotification(notificationId);
				access.closeDataBase();
				return result;
			}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return false;
	}

	/**
	 * 删除已存储的所有通知
	 * 
	 * @return 删除成功，返回True；否则返回False
	 */
	public boolean deleteAllNotifications(){
        try {
            if(pushService != null){
                return pushService.deleteAllNotifications();
            } else {
				DBAccess access = new DBAccess(false);
				boolean result = access.deleteAllNotifications();
				access.closeDataBase();
				return result;
			}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return false;
	}

    /**
     * 删除已存储的指定类型所有通知
     *
     * @param type 删除该类消息
     * @return 删除成功，返回True；否则返回False
     */
    public boolean deleteUserNotifications(int userId, int type){
        try {
            if(pushService != null){
                return pushService.deleteUserNotifications(userId, type);
            } else {
				DBAccess access = new DBAccess(false);
				boolean result = access.deleteUserNotifications(userId, type);
				access.closeDataBase();
				return result;
			}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
	
	/**
	 * 删除多条通知
	 * 
	 * @param messageIds 待删除通知ID数组
	 * @return 删除成功，返回True；否则返回False
	 */
	public boolean deleteNotifications(List<String> messageIds){
        try {
            if(pushService != null){
                // The ids are strings here, while the single-id methods take an int.
                return pushService.deleteNotificationByIds(messageIds);
            } else {
				DBAccess access = new DBAccess(false);
				boolean result = access.deleteNotificationByIds(messageIds);
				access.closeDataBase();
				return result;
			}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return false;
	}
	
	/**
	 * 更改通知状态为已读
	 * 
	 * @param messageId 已读通知ID
	 * @return 设置成功，返回True；否则返回False
	 */
	public boolean readNotification(int messageId) {
        try {
            if(pushService != null){
                return pushService.readNotification(messageId);
            } else {
				DBAccess access = new DBAccess(false);
				boolean result = access.readNotification(messageId);
				access.closeDataBase();
				return result;
			}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return false;
	}
	
	/**
	 * 更改多条通知状态为已读
	 * 
	 * @param messageIds 待设置为已读通知ID数组
	 * @return 设置成功，返回True；否则返回False
	 */
	public boolean readNotifications(List<String> messageIds) {
        try {
            if(pushService != null){
                return pushService.readNotifications(messageIds);
            } else {
				DBAccess access = new DBAccess(false);
				boolean result = access.readNotifications(messageIds);
				access.closeDataBase();
				return result;
			}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
		return false;
	}

    /**
     * 强制转换字符串格式
     *
     * @param s  待检查的字符串
     * @return 检查转换结果
     */
    public static String forceToString(String s) {
        // Returns an empty string for null and for the literal texts "null" and "(null)". For
        // example, forceToString("(null)") gives "" and forceToString("abc") gives "abc".
        String tempString = "";
        if(s != null && !s.equals("null") && !s.equals("(null)")) {
            tempString = s;
        }
        return tempString;
    }

	/**
	 * 判断机型
	 *
	 * @return 设备制造商
     */
	public static String getDeviceManufacturer() {
		// Returns the platform's Build.MANUFACTURER value unchanged.
		return Build.MANUFACTURER;
	}

    /**
     * 初始化推送客户端
     *
     * @param pushType 推送平台
     */
    public void initPush(int pushType) {
        // Sets up only the chosen back end; an unknown value such as 0 takes the default branch
        // and starts the local service the same way MUGOPUSH does.
        switch (pushType) {
            case MUGOPUSH:
                initMugoPush();
                break;

            case JPUSH:
                initJPush();
                break;

            case MIPUSH:
                initMiPush();
                break;

            default:
                initMugoPush();
                break;
        }
    }

    /**
     * 初始化MugoPush
     */
    private void initMugoPush() {
        // Starts and binds the service with isNotify set to true.
        openService(true);
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        // Turns on the SDK's debug logging before initialising it.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(appContext);
        Log.d(TAG, "registerJPush");
    }

    /**
     * 初始化小米推送
     */
    private void initMiPush() {
        // Registration is skipped in any process that shouldInit does not accept as the main
        // process.
        if (shouldInit()) {
            String APP_KEY = "";
            String APP_ID = "";

            try {
                // The keys come from the application meta-data in the manifest. If the package
                // lookup fails or there is no meta-data, they stay as empty strings, and getString
                // returns null for an absent key.
                ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    APP_KEY = appInfo.metaData.getString("MIPUSH_APPKEY");
                    APP_ID = appInfo.metaData.getString("MIPUSH_APPID");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Missing ids are only logged; registerPush still runs with whatever values were read.
            if (TextUtils.isEmpty(APP_ID)) {
                Log.e(TAG, "please setting MIPUSH_APPID in strings.xml");
            }
            if (TextUtils.isEmpty(APP_KEY)) {
                Log.e(TAG, "please setting MIPUSH_APPKEY in strings.xml");
            }
            MiPushClient.registerPush(appContext, APP_ID, APP_KEY);
            // The logger installed here can call initMiPush again when the SDK reports a message
            // received before registration.
            openMiLog();
        }
    }

    /**
     * Returns true only if some running process has this pid and a name equal to the package name,
     * which is the app's default main process.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = appContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes the MiPush SDK's log output to logcat under this class's tag.
     */
    private void openMiLog() {
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
                // This SDK log text triggers re-registration: initMiPush runs again, checks the
                // process again and installs a new logger.
                if (content.contains("receive message without registration.")) {
                    initMiPush();
                }
            }
        };
        Logger.setLogger(appContext, newLogger);
    }

}

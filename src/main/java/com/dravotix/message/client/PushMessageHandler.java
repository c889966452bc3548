/*
 * Handles each payload that the push connection delivers: it parses the JSON, stores the result as
 * an SCMessage or SCNotification through DBAccess, then either shows a system notification or
 * rebroadcasts the raw text. Connection events go out as the same package-scoped broadcast
 * carrying an "exception" extra, so receivers can tell messages from errors by which extra is
 * present. Each IClientMessageListener callback delegates to a public method, and
 * onMessageReceived prints and drops the parse and lookup exceptions. One broadCastIntent is
 * reused for every send, so each method first removes the other extra.
 */
package com.dravotix.message.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.dravotix.message.database.DBAccess;
import com.dravotix.message.stomp.listener.IClientMessageListener;
import com.dravotix.message.stomp.message.BaseStompMessage;
import com.dravotix.message.stomp.message.error.ErrorMessage;
import com.dravotix.message.stomp.message.receipt.ReceiptMessage;
import com.dravotix.message.utils.MyLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push消息处理类
 * 处理接收的消息类型判断，解析，广播，通知处理
 */
public class PushMessageHandler implements IClientMessageListener {
	public static final String TAG = "PushMessageHandler";

	private Context appContext;

	private Map<String,String> activityMap;
	/** 设置消息提醒方式 **/
	private boolean isNotify;
	private int largeIcon;
	private int smallIcon;
	/**
	 * Reused for all broadcasts, and extras stay on it between sends; only the five-argument
	 * constructor sets it.
	 */
	private Intent broadCastIntent;

	/**
	 * Leaves the context, map and intent unset.
	 */
	public PushMessageHandler() {
	}

	public PushMessageHandler(Context context, boolean isNotification, Map<String,String> activityMap, int largeIcon, int smallIcon) {
		this.isNotify = isNotification;
		this.appContext = context;
		this.activityMap = activityMap;
		this.largeIcon = largeIcon;
		this.smallIcon = smallIcon;
		this.broadCastIntent = new Intent("android.intent.action.BROADCAST");
		// setPackage limits delivery to receivers in the host package.
		this.broadCastIntent.setPackage(context.getPackageName());
	}

	public void messageReceived(String message) throws JSONException, ClassNotFoundException, PackageManager.NameNotFoundException {
		JSONObject jsonObject = new JSONObject(message);
        SCNotification ntc = null;
		SCMessage msg = null;

		// messageType must hold an integer: a missing key gives "" from optString, and parseInt
		// then throws NumberFormatException, which reaches the caller. Type 1 is parsed as a
		// message; every other value is parsed as a notification.
		if((Integer.parseInt(jsonObject.optString("messageType"))) == 1)
		{
			/* 解析SCMessage */
			msg = SCMessage.messageFromJSONObject(jsonObject);
			if(msg != null) {
				/* 消息持久化存储 */
				DBAccess.initDB(appContext);
				DBAccess access = new DBAccess(false);
				access.replaceMessage(msg);
				access.closeDataBase();
			}
		}
		else{
			/* 解析SCNotification */
			ntc = SCNotification.notificationFromJSONObject(jsonObject);
			if(ntc != null) {
				/* 通知持久化存储 */
				DBAccess.initDB(appContext);
				DBAccess access = new DBAccess(false);
				access.replaceNotification(ntc);
				access.closeDataBase();
			}
		}


		// With isNotify true, only notifications reach the user; a stored SCMessage gets neither
		// an alert nor a broadcast.
		if(isNotify) {
			// 获取系统通知服务
			NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			if(ntc!=null) {
				// 弹出通知，系统通知及StatusBar部分
				CharSequence contentTitle = ntc.title;
				CharSequence contentText = ntc.content;

				//通过CustomData来设定通知跳转的页面
				Map<String,String> custData = SCNotification.parseCustomData(ntc.customData);
				// The customData's markType picks the target activity. For example, if markType
				// "news" maps to a class name, tapping opens that class; with no entry, the intent
				// is empty.
				String activityName = activityMap.get(custData.get("markType"));
				Intent intent;
				if(activityName == null) {
					intent = new Intent();
				} else {
					// A mapped name that is not a loadable class throws ClassNotFoundException,
					// and the notification is then not shown.
					intent = new Intent(appContext, Class.forName(activityName));
				}
				intent.putExtra(PushClient.NOTIFICATION_ID, ntc.notificationId);
				// notificationId also serves as the request code, so each notification gets its
				// own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when an id
				// repeats.
				PendingIntent contentIntent = PendingIntent.getActivity(appContext, ntc.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				// 创建通知
				Notification notification = new NotificationCompat.Builder(appContext)
						.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), largeIcon))
						// the icon to show in the notification bar 状态栏中显示 此处设为宿主的Icon
						.setSmallIcon(smallIcon)
						.setTicker(contentTitle)
						.setContentInfo("")
						//内容标题 展开时显示
						.setContentTitle(contentTitle)
						//内容 展开时显示
						.setContentText(contentText)
						// 设置消息体显示的数字
						.setNumber(0)
						//自动取消（点击后）
						.setAutoCancel(true)
						//默认（铃声 震动 呼吸灯）
						.setDefaults(Notification.DEFAULT_ALL)
						//可将Notification变成可扩展的
						.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
						.setContentIntent(contentIntent)
						.build();
				// 发送通知
				mNotificationManager.notify(ntc.notificationId, notification);
			}
			else if(msg == null){
				// Logged only when neither parse produced an object.
				MyLog.e(TAG,"收到异常消息："+message);
			}
		}else{
			// Removes any leftover error text so receivers treat this broadcast as a message.
			broadCastIntent.removeExtra("exception");
			broadCastIntent.putExtra("message",message);
			appContext.sendBroadcast(broadCastIntent);
		}

	}

	/**
	 * 1.连接建立
	 */
	public void connected() {

	}

	/**
	 * 2.返回错误，广播连接错误
	 */
	public void error(ErrorMessage errorMessage) {
		// Removes any earlier message so this broadcast carries only the error text.
		broadCastIntent.removeExtra("message");
		broadCastIntent.putExtra("exception","连接错误");
		appContext.sendBroadcast(broadCastIntent);
	}

	/**
	 * 3.从服务器上收到回执
	 */
	public void receiveReceipt(ReceiptMessage receiptMessage) {
	}

	/**
	 * 4.发出去的消息一直没有回执，广播连接超时
	 */
	public void receiptTimeOut(BaseStompMessage<?> stompMessage) {
		broadCastIntent.removeExtra("message");
		broadCastIntent.putExtra("exception","连接超时");
		appContext.sendBroadcast(broadCastIntent);
	}

	/**
	 * 5.连接断开，广播连接失败
	 */
	public void disconnect() {
		broadCastIntent.removeExtra("message");
		broadCastIntent.putExtra("exception","连接失败");
		appContext.sendBroadcast(broadCastIntent);
	}

	/**
	 * 6.心跳回执，抵达则清空超时消息
	 */
	public void onHeartBeat() {
		//清空超时消息
		broadCastIntent.removeExtra("message");
		// Sent with neither extra set, so receivers get a broadcast that carries no message and no
		// error.
		broadCastIntent.removeExtra("exception");
		appContext.sendBroadcast(broadCastIntent);
	}

	@Override
	public void onReceiveReceipt(ReceiptMessage receiptMessage) {
		receiveReceipt(receiptMessage);
	}

	@Override
	public void onReceiptTimeOut(BaseStompMessage<?> stompMessage) {
		receiptTimeOut(stompMessage);
	}

	@Override
	public void onMessageReceived(String message) {
		// A bad payload is only printed: nothing is stored, shown or broadcast.
		try {
			messageReceived(message);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(ErrorMessage errorMessage){
		error(errorMessage);
	}

	@Override
	public void onDisconnect() {
		disconnect();
	}

	@Override
	public void onConnected() {
		connected();
	}

	@Override
	public void onDisconnectAbnormal() {
		// Only logged; no broadcast is sent for an abnormal disconnect.
		MyLog.d(TAG, "onDisconnectAbnormal()");
	}

	@Override
	public void onReConnect() {
	}
}

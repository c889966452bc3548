package com.dravotix.message.client;

import com.dravotix.message.client.SCNotification;

/**
 * PushService的通知存储接口，由PushService.PushBinder实现
 */
interface IStompPushService {
	boolean replaceNotifications(in List<SCNotification> ntcs);
	boolean replaceNotification(in SCNotification ntc);
	SCNotification getNotification(int notificationId);
	List<SCNotification> getAllNotifications(int userId, int type);
	List<SCNotification> getNotifications(int pageIndex, int pageSize, int userId, int type);
	int getNotificationNumbers(int toUserId, int type);
	boolean deleteNotification(int notificationId);
	boolean deleteUserNotifications(int userId, int type);
	boolean deleteAllNotifications();
	boolean deleteNotificationByIds(in List<String> ntcIds);
	boolean readNotification(int notificationId);
	boolean readNotifications(in List<String> ntcIds);
}

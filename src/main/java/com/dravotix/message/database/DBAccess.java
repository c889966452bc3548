/*
 * Stores push notifications and chat messages in two local SQLite tables, T_Notification and
 * T_Message, and reads, updates and soft-deletes them for the client. initDB must run first: it
 * records the application context that every later instance hands to DBHelper, and it creates both
 * tables. Each instance holds one read or write connection from that helper. Writes go through
 * compiled statements or ContentValues updates, each wrapped in a transaction, while queries build
 * SQL text and map cursor columns by position. Deleting sets isDeleted to 1 rather than removing
 * rows.
 */
package com.dravotix.message.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dravotix.message.client.PushClient;
import com.dravotix.message.client.SCMessage;
import com.dravotix.message.client.SCNotification;

import java.util.ArrayList;
import java.util.List;

public class DBAccess {
	/**
	 * Helper obtained from DBHelper.shareInstance using the context saved by initDB; closeDataBase
	 * closes through it.
	 */
	private DBHelper helper = null;
	/**
	 * Connection that every method of this instance uses; it is chosen once in the constructor and
	 * never replaced.
	 */
	protected SQLiteDatabase connection = null;
	/**
	 * Set only by initDB and read by every constructor, so instances built before initDB pass a
	 * null context to DBHelper.
	 */
	private static Context appContext = null;

	/**
	 * isRead picks the helper's read connection when true and its write connection when false;
	 * insert, replace, delete and read-marking methods all write, so they need an instance built
	 * with false.
	 */
	public DBAccess(boolean isRead) {
		helper = DBHelper.shareInstance(appContext);

		if (isRead) {
			connection = helper.getReadConnection();
		} else {
			connection = helper.getWriteConnection();
		}
	}

	/**
	 * create all tables in database
	 * 
	 * @param context
	 *            ,the context of application
	 */
	public static void initDB(Context context) {
		// The context must be stored before the constructor below runs, because the constructor
		// reads it.
		appContext = context;
		// A write connection is needed because the two create-table statements change the schema.
		DBAccess dbAccess = new DBAccess(false);
		dbAccess.createNotificationTable();
		dbAccess.createMessageTable();
		// Closes through the helper once both tables exist; the tables themselves persist in the
		// database.
		dbAccess.closeDataBase();
	}

	/**
	 * close database
	 */
	public void closeDataBase() {
		helper.close();
	}

	/**
	 * query number of tables in database
	 */
	public int queryTableNumbers() {
		int count = 0;

		if (connection != null) {
			Cursor cursor = connection
					.rawQuery(
							"select count(*) from sqlite_master where type='table'",
							null);
			// count(*) yields exactly one row, so the loop assigns the count once.
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}

		return count;
	}

	/**
	 * query number of records in the specified table
	 * 
	 * @param tableName
	 *            ,the name of table
	 */
	public int queryRowsInTable(String tableName) {
		int count = 0;

		Cursor cursor = connection.rawQuery("select * from " + tableName, null);
		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();

		return count;
	}

	/**
	 * execute a SQL command or script
	 * 
	 * @param sql
	 */
	public boolean executeSQL(String sql) {
		boolean result = false;

		if (connection != null) {
			connection.beginTransaction();
			try {
				connection.execSQL(sql);
				connection.setTransactionSuccessful();
			} finally {
				connection.endTransaction();
			}

			// Reached only when execSQL returned normally.
			result = true;
		}

		return result;
	}

	/**
	 * create the table which is used to store notifications
	 */
	private void createNotificationTable() {
		String sql = "create table if not exists T_Notification (notificationId integer primary key,title text,subTitle text,content text,contentType text,createTime text,userId integer,notificationType text,customData text,isDeleted integer,isRead integer)";
		boolean result = executeSQL(sql);
		// Fires only when executeSQL returned false, which happens when the connection is null; a
		// failing create statement throws instead.
		if (!result) {
			Log.e("dbLog", "create T_Notification failure");
		}
	}

	/**
	 * insert a notification
	 * 
	 * @param ntc
	 */
	public boolean insertNotification(SCNotification ntc) {

		boolean result = false;
		String sql = "insert into T_Notification (notificationId,title,subTitle,content,contentType,createTime,userId,notificationType,customData,isDeleted,isRead) values (?,?,?,?,?,?,?,?,?,?,?)";
		try {
			// When a transaction is already open on this connection, no new one is begun, and the
			// finally block below ends that open transaction.
			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			SQLiteStatement statement = connection.compileStatement(sql);
			statement.bindLong(1, ntc.notificationId);
			// Null strings are stored as empty text because bindString does not accept null, so
			// reading the row back gives "" where the object held null.
			statement.bindString(2, (ntc.title == null) ? "" : ntc.title);
			statement.bindString(3, (ntc.subTitle == null) ? "" : ntc.subTitle);
			statement.bindString(4, (ntc.content == null) ? "" : ntc.content);
			statement.bindString(5, (ntc.contentType == null) ? ""
					: ntc.contentType);
			statement.bindString(6, (ntc.createTime == null) ? ""
					: ntc.createTime);
			statement.bindLong(7, ntc.userId);
			statement.bindString(8, (ntc.notificationType == null) ? ""
					: ntc.notificationType);
			statement.bindString(9, (ntc.customData == null) ? ""
					: ntc.customData);
			statement.bindLong(10, ntc.isDeleted);
			statement.bindLong(11, ntc.isRead);
			statement.execute();
			statement.clearBindings();
			statement.close();

			// Marking success here is what makes the finally block commit instead of roll back.
			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;

	}

	/**
	 * insert notifications
	 * 
	 * @param ntcs
	 *            ,a list of notification
	 */
	public boolean insertNotifications(List<SCNotification> ntcs) {
		boolean result = false;
		String sql = "insert into T_Notification (notificationId,title,subTitle,content,contentType,createTime,userId,notificationType,customData,isDeleted,isRead) values (?,?,?,?,?,?,?,?,?,?,?)";
		try {
			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			// Compiled once and reused for every item, with fresh bindings per row.
			SQLiteStatement statement = connection.compileStatement(sql);
			SCNotification item = null;
			for (int i = 0; i < ntcs.size(); i++) {
				item = ntcs.get(i);
				statement.bindLong(1, item.notificationId);
				statement
						.bindString(2, (item.title == null) ? "" : item.title);
				statement.bindString(3, (item.subTitle == null) ? ""
						: item.subTitle);
				statement.bindString(4, (item.content == null) ? ""
						: item.content);
				statement.bindString(5, (item.contentType == null) ? ""
						: item.contentType);
				statement.bindString(6, (item.createTime == null) ? ""
						: item.createTime);
				statement.bindLong(7, item.userId);
				statement.bindString(8, (item.notificationType == null) ? ""
						: item.notificationType);
				statement.bindString(9, (item.customData == null) ? ""
						: item.customData);
				statement.bindLong(10, item.isDeleted);
				statement.bindLong(11, item.isRead);
				statement.execute();
				// Clearing after each execute means every row starts with no bound values rather
				// than carrying the previous item's.
				statement.clearBindings();
			}
			statement.close();

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * update the notification , if not exists, insert a record
	 * 
	 * @param ntc
	 */
	public boolean replaceNotification(SCNotification ntc) {
		boolean result = false;
		String sql = "replace into T_Notification (notificationId,title,subTitle,content,contentType,createTime,userId,notificationType,customData,isDeleted,isRead) values (?,?,?,?,?,?,?,?,?,?,?)";
		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}
			SQLiteStatement statement = connection.compileStatement(sql);
			statement.bindLong(1, ntc.notificationId);
			statement.bindString(2, (ntc.title == null) ? "" : ntc.title);
			statement.bindString(3, (ntc.subTitle == null) ? "" : ntc.subTitle);
			statement.bindString(4, (ntc.content == null) ? "" : ntc.content);
			statement.bindString(5, (ntc.contentType == null) ? ""
					: ntc.contentType);
			statement.bindString(6, (ntc.createTime == null) ? ""
					: ntc.createTime);
			statement.bindLong(7, ntc.userId);
			statement.bindString(8, (ntc.notificationType == null) ? ""
					: ntc.notificationType);
			statement.bindString(9, (ntc.customData == null) ? ""
					: ntc.customData);
			statement.bindLong(10, ntc.isDeleted);
			statement.bindLong(11, ntc.isRead);
			statement.execute();
			statement.clearBindings();
			statement.close();

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * update the notifications
	 * 
	 * @param ntcs
	 */
	public boolean replaceNotifications(List<SCNotification> ntcs) {
		boolean result = false;
		String sql = "replace into T_Notification (notificationId,title,subTitle,content,contentType,createTime,userId,notificationType,customData,isDeleted,isRead) values (?,?,?,?,?,?,?,?,?,?,?)";
		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			SQLiteStatement statement = connection.compileStatement(sql);
			SCNotification item = null;
			for (int i = 0; i < ntcs.size(); i++) {
				item = ntcs.get(i);
				statement.bindLong(1, item.notificationId);
				statement.bindLong(1, item.notificationId);
				statement
						.bindString(2, (item.title == null) ? "" : item.title);
				statement.bindString(3, (item.subTitle == null) ? ""
						: item.subTitle);
				statement.bindString(4, (item.content == null) ? ""
						: item.content);
				statement.bindString(5, (item.contentType == null) ? ""
						: item.contentType);
				statement.bindString(6, (item.createTime == null) ? ""
						: item.createTime);
				statement.bindLong(7, item.userId);
				statement.bindString(8, (item.notificationType == null) ? ""
						: item.notificationType);
				statement.bindString(9, (item.customData == null) ? ""
						: item.customData);
				statement.bindLong(10, item.isDeleted);
				statement.bindLong(11, item.isRead);
				statement.execute();
				statement.clearBindings();
			}
			statement.close();
			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * query notification by id
	 * 
	 * @param notificationId
	 */
	public SCNotification queryNotification(int notificationId) {
		SCNotification ntc = new SCNotification();
		Cursor cursor = connection
				.rawQuery(
						"select * from T_Notification where notificationId="
								+ notificationId, null);
		// notificationId is the primary key, so at most one row matches and the loop fills the
		// object once.
		while (cursor.moveToNext()) {
			ntc.notificationId = cursor.getInt(0);
			ntc.title = cursor.getString(1);
			ntc.subTitle = cursor.getString(2);
			ntc.content = cursor.getString(3);
			ntc.contentType = cursor.getString(4);
			ntc.createTime = cursor.getString(5);
			ntc.userId = cursor.getInt(6);
			ntc.notificationType = cursor.getString(7);
			ntc.customData = cursor.getString(8);
			ntc.isDeleted = cursor.getInt(9);
			ntc.isRead = cursor.getInt(10);
		}
		cursor.close();

		return ntc;
	}

	/**
	 * query all notifications
	 */
	public List<SCNotification> queryAllNotifications(int userId, int type) {
		String sq = null;

		// createTime is a text column, so the newest-first order is a string comparison, and rows
		// stored with an empty createTime sort last.
		String orderBy = " order by createTime desc";
		switch (type) {
		case PushClient.USER_NOTIFICATION:
			sq = "select * from T_Notification where userId=" + userId
					+ " and isDeleted=0" + orderBy;
			break;

		case PushClient.PUBLIC_NOTIFICATION:
			sq = "select * from T_Notification where userId=0 and isDeleted=0"
					+ orderBy;
			break;

		case PushClient.ALL_NOTIFICATION:
			sq = "select * from T_Notification where (userId=" + userId
					+ " or userId=0)" + " and isDeleted=0" + orderBy;
			break;

		default:
			sq = "select * from T_Notification where userId=0 and isDeleted=0"
					+ orderBy;
			break;
		}

		List<SCNotification> ntcs = new ArrayList<SCNotification>();

		Cursor cursor = connection.rawQuery(sq, null);
		while (cursor.moveToNext()) {
			SCNotification ntc = new SCNotification();

			ntc.notificationId = cursor.getInt(0);
			ntc.title = cursor.getString(1);
			ntc.subTitle = cursor.getString(2);
			ntc.content = cursor.getString(3);
			ntc.contentType = cursor.getString(4);
			ntc.createTime = cursor.getString(5);
			ntc.userId = cursor.getInt(6);
			ntc.notificationType = cursor.getString(7);
			ntc.customData = cursor.getString(8);
			ntc.isDeleted = cursor.getInt(9);
			ntc.isRead = cursor.getInt(10);

			ntcs.add(ntc);
		}
		cursor.close();
		return ntcs;
	}

	/**
	 * query notifications by page(with limited number)
	 * 
	 * @param pageIndex
	 *            ,the page index
	 * @param pageSize
	 *            ,the page size
	 * @param userId
	 *            ,current user id
	 */
	public List<SCNotification> queryNotifications(int pageIndex, int pageSize,
			int userId, int type) {
		String sq = null;

		String orderBy = " order by createTime desc";

		switch (type) {
		case PushClient.USER_NOTIFICATION:
			sq = "select * from T_Notification where userId=" + userId
					+ " and isDeleted=0" + orderBy + " limit "
					+ (pageIndex - 1) * pageSize + "," + pageSize;
			break;

		case PushClient.PUBLIC_NOTIFICATION:
			sq = "select * from T_Notification where userId=0 and isDeleted=0"
					+ orderBy + " limit " + (pageIndex - 1) * pageSize + ","
					+ pageSize;
			break;

		case PushClient.ALL_NOTIFICATION:
			sq = "select * from T_Notification where (userId=" + userId
					+ " or userId=0) and isDeleted=0" + orderBy + " limit "
					+ (pageIndex - 1) * pageSize + "," + pageSize;
			break;

		default:
			sq = "select * from T_Notification where userId=0 and isDeleted=0"
					+ orderBy + " limit " + (pageIndex - 1) * pageSize + ","
					+ pageSize;
			break;
		}

		List<SCNotification> ntcs = new ArrayList<SCNotification>();

		Cursor cursor = connection.rawQuery(sq, null);
		while (cursor.moveToNext()) {
			SCNotification ntc = new SCNotification();

			ntc.notificationId = cursor.getInt(0);
			ntc.title = cursor.getString(1);
			ntc.subTitle = cursor.getString(2);
			ntc.content = cursor.getString(3);
			ntc.contentType = cursor.getString(4);
			ntc.createTime = cursor.getString(5);
			ntc.userId = cursor.getInt(6);
			ntc.notificationType = cursor.getString(7);
			ntc.customData = cursor.getString(8);
			ntc.isDeleted = cursor.getInt(9);
			ntc.isRead = cursor.getInt(10);

			ntcs.add(ntc);
		}
		cursor.close();
		return ntcs;
	}

	/**
	 * Counts non-deleted notifications for a type; unlike the two list queries, an unknown type
	 * here counts both public and the user's rows, matching ALL_NOTIFICATION rather than
	 * PUBLIC_NOTIFICATION.
	 */
	public int queryNotificationNumbers(int userId, int type) {
		int counts = 0;
		String sq = null;
		switch (type) {
		case PushClient.USER_NOTIFICATION:
			sq = "select count(*) from T_Notification where isDeleted=0 and userId="
					+ userId;
			break;

		case PushClient.PUBLIC_NOTIFICATION:
			sq = "select count(*) from T_Notification where isDeleted=0 and userId=0";
			break;

		case PushClient.ALL_NOTIFICATION:
			sq = "select count(*) from T_Notification where isDeleted=0 and (userId=0 or userId="
					+ userId + ")";
			break;

		default:
			sq = "select count(*) from T_Notification where isDeleted=0 and (userId=0 or userId="
					+ userId + ")";
			break;
		}

		Cursor cursor = connection.rawQuery(sq, null);
		// count(*) returns a single row, so counts is assigned once.
		while (cursor.moveToNext()) {
			counts = cursor.getInt(0);
		}
		cursor.close();

		return counts;
	}

	/**
	 * delete notification by id,actually do updating
	 * 
	 * @param notificationId
	 */
	public boolean deleteNotification(int notificationId) {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		String where = "notificationId=?";
		String[] argss = { notificationId + "" };

		try {
			long rows = connection.update("T_Notification", values, where,
					argss);

			// update reports the number of changed rows, so an id that matches nothing gives 0 and
			// the method still returns true; only a caught SQLException yields false.
			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * delete notifications of the specified user, actually do updating
	 * 
	 */
	public boolean deleteUserNotifications(int userId, int type) {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		String where = "userId=?";
		String[] argss = { userId + "" };

		try {
			long rows = -1; // result of operation

			switch (type) {
			case PushClient.USER_NOTIFICATION:
				rows = connection.update("T_Notification", values, where, argss);
				break;

			case PushClient.PUBLIC_NOTIFICATION:
				where = "userId=?";
				argss = new String[] { "0" };
				rows = connection.update("T_Notification", values, where, argss);
				break;

			case PushClient.ALL_NOTIFICATION:
				where = "(userId=? or userId=?)";
				// The first value fills the first placeholder, so this marks rows with userId 0 or
				// the given user.
				argss = new String[] { "0", userId + "" };
				rows = connection.update("T_Notification", values, where, argss);
				break;

			default:
				rows = connection.update("T_Notification", values, where, argss);
				break;
			}

			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * delete all notifications
	 */
	public boolean deleteAllNotifications() {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		try {
			long rows = connection
					.update("T_Notification", values, null, null);

			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * delete notification by ids
	 * 
	 * @param ntcIds
	 */
	public boolean deleteNotificationByIds(List<String> ntcIds) {
		boolean result = false;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		String where = "notificationId=?";
		String[] argss = null;

		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			for (int i = 0; i < ntcIds.size(); i++) {
				argss = new String[] { ntcIds.get(i) };
				// The changed-row count is ignored, so ids that match no row do not affect the
				// result.
				connection.update("T_Notification", values, where, argss);
			}

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * update notification to readed by id
	 * 
	 * @param notificationId
	 */
	public boolean readNotification(int notificationId) {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isRead", 1);

		String where = "notificationId=?";
		String[] argss = { notificationId + "" };

		try {
			long rows = connection.update("T_Notification", values, where,
					argss);

			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * update notifications to readed by ids
	 * 
	 * @param ntcIds
	 */
	public boolean readNotifications(List<String> ntcIds) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("isRead", 1);

		String where = "notificationId=?";
		String[] argss = null;

		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			for (int i = 0; i < ntcIds.size(); i++) {
				argss = new String[] { ntcIds.get(i) };
				connection.update("T_Notification", values, where, argss);
			}

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * create the table which is used to store messages
	 */
	private void createMessageTable() {
		String sql = "create table if not exists T_Message (messageId integer primary key,content text,contentType text,createTime text,updateTime text,toUserId integer,toUserName text,fromUserId integer,fromUserName text,messageType text,status text,isDeleted integer,isRead integer)";
		boolean result = executeSQL(sql);
		if (!result) {
			Log.e("dbLog", "create T_Message failure");
		}
	}

	/**
	 * insert message
	 * 
	 * @param msg
	 */
	public boolean insertMessage(SCMessage msg) {
		boolean result = false;

		String sql = "insert into T_Message (messageId,content,contentType,createTime,updateTime,toUserId,toUserName,fromUserId,fromUserName,messageType,status,isDeleted,isRead) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			SQLiteStatement statement = connection.compileStatement(sql);
			statement.bindLong(1, msg.messageId);
			statement.bindString(2, (msg.content == null) ? "" : msg.content);
			statement.bindString(3, (msg.contentType == null) ? ""
					: msg.contentType);
			statement.bindString(4, (msg.createTime == null) ? ""
					: msg.createTime);
			statement.bindString(5, (msg.updateTime == null) ? ""
					: msg.updateTime);
			statement.bindLong(6, msg.toUserId);
			statement.bindString(7, (msg.toUserName == null) ? ""
					: msg.toUserName);
			statement.bindLong(8, msg.fromUserId);
			statement.bindString(9, (msg.fromUserName == null) ? ""
					: msg.fromUserName);
			statement.bindString(10,
					(msg.messageType == null) ? "" : msg.messageType);
			statement.bindString(11, (msg.status == null) ? "" : msg.status);
			statement.bindLong(12, msg.isDeleted);
			statement.bindLong(13, msg.isRead);
			statement.execute();
			statement.clearBindings();
			statement.close();

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * insert messages
	 * 
	 * @param msgs
	 */
	public boolean insertMessages(List<SCMessage> msgs) {
		boolean result = false;

		String sql = "insert into T_Message (messageId,content,contentType,createTime,updateTime,toUserId,toUserName,fromUserId,fromUserName,messageType,status,isDeleted,isRead) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			SQLiteStatement statement = connection.compileStatement(sql);
			SCMessage msg = null;

			for (int i = 0; i < msgs.size(); i++) {
				msg = msgs.get(i);
				statement.bindLong(1, msg.messageId);
				statement.bindString(2, (msg.content == null) ? ""
						: msg.content);
				statement.bindString(3, (msg.contentType == null) ? ""
						: msg.contentType);
				statement.bindString(4, (msg.createTime == null) ? ""
						: msg.createTime);
				statement.bindString(5, (msg.updateTime == null) ? ""
						: msg.updateTime);
				statement.bindLong(6, msg.toUserId);
				statement.bindString(7, (msg.toUserName == null) ? ""
						: msg.toUserName);
				statement.bindLong(8, msg.fromUserId);
				statement.bindString(9, (msg.fromUserName == null) ? ""
						: msg.fromUserName);
				statement.bindString(10, (msg.messageType == null) ? ""
						: msg.messageType);
				statement.bindString(11, (msg.status == null) ? "" : msg.status);
				statement.bindLong(12, msg.isDeleted);
				statement.bindLong(13, msg.isRead);
				statement.execute();
				statement.clearBindings();
			}
			statement.close();

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * update the message
	 * 
	 * @param msg
	 */
	public boolean replaceMessage(SCMessage msg) {
		boolean result = false;
		String sql = "replace into T_Message (messageId,content,contentType,createTime,updateTime,toUserId,toUserName,fromUserId,fromUserName,messageType,status,isDeleted,isRead) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			SQLiteStatement statement = connection.compileStatement(sql);
			statement.bindLong(1, msg.messageId);
			statement.bindString(2, (msg.content == null) ? "" : msg.content);
			statement.bindString(3, (msg.contentType == null) ? ""
					: msg.contentType);
			statement.bindString(4, (msg.createTime == null) ? ""
					: msg.createTime);
			statement.bindString(5, (msg.updateTime == null) ? ""
					: msg.updateTime);
			statement.bindLong(6, msg.toUserId);
			statement.bindString(7, (msg.toUserName == null) ? ""
					: msg.toUserName);
			statement.bindLong(8, msg.fromUserId);
			statement.bindString(9, (msg.fromUserName == null) ? ""
					: msg.fromUserName);
			statement.bindString(10,
					(msg.messageType == null) ? "" : msg.messageType);
			statement.bindString(11, (msg.status == null) ? "" : msg.status);
			statement.bindLong(12, msg.isDeleted);
			statement.bindLong(13, msg.isRead);
			statement.execute();
			statement.clearBindings();
			statement.close();

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * update the messages
	 * 
	 * @param msgs
	 */
	public boolean replaceMessages(List<SCMessage> msgs) {
		boolean result = false;
		String sql = "replace into T_Message (messageId,content,contentType,createTime,updateTime,toUserId,toUserName,fromUserId,fromUserName,messageType,status,isDeleted,isRead) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			SQLiteStatement statement = connection.compileStatement(sql);
			SCMessage msg = null;

			for (int i = 0; i < msgs.size(); i++) {
				msg = msgs.get(i);
				statement.bindLong(1, msg.messageId);
				statement.bindString(2, (msg.content == null) ? ""
						: msg.content);
				statement.bindString(3, (msg.contentType == null) ? ""
						: msg.contentType);
				statement.bindString(4, (msg.createTime == null) ? ""
						: msg.createTime);
				statement.bindString(5, (msg.updateTime == null) ? ""
						: msg.updateTime);
				statement.bindLong(6, msg.toUserId);
				statement.bindString(7, (msg.toUserName == null) ? ""
						: msg.toUserName);
				statement.bindLong(8, msg.fromUserId);
				statement.bindString(9, (msg.fromUserName == null) ? ""
						: msg.fromUserName);
				statement.bindString(10, (msg.messageType == null) ? ""
						: msg.messageType);
				statement.bindString(11, (msg.status == null) ? "" : msg.status);
				statement.bindLong(12, msg.isDeleted);
				statement.bindLong(13, msg.isRead);
				statement.execute();
				statement.clearBindings();
			}
			statement.close();

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}

		return result;
	}

	/**
	 * query message by id
	 * 
	 * @param messageId
	 */
	public SCMessage queryMessage(int messageId) {
		SCMessage msg = new SCMessage();

		Cursor cursor = connection.rawQuery(
				"select * from T_Message where messageId=" + messageId, null);
		while (cursor.moveToNext()) {
			msg.messageId = cursor.getInt(0);
			msg.content = cursor.getString(1);
			msg.contentType = cursor.getString(2);
			msg.createTime = cursor.getString(3);
			msg.updateTime = cursor.getString(4);
			msg.toUserId = cursor.getInt(5);
			msg.toUserName = cursor.getString(6);
			msg.fromUserId = cursor.getInt(7);
			msg.fromUserName = cursor.getString(8);
			msg.messageType = cursor.getString(9);
			msg.status = cursor.getString(10);
			msg.isDeleted = cursor.getInt(11);
			msg.isRead = cursor.getInt(12);
		}
		cursor.close();

		return msg;
	}

	/**
	 * query messages between users
	 */
	public List<SCMessage> queryMessages(int selfId, int otherId) {
		String sq = "select * from T_Message where (fromUserId=" + selfId
				+ " and toUserId=" + otherId + ") or (fromUserId=" + otherId
				+ " and toUserId=" + selfId + ")";

		Cursor cursor = connection.rawQuery(sq, null);

		List<SCMessage> msgs = new ArrayList<SCMessage>();

		while (cursor.moveToNext()) {
			SCMessage msg = new SCMessage();

			msg.messageId = cursor.getInt(0);
			msg.content = cursor.getString(1);
			msg.contentType = cursor.getString(2);
			msg.createTime = cursor.getString(3);
			msg.updateTime = cursor.getString(4);
			msg.toUserId = cursor.getInt(5);
			msg.toUserName = cursor.getString(6);
			msg.fromUserId = cursor.getInt(7);
			msg.fromUserName = cursor.getString(8);
			msg.messageType = cursor.getString(9);
			msg.status = cursor.getString(10);
			msg.isDeleted = cursor.getInt(11);
			msg.isRead = cursor.getInt(12);

			msgs.add(msg);
		}
		cursor.close();

		return msgs;

	}

	/**
	 * delete message by id,actually do updating
	 * 
	 * @param messageId
	 */
	public boolean deleteMessage(int messageId) {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		String where = "messageId=?";
		String[] argss = { messageId + "" };

		try {
			long rows = connection.update("T_Message", values, where, argss);

			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * delete messages of the specified user, actually do updating
	 * 
	 */
	public boolean deleteMyMessages(int selfId) {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		String where = "toUserId=? or fromUserId=?";
		String[] argss = { selfId + "", selfId + "" };

		try {
			long rows = connection.update("T_Message", values, where, argss);

			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * delete messages between the two users, actually do updating
	 * 
	 */
	public boolean deleteUserMessages(int selfId, int otherId) {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		// The placeholders pair with argss in order: (to other, from self) or (to self, from
		// other), so both directions of the conversation are marked.
		String where = "(toUserId=? and fromUserId=?) or (toUserId=? and fromUserId=?)";
		String[] argss = { otherId + "", selfId + "", selfId + "", otherId + "" };

		try {
			long rows = connection.update("T_Message", values, where, argss);

			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * delete all messages
	 */
	public boolean deleteAllMessages() {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		try {
			long rows = connection.update("T_Message", values, null, null);

			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * delete messages by ids
	 * 
	 * @param msgIds
	 */
	public boolean deleteMessageByIds(List<String> msgIds) {
		boolean result = false;

		ContentValues values = new ContentValues();
		values.put("isDeleted", 1);

		String where = "messageId=?";
		String[] argss = null;

		try {
			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			for (int i = 0; i < msgIds.size(); i++) {
				argss = new String[] { msgIds.get(i) };

				connection.update("T_Message", values, where, argss);
			}

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

	/**
	 * update message to readed by id
	 * 
	 * @param messageId
	 */
	public boolean readMessage(int messageId) {
		boolean result = true;

		ContentValues values = new ContentValues();
		values.put("isRead", 1);

		String where = "messageId=?";
		String[] argss = { messageId + "" };

		try {
			long rows = connection.update("T_Message", values, where, argss);

			if (rows == -1) {
				result = false;
			}

		} catch (SQLException sql) {
			sql.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * update messages to readed by ids
	 * 
	 * @param msgIds
	 */
	public boolean readMessages(List<String> msgIds) {
		boolean result = false;

		ContentValues values = new ContentValues();
		values.put("isRead", 1);

		String where = "messageId=?";
		String[] argss = null;

		try {

			if (!connection.inTransaction()) {
				connection.beginTransaction();
			}

			for (int i = 0; i < msgIds.size(); i++) {
				argss = new String[] { msgIds.get(i) };
				connection.update("T_Message", values, where, argss);
			}

			if (connection.inTransaction()) {
				connection.setTransactionSuccessful();
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection.inTransaction()) {
				connection.endTransaction();
			}
		}
		return result;
	}

}

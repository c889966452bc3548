/*
 * Carries one stored notification between processes as a Parcelable and builds it from server
 * JSON. Parcel writes and reads follow one fixed field sequence that CREATOR relies on.
 * notificationFromJSONObject maps server keys onto the fields, and parseCustomData splits the
 * customData text into a key-to-value map.
 */
package com.dravotix.message.client;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提醒数据封装类
 */
@SuppressLint("ParcelCreator")
public class SCNotification implements Parcelable {

	public int notificationId;// 消息id
	public String title;// 标题
	public String subTitle;// 副标题
	public String content;// 消息内容
	public String contentType;// 内容类型
	public String createTime;// 创建时间
	public int userId = 0;// 接收用户id
	public String notificationType;// 消息分类
	public String customData;// 自定义数据
	public int isDeleted = 0;// 是否删除
	public int isRead = 0;// 是否已读

	public SCNotification() {
		super();
	}

	private SCNotification(Parcel src) {// 对象反序列化
		readFromParcel(src);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields must be written in the same sequence readFromParcel reads them, or values would
		// land in the wrong fields on the receiving side.
		dest.writeInt(notificationId);
		dest.writeString(title);
		dest.writeString(subTitle);
		dest.writeString(content);
		dest.writeString(contentType);
		dest.writeString(createTime);
		dest.writeInt(userId);
		dest.writeString(notificationType);
		dest.writeString(customData);
		dest.writeInt(isDeleted);
		dest.writeInt(isRead);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 对象反序列化
	 */
	public void readFromParcel(Parcel src) {
		notificationId = src.readInt();
		title = src.readString();
		subTitle = src.readString();
		content = src.readString();
		contentType = src.readString();
		createTime = src.readString();
		userId = src.readInt();
		notificationType = src.readString();
		customData = src.readString();
		isDeleted = src.readInt();
		isRead = src.readInt();
	}

	/**
	 * 解析自定义数据（以逗号分隔的key:value对）
	 */
	public static Map<String, String> parseCustomData(String customData) {
		// customData must be non-null. Each comma-separated entry must split on ':' into exactly
		// two parts: "a:1,b:2" gives {a=1, b=2}, while "t:12:30" (three parts) or "flag" (one
		// part) is skipped with an error log; a repeated key keeps its last value.
		Map<String, String> resultMap = new HashMap<String, String>();
		String[] keysets = customData.split(",");
		for (String keyValue : keysets) {
			if (keyValue.split(":").length == 2) {
				resultMap.put(keyValue.split(":")[0], keyValue.split(":")[1]);
			} else {
				Log.e("ParseError", "customData is not formatted");
			}
		}
		return resultMap;
	}

	/**
	 * JSON对象转提醒对象，参数为null时返回null
	 */
	public static SCNotification notificationFromJSONObject(JSONObject jsonObject) {
		SCNotification notification = null;
		if (jsonObject != null) {
			notification = new SCNotification();
			// Missing numeric keys give 0 through optInt; the server's "toUserId" fills userId and
			// "messageType" fills notificationType.
			notification.notificationId = jsonObject.optInt("id");
			notification.title = PushClient.forceToString(jsonObject.optString("title"));
			notification.subTitle = PushClient.forceToString(jsonObject.optString("subTitle"));
			notification.content = PushClient.forceToString(jsonObject.optString("content"));
			notification.contentType = PushClient.forceToString(jsonObject.optString("contentType"));
			notification.createTime = PushClient.forceToString(jsonObject.optString("createTime"));
			notification.userId = jsonObject.optInt("toUserId");
			notification.customData = PushClient.forceToString(jsonObject.optString("customData"));
			notification.notificationType = PushClient.forceToString(jsonObject.optString("messageType"));
			// The read and deleted flags start at 0 regardless of the JSON.
			notification.isDeleted = 0;
			notification.isRead = 0;
		}
		return notification;
	}

	public static final Parcelable.Creator<SCNotification> CREATOR = new Parcelable.Creator<SCNotification>() {
		@Override
		public SCNotification createFromParcel(Parcel src) {
			return new SCNotification(src);
		}

		@Override
		public SCNotification[] newArray(int size) {
			return new SCNotification[size];
		}
	};

}

/*
 * Carries one push message between processes as a Parcelable and builds it from a server JSON
 * object. writeToParcel and readFromParcel handle the fields in one fixed sequence, which
 * CREATOR's private constructor relies on. messageFromJSONObject maps JSON keys onto the public
 * fields and starts every message as unread and not deleted.
 */
package com.dravotix.message.client;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 消息数据封装类
 */
@SuppressLint("ParcelCreator")
public class SCMessage implements Parcelable {

	public int messageId;// 消息id
	public String content;// 消息内容
	public String contentType;// 内容类型
	public String createTime;// 创建时间
	public String updateTime;// 更新时间
	public int toUserId = 0;// 接收用户id
	public String toUserName;// 接收用户名
	public int fromUserId = 0;// 发送用户id
	public String fromUserName;// 发送用户名
	public String messageType;// 消息分类
	public String status;// 消息状态
	public int isDeleted = 0;// 是否删除
	public int isRead = 0;// 是否已读

	public SCMessage() {
		super();
	}

	private SCMessage(Parcel src) {// 对象反序列化
		readFromParcel(src);
	}

	/**
	 * The write sequence must match readFromParcel field for field; updateTime comes before
	 * createTime on both sides, so reordering only one side would swap those two values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(messageId);
		dest.writeString(content);
		dest.writeString(contentType);
		dest.writeString(updateTime);
		dest.writeString(createTime);
		dest.writeInt(toUserId);
		dest.writeString(toUserName);
		dest.writeInt(fromUserId);
		dest.writeString(fromUserName);
		dest.writeString(messageType);
		dest.writeString(status);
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
		messageId = src.readInt();
		content = src.readString();
		contentType = src.readString();
		updateTime = src.readString();
		createTime = src.readString();
		toUserId = src.readInt();
		toUserName = src.readString();
		fromUserId = src.readInt();
		fromUserName = src.readString();
		messageType = src.readString();
		status = src.readString();
		isDeleted = src.readInt();
		isRead = src.readInt();
	}

	/**
	 * JSON对象转消息对象，参数为null时返回null
	 */
	public static SCMessage messageFromJSONObject(JSONObject jsonObject) {
		SCMessage message = null;
		if (jsonObject != null) {
			message = new SCMessage();
			// optInt yields 0 when a key is missing or not numeric, so an absent "id", "toUserId"
			// or "fromUserId" becomes 0; the JSON key "id" fills messageId.
			message.messageId = jsonObject.optInt("id");
			message.content = PushClient.forceToString(jsonObject
					.optString("content"));
			message.contentType = PushClient.forceToString(jsonObject
					.optString("contentType"));
			message.createTime = PushClient.forceToString(jsonObject
					.optString("createTime"));
			message.updateTime = PushClient.forceToString(jsonObject
					.optString("updateTime"));
			message.toUserId = jsonObject.optInt("toUserId");
			message.toUserName = PushClient.forceToString(jsonObject
					.optString("toUserName"));
			message.fromUserId = jsonObject.optInt("fromUserId");
			message.fromUserName = PushClient.forceToString(jsonObject
					.optString("fromUserName"));
			message.messageType = PushClient.forceToString(jsonObject
					.optString("messageType"));
			message.status = PushClient.forceToString(jsonObject
					.optString("status"));
			// The read and deleted flags are set to 0 whatever the JSON contains.
			message.isDeleted = 0;
			message.isRead = 0;
		}
		return message;
	}

	/**
	 * Parcelable unpacking goes through this static CREATOR, which calls the private constructor
	 * and so readFromParcel.
	 */
	public static final Parcelable.Creator<SCMessage> CREATOR = new Parcelable.Creator<SCMessage>() {
		@Override
		public SCMessage createFromParcel(Parcel src) {
			return new SCMessage(src);
		}

		@Override
		public SCMessage[] newArray(int size) {
			return new SCMessage[size];
		}
	};
}

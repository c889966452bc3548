/*
 * Forwards each message this Handler receives to a SendMessage callback when one was given, and
 * holds the activity only through a SoftReference.
 */
package com.dorverel.df.util.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

public class MyHandler extends Handler {
	SoftReference<Activity> activitySoftReference;
	SendMessage sendMessage;

	/**
	 * Uses the no-argument Handler constructor, so it binds to the calling thread's Looper and
	 * must be created on a thread that has one.
	 */
	public MyHandler(Activity activity, SendMessage sendMessage) {

		activitySoftReference = new SoftReference<Activity>(activity);
		this.sendMessage = sendMessage;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (sendMessage != null) {
			sendMessage.handlerMessage(msg);
		}
	}
}

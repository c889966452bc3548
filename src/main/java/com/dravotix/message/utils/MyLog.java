/*
 * Static pass-through helpers that hand the tag and message unchanged to the matching
 * android.util.Log level.
 */
package com.dravotix.message.utils;

import android.util.Log;

/**
 * 推送库的日志输出，转给android.util.Log
 */
public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

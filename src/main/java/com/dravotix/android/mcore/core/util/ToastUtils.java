/*
 * Keeps one static Toast: show cancels the previous one before making and showing a short new one,
 * and cancel drops the reference so repeated calls do nothing.
 */
package com.dravotix.android.mcore.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：同一时间只显示一个Toast，新的提示取代旧的，界面销毁时可取消
 */
public class ToastUtils {

	private static Toast toast;

	public static void show(Context context, String msg) {
		cancel();
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	/** 取消正在显示的提示 */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}

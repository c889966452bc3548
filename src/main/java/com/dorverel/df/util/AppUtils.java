/*
 * Reads app metadata from the PackageManager (label, version name, version code), the device
 * manufacturer from Build, whether this app's process is in the foreground, and a process name
 * from /proc. The methods share no state except the log tag, and lookup failures are printed or
 * logged and turned into null or a default value rather than thrown.
 */
package com.dorverel.df.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorverel.df.app.MyApplication;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 获取App信息的工具类
 */
public class AppUtils {

	private static final String TAG = AppUtils.class.getSimpleName();

	/**
	 * Constructing throws UnsupportedOperationException, so no instance can be made and only the
	 * static methods are reachable.
	 */
	public AppUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// The label is resolved through its string resource id, so the returned name follows
			// the current locale's resources.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup fails, so callers must handle a null name.
		return null;
	}

	/**
	 * [获取应用程序版本名称信息]
	 * 
	 * @return 当前应用的版本名称
	 */
	public static String getVersionName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取当前应用的版本号
	 * 
	 * @param mContext
	 *            上下文
	 * @return 版本号
	 */
	public static int getVersionCode(Context mContext) {
		// A null context falls back to the application singleton and is logged, so callers may
		// pass null here.
		if (mContext == null) {
			mContext = MyApplication.getInstance();
			LogUtil.e("=============mContext空了");
		}
		PackageManager packageManager = mContext.getPackageManager();
		// Pre-filled with an empty PackageInfo so that a failed lookup returns that object's
		// default versionCode of 0 instead of throwing.
		PackageInfo packInfo = new PackageInfo();
		try {
			packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "error get version code", e);
		}
		return packInfo.versionCode;
	}

	public static String getMobileManufacturer() {
		String manufacturer = Build.MANUFACTURER;
		Log.d(TAG, manufacturer);
		return manufacturer;
	}

	/**
	 * Finds this app's entry in the running-process list by matching the process name to the
	 * package name, then reports whether its importance is IMPORTANCE_FOREGROUND; no matching
	 * entry yields false.
	 */
	protected boolean isForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 获取进程的名字
	 */
	public static String getProgressName(int pid) {
		BufferedReader reader = null;
		try {
			// For pid 1234 this reads /proc/1234/cmdline; the trim below strips the trailing NUL
			// and whitespace that follow the process name.
			reader = new BufferedReader(new FileReader("/proc/" + pid
					+ "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the reader on both success and failure; null comes back only when opening or
			// reading throws.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}

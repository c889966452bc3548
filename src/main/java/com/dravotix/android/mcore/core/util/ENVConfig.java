/*
 * Finds the process's Application by calling ActivityThread.currentApplication through reflection,
 * then opens the private "mcore_config" preferences once, when the class is first loaded.
 */
package com.dravotix.android.mcore.core.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架的运行环境：框架自己从当前进程的Application取得存储用的SharedPreferences，宿主不必设置
 */
public class ENVConfig {

	private static final String SP_NAME = "mcore_config";

	/** PersistenceUtil和UserCenter使用的SharedPreferences */
	public static SharedPreferences sp = currentApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

	private static Application currentApplication() {
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no application in this process", e);
		}
	}
}

/*
 * Thin wrappers over android.util.Log at debug, error and info level, each checking
 * Constants.DEBUG first; the one-argument forms use the shared tag "DF".
 */
package com.dorverel.df.util;

import android.util.Log;

import com.dorverel.df.app.Constants;

/**
 * 日志工具，Constants.DEBUG 为 false 时不输出
 */
public class LogUtil {

    private static final String TAG = "DF";

    public static void d(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}

// Stand-in for the MiPush (Xiaomi push) Android SDK's Logger, which no registry serves: holds the
// logger the app installs; the stand-in MiPushClient writes through it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    static LoggerInterface logger;

    /** Replaces any logger set before. */
    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        logger.setTag(context.getPackageName());
    }
}

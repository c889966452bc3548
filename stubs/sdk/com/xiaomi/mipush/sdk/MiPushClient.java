// Stand-in for the MiPush (Xiaomi push) Android SDK's MiPushClient, which no registry serves: only
// registerPush. It reaches no push server; it records the app's id and logs the request
// through the logger installed with Logger.setLogger, if any.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static String appId;

    /**
     * The key is ignored; MiPush registers with both the id and the key.
     */
    public static void registerPush(Context context, String id, String key) {
        appId = id;
        if (Logger.logger != null) {
            Logger.logger.log("registerPush " + context.getPackageName() + " appId=" + appId);
        }
    }
}

// Stand-in for the JPush (Jiguang) Android client SDK, which no registry serves: only the calls
// PushClient.initPush(JPUSH) makes. It reaches no push server; init only records the app.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Keeps the application context; in debug mode logs which package was set up. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d("JPush", "init " + appContext.getPackageName());
        }
    }
}

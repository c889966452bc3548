/*
 * Keeps the session values (token, user object, MIID and user name) as fields on the Application
 * object. Each is read lazily from WorkManager and written through to it by its setter. onCreate
 * stores the instance in a static field, builds the shared Gson and warms every cached value, so
 * getInstance and quit depend on onCreate having run. quit turns off auto-login, clears the token,
 * user and password, and opens the login screen.
 */
package com.dorverel.df.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorverel.df.ui.LoginActivity;

public class MyApplication extends Application {
    /**
     * Assigned only in onCreate. Until then getInstance returns null, and quit would throw when it
     * dereferences this field.
     */
    private static MyApplication instance;
    /*各种单位*/
    public static final long ONE_KB = 1024;
    /**
     * 1024 * 1024 = 1,048,576, so the three-megabyte cap below comes to 3,145,728 bytes.
     */
    public static final long ONE_MB = ONE_KB * ONE_KB;

    /*缓存文件最大限制大小3M*/
    public static final long CACHE_DATA_MAX_SIZE = ONE_MB * 3;
    private String token;
    private UserDF user;
    private String MIID;
    private String UserName;

    public String getUserName() {
        // TextUtils.isEmpty treats null and "" alike. WorkManager returns "" when nothing is
        // saved, so an empty name is re-read from storage on every call instead of being cached;
        // getMIID and getToken behave the same way.
        if (!TextUtils.isEmpty(UserName)) {
            return UserName;
        }
        UserName = WorkManager.getUserName(this);
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
        WorkManager.setUserName(this, UserName);
    }

    public UserDF getUserDF() {
        // A cached user is reused only if it also has a MIID. Otherwise storage is read again, and
        // whatever getUser returns, null included, replaces the field.
        if (user != null && user.getMIID() != null) {
            return user;
        }
        user = WorkManager.getUser(this);
        return user;

    }

    public void setUser(UserDF user) {
        this.user = user;
        WorkManager.setUser(this, user);
    }

    public String getMIID() {
        if (!TextUtils.isEmpty(MIID)) {
            return MIID;
        }
        MIID = WorkManager.getMiid(this);
        return MIID;
    }

    public void setMIID(String MIID) {
        this.MIID = MIID;
        WorkManager.setMiid(this, MIID);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance is non-null for anything that runs after this point.
        instance = this;
        initGson();
        // Return values are discarded; these calls only fill the cached fields from storage.
        getToken();
        getUserDF();
        getMIID();
        getUserName();


    }

    public String getToken() {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        token = WorkManager.getTokenId(this);
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        WorkManager.setTokenID(this, token);
    }

    /**
     * The token and user are cleared, in the instance and in storage; the MIID keeps its values.
     */
    public static void quit(Context context) {
        WorkManager.setAutoLogin(context, false);
        instance.setToken(null);
        instance.setUser(null);
        // The password is overwritten with an empty string rather than removed, and the user name
        // saved by setUserName is left in place.
        WorkManager.setPassWord(context, "");
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP drops the activities above an existing LoginActivity in its task. Android
        // requires NEW_TASK when startActivity is called from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Null until onCreate calls initGson.
     */
    public Gson gson;

    private void initGson() {
        // The pattern affects only java.util.Date values. It repeats Constants.WORK_DATA_FORMAT as
        // a literal, so changing one does not change the other.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    public static MyApplication getInstance() {
        return instance;
    }


}

/*
 * Wraps SPUtils with typed static getters and setters for the token, password, MIID, user name,
 * phone number, the UserDF object and several flags. Every call passes KEY_NAME as its last
 * argument, so all of these values sit under that one name, each with its own string key. The
 * typed getters other than getUser supply a default ("" for strings, false for flags, 0 for
 * "first") and cast the returned Object to that type.
 */
package com.dorverel.df.app;

import android.content.Context;

import com.dorverel.df.util.SPUtils;

public class WorkManager {

    private static final String KEY_NAME = "user_key";
    /**
     * Key for the whole UserDF object, which is read and written with SPUtils' object methods
     * rather than get and put.
     */
    private static final String USER_INFO = "user";

    public static void setTokenID(Context mContext, String tokenid) {
        SPUtils.put(mContext, "tokenid", tokenid, KEY_NAME);
    }

    public static String getTokenId(Context context) {
        // The default "" is what MyApplication.getToken sees when no token is saved, and it treats
        // that as absent.
        return (String) SPUtils.get(context, "tokenid", "", KEY_NAME);
    }

    public static void setPassWord(Context mContext, String pwd) {
        SPUtils.put(mContext, "my_pwd", pwd, KEY_NAME);
    }

    public static String getPassWord(Context context) {
        return (String) SPUtils.get(context, "my_pwd", "", KEY_NAME);
    }

    public static void setUser(Context mContext, UserDF user) {
        SPUtils.putObject(mContext, USER_INFO, user, KEY_NAME);
    }

    public static UserDF getUser(Context context) {
        // The cast assumes the value under USER_INFO was written by setUser.
        return (UserDF) SPUtils.getObject(context, USER_INFO, KEY_NAME);
    }

    public static void setMiid(Context mContext, String uId) {
        SPUtils.put(mContext, "miid", uId, KEY_NAME);

    }

    public static String getMiid(Context context) {

        return (String) SPUtils.get(context, "miid", "", KEY_NAME);
    }

    public static void setUserName(Context mContext, String UserName) {
        SPUtils.put(mContext, "UserName", UserName, KEY_NAME);
    }

    public static String getUserName(Context context) {
        return (String) SPUtils.get(context, "UserName", "", KEY_NAME);
    }

    public static void setPhoneNum(Context mContext, String phoneNum) {
        SPUtils.put(mContext, "phoneNum", phoneNum, KEY_NAME);
    }

    public static String getPhoneNum(Context context) {

        return (String) SPUtils.get(context, "phoneNum", "", KEY_NAME);
    }

    public static void setAutoLogin(Context context, boolean isAutoLogin) {
        // Stored as a boolean, so the cast in isAutoLogin can unbox it.
        SPUtils.put(context, "autoLogin", isAutoLogin, KEY_NAME);
    }

    public static boolean isAutoLogin(Context mContext) {

        // Only this getter tolerates a null context, falling back to the application instance,
        // which is itself null before MyApplication.onCreate runs.
        return (boolean) SPUtils.get(mContext == null ? MyApplication.getInstance() : mContext, "autoLogin", false,
                KEY_NAME);
    }

    public static void setRememberMe(Context context, boolean isRememberMe) {
        SPUtils.put(context, "rememberMe", isRememberMe, KEY_NAME);
    }

    public static boolean isRememberMe(Context context) {
        return (boolean) SPUtils.get(context, "rememberMe", false, KEY_NAME);
    }

    /**
     * Stores an int under "first"; getFirst reads it back and uses 0 when it was never set.
     */
    public static void setFirst(Context context, int fist) {
        SPUtils.put(context, "first", fist, KEY_NAME);
    }

    public static int getFirst(Context context) {
        // The (int) cast from Object unboxes an Integer, so a value of any other type stored under
        // "first" raises ClassCastException.
        return (int) SPUtils.get(context, "first", 0, KEY_NAME);
    }
}

/*
 * Stores and reads single values in a named private SharedPreferences file, choosing the typed
 * setter or getter from the runtime class of the value or the default. Objects are Java-serialized
 * and kept as a Base64 string, so putObject and getObject go through the same string path as put
 * and get.
 */
package com.dorverel.df.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取工具，值的类型由传入的值（或默认值）决定
 */
public class SPUtils {

    public static void put(Context context, String key, Object object, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Only Integer, Boolean, Float and Long keep their type. Anything else, such as a Double
        // 1.5, is stored as its toString text "1.5" and must be read back as a String.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // null 等同于删除该键
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default must match the stored type, because SharedPreferences throws
        // ClassCastException when, for example, an int is requested for a key holding a string. A
        // null or String default reads a string.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * 保存可序列化的对象，null 删除已保存的对象
     */
    public static void putObject(Context context, String key, Object object, String fileName) {
        String value = null;
        if (object != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(object);
                oos.close();
                value = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtil.e("SPUtils", "putObject " + e.getMessage());
                // A serialization failure leaves any earlier stored value untouched instead of
                // removing it.
                return;
            }
        }
        put(context, key, value, fileName);
    }

    /**
     * 读取 putObject 保存的对象，没有或读取失败时返回 null
     */
    public static Object getObject(Context context, String key, String fileName) {
        String value = (String) get(context, key, "", fileName);
        // A missing key reads as the default, so it returns null here.
        if (value.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            LogUtil.e("SPUtils", "getObject " + e.getMessage());
            return null;
        }
    }
}

/*
 * Saves values under a key in ENVConfig.sp and reads them back for a requested class, decoding
 * only what the save encoded and falling back to the stored text otherwise.
 */
package com.dravotix.android.mcore.core.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象存入ENVConfig.sp：字符串原样保存，其他对象序列化后以Base64保存
 */
public class PersistenceUtil {

	private static final String TAG = "PersistenceUtil";

	public static void saveObjectToSharePreferences(Object object, String key) {
		String value;
		if (object instanceof String) {
			value = (String) object;
		} else {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// An object that is not Serializable makes writeObject throw; the error is logged
				// and the key keeps its previous value.
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(object);
				oos.close();
				// NO_WRAP keeps the Base64 text on one line, and the read side decodes with the
				// same flag.
				value = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
			} catch (Exception e) {
				LogUtil.e(TAG, "保存失败：" + key + " " + e);
				return;
			}
		}
		// commit writes synchronously before returning.
		ENVConfig.sp.edit().putString(key, value).commit();
	}

	/**
	 * @return 保存的对象；没有保存时为""，保存的内容不能还原成clazz时为保存的字符串
	 */
	public static Object getObjectFromSharePreferences(String key, Class<?> clazz) {
		String value = ENVConfig.sp.getString(key, "");
		// Asking for String returns the stored text as it is, even when it is Base64 of a
		// serialized object.
		if (clazz == String.class || value.equals("")) {
			return value;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
			Object object = ois.readObject();
			ois.close();
			if (clazz.isInstance(object)) {
				return object;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "读取失败：" + key + " " + e);
		}
		return value;
	}
}

/*
 * Static wrapper over a single SharedPreferences file. initSharedPreferences must run first,
 * because every other method uses the static sp. User-scoped keys get the logged-in user's nsrsbh
 * from NstApp.nsrInfo appended; with nobody logged in the plain key is used, so that entry is
 * shared. String values can carry an expiry, stored under key + ".expired_time". The boolean, int
 * and cache-date accessors never check an expiry.
 */
package com.zalneno.mobile.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalneno.mobile.hnds.app.NstApp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SharedPreferences配置读写。参数byUser为true时按用户保存：key后接当前登录纳税人识别号。
 */
public class ConfigTools {
	/**
	 * Suffix of the companion long entry that holds the absolute expiry time in epoch
	 * milliseconds.
	 */
	private static final String EXPIRED_SUFFIX = ".expired_time";
	private static SharedPreferences sp;

	public static void initSharedPreferences(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void cleanSharedPreferences() {
		// Removes every entry in the file, including user-scoped values and expiry entries.
		sp.edit().clear().commit();
	}

	private static String getKey(String key, boolean byUser) {
		if (byUser && NstApp.nsrInfo != null) {
			// Example: key "last_query" with nsrsbh "123" becomes "last_query123".
			return key + NstApp.nsrInfo.getNsrsbh();
		}
		return key;
	}

	public static String getConfigValue(String key, String defValue) {
		// 带有效期的值过期后按不存在处理
		long expired = sp.getLong(key + EXPIRED_SUFFIX, 0);
		// 0, the default when no expiry entry exists, means the value never expires. A past
		// timestamp makes the read return defValue, although the stored value is not removed.
		if (expired > 0 && expired < System.currentTimeMillis()) {
			return defValue;
		}
		return sp.getString(key, defValue);
	}

	public static String getConfigValue(String key, String defValue, boolean byUser) {
		return getConfigValue(getKey(key, byUser), defValue);
	}

	public static String getConfigValue(String key, String defValue, String userKey, boolean byUser) {
		// userKey is appended before the user suffix, giving key + userKey + nsrsbh.
		return getConfigValue(key + userKey, defValue, byUser);
	}

	public static boolean getConfigValue(String key, boolean defValue, boolean byUser) {
		return sp.getBoolean(getKey(key, byUser), defValue);
	}

	public static int getConfigValue(String key, int defValue, boolean byUser) {
		return sp.getInt(getKey(key, byUser), defValue);
	}

	public static void setConfigValue(String key, String value) {
		// A plain write removes any earlier expiry, so overwriting a value that had a lifetime
		// makes it permanent.
		sp.edit().putString(key, value).remove(key + EXPIRED_SUFFIX).commit();
	}

	public static void setConfigValue(String key, String value, boolean byUser) {
		setConfigValue(getKey(key, byUser), value);
	}

	public static void setConfigValue(String key, String value, String userKey, boolean byUser) {
		setConfigValue(key + userKey, value, byUser);
	}

	/**
	 * 保存值，expiredMills毫秒后过期
	 */
	public static void setConfigValue(String key, String value, long expiredMills) {
		// The expiry is absolute: saving with 60000 at time t makes reads after t + 60000 return
		// the default. This overload never adds the user suffix.
		sp.edit().putString(key, value)
				.putLong(key + EXPIRED_SUFFIX, System.currentTimeMillis() + expiredMills).commit();
	}

	public static void setConfigValue(String key, boolean value, boolean byUser) {
		sp.edit().putBoolean(getKey(key, byUser), value).commit();
	}

	public static void setConfigValue(String key, int value, boolean byUser) {
		sp.edit().putInt(getKey(key, byUser), value).commit();
	}

	/**
	 * 缓存时间(毫秒)按format格式化，没有缓存时用defValue
	 */
	public static String getConfigCacheDate(String key, long defValue, String format) {
		return getConfigCacheDate(key, defValue, format, false);
	}

	public static String getConfigCacheDate(String key, long defValue, String format, boolean byUser) {
		// Formats a stored long millisecond timestamp, or defValue when nothing is stored, in the
		// device's default time zone.
		return new SimpleDateFormat(format).format(new Date(sp.getLong(getKey(key, byUser), defValue)));
	}

	public static String getConfigCacheDate(String key, long defValue, boolean byUser) {
		return getConfigCacheDate(key, defValue, "yyyy-MM-dd", byUser);
	}
}

/*
 * Provides the client identity used by analytics records and by request parameters: the app key
 * from string resources, the package version name, and a device ID.
 */
package com.zalneno.mobile.common.analysis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.utils.CommonConstants;

import java.util.UUID;

public class CommonUtil {
	private static final String PREFERENCE_NAME = "maas_agent";

	public static String getAppKey(Context context) {
		return context.getString(R.string.app_key);
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string instead of null when the package lookup fails.
			return "";
		}
	}

	/**
	 * ANDROID_ID；取不到时生成一个随机ID保存下来(单独的配置文件，清除数据时不受影响)
	 */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0) {
			return id;
		}
		// When ANDROID_ID is null or empty, a fallback ID is kept in this separate preference
		// file, created once and reused after that.
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		id = sp.getString(CommonConstants.DEVICE_ID, null);
		if (id == null) {
			// The generated ID is a random UUID with its dashes removed: 32 hexadecimal
			// characters.
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so later calls read back the same ID.
			sp.edit().putString(CommonConstants.DEVICE_ID, id).commit();
		}
		return id;
	}
}

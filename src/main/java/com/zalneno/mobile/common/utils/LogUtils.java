/*
 * Thin wrappers over android.util.Log that ignore the context. String.valueOf lets a null message
 * be logged as the text "null".
 */
package com.zalneno.mobile.common.utils;

import android.content.Context;
import android.util.Log;

public class LogUtils {

	public static void d(Context context, String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(Context context, String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(Context context, String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}

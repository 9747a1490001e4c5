/*
 * Holds shared constants for the app: network timeouts, response JSON keys and codes, user-facing
 * error messages, preference keys, exception type codes, handler message IDs and week offsets.
 * ACCESS_TOKEN and userCookieStr are the only non-final fields; they start null and are shared by
 * every reader of this class.
 */
package com.zalneno.mobile.hnds.utils;

public class CommonConstants {
	/**
	 * 60 * 1000 = 60000 milliseconds, one minute.
	 */
	public static final long ONE_MINITE_MILLS = 60 * 1000;
	public static final String TAG = "NST";
	
	/**
	 * Both timeouts are in milliseconds: 30 * 1000 = 30000, thirty seconds.
	 */
	public static final int CONNECTION_TIMEOUT = 30 * 1000;
	public static final int SOCKET_TIMEOUT = 30 * 1000;
	
	public static final String DOWLOAD_FILE_NAME = "nst.apk";
	public static final String PHOTO_SUFFIX = ".png";
	public static final String THUMB_PHOTO_NAME_SUFFIX = "-thumb";
	/**
	 * Key names for the code, message and payload fields of a response body; a code equal to
	 * RESPONSE_SUCCESS_CODE marks success.
	 */
	public static final String RESPONSE_BODY_CODE = "rtnCode";
	public static final String RESPONSE_BODY_MSG = "rtnMsg";
	public static final String RESPONSE_BODY = "body";
	public static final String RESPONSE_SUCCESS_CODE = "2000";// 获取成功
	public static final String YZM_FAILURE_CODE = "2050";// 获取失败


	public static final String NETWORK_UNSTABLE = "网络不稳定，请稍侯再试";
	public static final String NETWORK_UNAVILABLE = "网络连接不可用";
	
	public static final String EXCEPTION_NO_FOUND = "";// 异常

	public static final String EXCEPTION_IOEXCEPTION = "网络不可用";
	public static final String EXCEPTION_TIME_OUT = "网络连接超时，请检查您的网络";
	

	public static final String EXCEPTION_BIZ_NOT_AVAILABLE = "远程服务不可用，请稍后再试";
	public static final String EXCEPTION_RESULT_NULL_AVAILABLE = "获取数据出现错误";
	public static final String EXCEPTION_BODY_NULL_AVAILABLE = "获取业务数据出现错误";
	public static final String EXCEPTION_PARSE_AVAILABLE = "解析数据出现错误";
	

	public static final String LAST_USER_GUIDE_VERSION = "LAST_USER_GUIDE_VERSION";
	public static final String ALREADY_SHOW_USER_GUIDE = "ALREADY_SHOW_USER_GUIDE";
	
	/**
	 * Exception type codes: -1 means no exception, and 1 to 4 each name one failure kind, so the
	 * values must stay distinct.
	 */
	public static final int TYPE_NO_EXCEPTION = -1;
	public static final int TYPE_CLIENT_PROTOCOL_EXCEPTION = 1;
	public static final int TYPE_CONNECT_TIMEOUT_EXCEPTION = 2;
	public static final int TYPE_IO_EXCEPTION = 3;
	public static final int TYPE_JSON_PARSE_EXCEPTION = 4;

	/**
	 * Static and not final, so any code can overwrite them; they stay null until set.
	 */
	public static String ACCESS_TOKEN = null;
	public static String userCookieStr = null;
	public static final String DEFAULT_URL = "";
	
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_KEY = "YOUR_APP_KEY";
	
	/**
	 * Used only as a namespace for int message IDs, which are read without creating an instance.
	 */
	public class MessageIDs {
		public final static int CHECK_VERISON = 7500;
		public final static int QUERY_WATER_YEAR = 6102;
		public final static int GO_HOME = 10000;
	}
	
	public static final String IS_EXIST_SHORTCUT = "IS_EXIST_SHORTCUT";
	public static final String ALLOW_ADD_SHORTCUT = "ALLOW_ADD_SHORTCUT";
	
	
	// 日历类型，以及相对当前一周的偏移：上上周、上一周、当前一周、下一周、下下周
	public static final String CALENDAR_TYPE = "calendarType";
	/**
	 * Offsets in weeks relative to the current week, from -2 to 2, with 0 being the current week.
	 */
	public static final int LAST_LAST_WEEK = -2;
	public static final int LAST_WEEK = -1;
	public static final int CURRENT_WEEK = 0;
	public static final int NEXT_WEEK = 1;
	public static final int NEXT_NEXT_WEEK = 2;
	public static final String DEVICE_ID = "deviceId";
	public static final String IMEI = "imei";
}

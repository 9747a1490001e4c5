/*
 * Date helpers that create a new SimpleDateFormat on each call, using the default locale and time
 * zone, so no formatter instance is shared between calls. Two fixed patterns are used, a date-only
 * one and a date-time one, and getCurrentTime() provides the "time" field of MaasAgent records.
 */
package com.zalneno.mobile.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		return getCurrentTime(TIME_FORMAT);
	}

	public static String getCurrentTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 按pattern解析时间(如 "2014-03-31 00:00:00.0")，返回 yyyy-MM-dd；无法解析时原样返回
	 */
	public static String formatTime2Normal(String time, String pattern) {
		// Null and the empty string are returned unchanged.
		if (StringUtil.isEmpty(time)) {
			return time;
		}
		try {
			// parse(String) does not need to consume the whole input. For example, "2014-03-31
			// 00:00:00.0" with pattern "yyyy-MM-dd HH:mm:ss" parses and returns "2014-03-31".
			Date date = new SimpleDateFormat(pattern).parse(time);
			return new SimpleDateFormat(DATE_FORMAT).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 按pattern解析时间，返回毫秒数；无法解析时返回0
	 */
	public static long getTimeMills(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(time).getTime();
		} catch (ParseException e) {
			// Only a ParseException maps to 0.
			return 0;
		}
	}

	/**
	 * 当前日期往前推months个月，yyyy-MM-dd
	 */
	public static String getBeforeMonths(int months) {
		Calendar c = Calendar.getInstance();
		// Calendar clamps to the end of the month: going back 1 month from the 31st of March lands
		// on the last day of February.
		c.add(Calendar.MONTH, -months);
		return new SimpleDateFormat(DATE_FORMAT).format(c.getTime());
	}

	/**
	 * 日期date(yyyy-MM-dd)往前推months个月，yyyy-MM-dd
	 */
	public static String getBeforeDateMonths(String date, int months) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		Calendar c = Calendar.getInstance();
		// Unlike formatTime2Normal, an unparseable date throws ParseException to the caller.
		c.setTime(format.parse(date));
		c.add(Calendar.MONTH, -months);
		return format.format(c.getTime());
	}
}

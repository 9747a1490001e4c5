/*
 * Holds the certificate directory path and the two-character reservation state codes.
 */
package com.zalneno.mobile.hnds.utils;

import android.os.Environment;

public class Constants {

	/**
	 * Built once when the class loads and not recomputed afterward.
	 */
	public static String SSLStoPath = Environment.getExternalStorageDirectory() + "/KOAL_CERT/";

	/**
	 * 预约申请状态
	 * 预约成功
	 */
	public static final String ReservationStateSuccess = "00";
	/**
	 * 预约申请状态
	 * 待审核
	 */
	public static final String ReservationStatePending = "01";
	/**
	 * 预约申请状态
	 * 预约失败
	 */
	public static final String ReservationStateRefused = "02";
}

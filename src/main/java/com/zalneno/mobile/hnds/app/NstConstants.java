/*
 * Holds app-wide constants: preferences file and key names, the download file name, service return
 * codes and user-facing error texts, a date format, and default social insurance rates and bases.
 */
package com.zalneno.mobile.hnds.app;

public class NstConstants {
	
	
	public static final String SHARED_PREFERENCE_NAME = "sp_nst";// ShardPreference 缓存文件名

	public static final String DOWLOAD_FILE_NAME = "ydswj.apk";	// 文件名

	public static final String KEY_LOGGED_BIZOPERATION_IDENTIFIERS = "KEY_LOGGED_BIZOPERATION_IDENTIFIERS";// SHARE缓存可记录操作标识

	public static final String APP_VERSION = "app_version";	// APP版本信息

	/**
	 * Has the same value as RTN_CODE_SUCCESS, so either name matches a success code.
	 */
	public static final String BIZ_SUCCESS = "2000";	// 业务调用成功标识2000

	public static final String RTN_CODE_SUCCESS = "2000";	// 服务返回码

	public static final String RTN_CODE_NO_DATA = "2005";	// 无数据码

	public static final String RTN_CODE_FAILED = "2010";	// 服务错误码

	public static final String RTN_CODE_SESSION_TIMEOUT = "9001";	//sessioni失效
	
	public static final String RTN_CODE_LOGIN_FORBIDDEN = "9010";	// 账号被禁用/服务器IP以及端口被禁用

	public static final String RTN_CODE_EXCEPTION = "9000";	// 服务可环境异常

	public static final String RTN_MSG_NO_EXIT = "查询的数据不存在";	// 无数据

	public static final String RTN_MSG_EXCEPTION = "调用服务出现异常，请稍后再试";	// 服务错误

	public static final String RTN_MSG_NO_RTN_CODE = "未获取到对应数据";	// 服务无结果

	public static final String RTN_MSG_NO_RTN_CODE_SEARCH = "无查询结果";	// 服务无结果

	public static final String RTN_MSG_CODE_EXCEPTION = "网络或服务出现异常，请稍后再试";	// 服务错误

	/**
	 * 60 * 1000 = 60000, an int product widened to long.
	 */
	public static final long ONE_MINITE_MILLS = 60 * 1000;	// 一分钟的毫秒数

	public static final String HEAD_LIST_TIME_FORMAT = "yyyy年MM月dd日 HH:mm";// 时间显示格式

	public static final String YZM_FAILURE_CODE = "2050";	// 校验验证码是否失败


	
	/**
	 * Unlike the others these are mutable statics, so any code may change the defaults at run
	 * time.
	 */
	public static float default_yanglao_percent=0.08f; //养老
	public static float default_yiliao_percent =0.02f; //医疗
	public static float default_shiye_percent =0.01f;  //失业
	public static float default_gongjijin_percent=0.05f; //公积金
	/**
	 * Equals the sum of the three rates above: 0.08 + 0.02 + 0.01 = 0.11.
	 */
	public static float default_shebao_percent=0.11f;
	public static int default_shebao_base=2336;
	public static int default_max_base=12615;//河南省的
}

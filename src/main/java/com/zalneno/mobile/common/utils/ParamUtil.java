/*
 * Adds the same client identity that MaasAgent records carry to a request parameter map, using the
 * key app_version_name instead of app_version. The map must be non-null and mutable, and any
 * existing entries under these keys are overwritten.
 */
package com.zalneno.mobile.common.utils;

import android.content.Context;

import com.zalneno.mobile.common.analysis.utils.CommonUtil;

import java.util.Map;

public class ParamUtil {

	/**
	 * 请求参数中加入客户端信息：应用key、版本号、设备ID
	 */
	public static void addVerifyInfo2Param(Context context, Map<String, Object> params) {
		params.put("app_key", CommonUtil.getAppKey(context));
		params.put("app_version_name", CommonUtil.getVersion(context));
		params.put("device_id", CommonUtil.getDeviceID(context));
	}
}

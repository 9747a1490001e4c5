// Stand-in for the Baidu Map SDK's engine manager (com.baidu.mapapi): offline, any non-empty key is accepted.
package com.baidu.mapapi;

import android.content.Context;
import android.text.TextUtils;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * 非空 key 即授权成功；空 key 通过 onGetPermissionState(300) 报授权失败
	 */
	public boolean init(String key, MKGeneralListener listener) {
		if (TextUtils.isEmpty(key)) {
			listener.onGetPermissionState(300);
			return false;
		}
		return true;
	}
}

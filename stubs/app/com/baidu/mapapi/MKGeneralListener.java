// Stand-in for the Baidu Map SDK's engine state listener (com.baidu.mapapi).
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}

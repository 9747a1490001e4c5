// Stand-in for the Baidu Map SDK's search result listener (com.baidu.mapapi.search).
package com.baidu.mapapi.search;

public interface MKSearchListener {

	void onGetDrivingRouteResult(MKRoute route);

	void onGetTransitRouteResult(MKRoute route);
}

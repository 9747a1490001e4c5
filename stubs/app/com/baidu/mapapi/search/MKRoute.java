// Stand-in for the Baidu Map SDK's route result (com.baidu.mapapi.search).
package com.baidu.mapapi.search;

import com.baidu.mapapi.map.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {
	List<GeoPoint> points = new ArrayList<GeoPoint>();
	List<String> steps = new ArrayList<String>();
	double distance;
	int time;

	/** 全程距离（米） */
	public int getDistance() {
		return (int) Math.round(distance);
	}

	/** 预计用时（秒） */
	public int getTime() {
		return time;
	}

	/** 各段说明，如 "向东北行驶 1.2 公里" */
	public List<String> getSteps() {
		return steps;
	}

	/** 起点、拐点、终点 */
	public List<GeoPoint> getPoints() {
		return points;
	}
}

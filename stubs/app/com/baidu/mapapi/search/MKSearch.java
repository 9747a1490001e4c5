// Stand-in for the Baidu Map SDK's route search (com.baidu.mapapi.search): computes a route offline from the two points.
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.GeoPoint;

import java.util.Locale;

/**
 * Unlike the SDK, which fetches routes from Baidu's servers and calls back later, both searches
 * here call the listener at once on the caller's thread, and init only keeps the listener and
 * reports whether a manager was given.
 */
public class MKSearch {
	private static final double EARTH_RADIUS = 6371000;
	// 米/秒：驾车 30 公里/小时，公交 15 公里/小时
	private static final double DRIVING_SPEED = 30 / 3.6;
	private static final double TRANSIT_SPEED = 15 / 3.6;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	/** 驾车：先南北、再东西的折线，结果交给 onGetDrivingRouteResult */
	public void drivingSearch(GeoPoint start, GeoPoint end) {
		GeoPoint corner = new GeoPoint(end.getLatitudeE6(), start.getLongitudeE6());
		listener.onGetDrivingRouteResult(route(DRIVING_SPEED, "", start, corner, end));
	}

	/** 公交：直线，结果交给 onGetTransitRouteResult */
	public void transitSearch(GeoPoint start, GeoPoint end) {
		listener.onGetTransitRouteResult(route(TRANSIT_SPEED, "乘公交", start, end));
	}

	private static MKRoute route(double speed, String way, GeoPoint... points) {
		MKRoute route = new MKRoute();
		route.points.add(points[0]);
		for (int i = 1; i < points.length; i++) {
			double d = distance(points[i - 1], points[i]);
			if (d >= 1) {
				route.points.add(points[i]);
				route.steps.add(String.format(Locale.CHINA, "%s向%s行驶 %.1f 公里", way, direction(points[i - 1], points[i]), d / 1000));
				route.distance += d;
			}
		}
		route.time = (int) (route.distance / speed);
		return route;
	}

	// 球面距离（haversine），米
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}

	// 八个方位之一
	private static String direction(GeoPoint a, GeoPoint b) {
		double dy = b.getLatitudeE6() - a.getLatitudeE6();
		double dx = (b.getLongitudeE6() - a.getLongitudeE6()) * Math.cos(Math.toRadians(a.getLatitudeE6() / 1E6));
		int index = (int) Math.round(Math.toDegrees(Math.atan2(dx, dy)) / 45);
		return DIRECTIONS[(index + 8) % 8];
	}
}

// Stand-in for the Baidu Map SDK's point in micro-degrees (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

public class GeoPoint {
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}

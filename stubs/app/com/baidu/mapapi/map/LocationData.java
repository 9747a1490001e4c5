// Stand-in for the Baidu Map SDK's location fix (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}

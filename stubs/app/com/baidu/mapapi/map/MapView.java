// Stand-in for the Baidu Map SDK's map view (com.baidu.mapapi.map): no tiles and no drawing; it holds the centre point and the route.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class MapView extends View {
	private GeoPoint center;
	private List<GeoPoint> route;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 地图中心（标记点） */
	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	/** 路线各点 */
	public void setRoute(List<GeoPoint> route) {
		this.route = route;
	}
}

// Stand-in for the Baidu Map SDK's map view (com.baidu.mapapi.map): no tiles, only the centre point and the route as a line.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class MapView extends View {
	private GeoPoint center;
	private List<GeoPoint> route;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff3385ff);
		paint.setStrokeWidth(6);
	}

	/** 地图中心（标记点） */
	public void setCenter(GeoPoint center) {
		this.center = center;
		invalidate();
	}

	public GeoPoint getCenter() {
		return center;
	}

	/** 路线各点 */
	public void setRoute(List<GeoPoint> route) {
		this.route = route;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (center != null) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, 10, paint);
		}
		if (route == null || route.size() < 2) {
			return;
		}
		// 路线缩放到视图内（北在上）
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (GeoPoint p : route) {
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
		}
		float scale = 0.8f * Math.min(getWidth() / (float) Math.max(maxLon - minLon, 1), getHeight() / (float) Math.max(maxLat - minLat, 1));
		float x0 = (getWidth() - scale * (maxLon - minLon)) / 2;
		float y0 = (getHeight() + scale * (maxLat - minLat)) / 2;
		for (int i = 1; i < route.size(); i++) {
			GeoPoint a = route.get(i - 1);
			GeoPoint b = route.get(i);
			canvas.drawLine(x0 + scale * (a.getLongitudeE6() - minLon), y0 - scale * (a.getLatitudeE6() - minLat),
					x0 + scale * (b.getLongitudeE6() - minLon), y0 - scale * (b.getLatitudeE6() - minLat), paint);
		}
	}
}

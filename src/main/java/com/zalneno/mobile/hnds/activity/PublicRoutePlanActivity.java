package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.GeoPoint;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.Locale;

/**
 * 办税地图路线规划界面
 */
@ActivityDesc("办税地图路线规划界面")
public class PublicRoutePlanActivity extends BaseActivity {
	// 没有定位时的起点：铜陵市中心
	private static final GeoPoint DEFAULT_START = new GeoPoint(30945000, 117812000);

	private TitleView ttlRoutPlan;//头部
	private TextView tvStart;//起点
	private TextView tvEnd;//终点
	private MapView bmapView;//地图
	private TextView tvSearchResult;//路线
	private MKSearch mkSearch;
	private GeoPoint startPoint;
	private GeoPoint endPoint;//没有坐标时为null
	private String destination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_route_plan_activity);
		init();
	}

	protected void init() {
		ttlRoutPlan = (TitleView) findViewById(R.id.ttlRoutPlan);
		tvStart = (TextView) findViewById(R.id.start);
		tvEnd = (TextView) findViewById(R.id.end);
		bmapView = (MapView) findViewById(R.id.bmapView);
		tvSearchResult = (TextView) findViewById(R.id.tvSearchResult);
		findViewById(R.id.drive).setOnClickListener(this);
		findViewById(R.id.transit).setOnClickListener(this);

		ttlRoutPlan.setLeftClickListener(this);
		ttlRoutPlan.setTitleText("路线规划");

		Intent intent = getIntent();
		destination = intent.getStringExtra(PublicTaxMapActivity.DESTINATION);
		int lat = intent.getIntExtra(PublicTaxMapActivity.DESTINATION_LAT, -1);
		int lon = intent.getIntExtra(PublicTaxMapActivity.DESTINATION_LON, -1);
		if (lat != -1 && lon != -1) {
			endPoint = new GeoPoint(lat, lon);
			bmapView.setCenter(endPoint);
		}
		// 起点：有定位用定位，否则用市中心
		if (NstApp.locationData != null) {
			startPoint = new GeoPoint((int) (NstApp.locationData.latitude * 1E6), (int) (NstApp.locationData.longitude * 1E6));
			tvStart.setText("起点：我的位置");
		} else {
			startPoint = DEFAULT_START;
			tvStart.setText("起点：铜陵市中心");
		}
		tvEnd.setText("终点：" + destination);

		mkSearch = new MKSearch();
		mkSearch.init(app.mBMapManager, searchListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drive:
		case R.id.transit:
			if (endPoint == null) {
				tvSearchResult.setText("没有该税务局的坐标，无法规划路线");
			} else if (v.getId() == R.id.drive) {
				mkSearch.drivingSearch(startPoint, endPoint);
			} else {
				mkSearch.transitSearch(startPoint, endPoint);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	MKSearchListener searchListener = new MKSearchListener() {

		@Override
		public void onGetDrivingRouteResult(MKRoute route) {
			showRoute("驾车", route);
		}

		@Override
		public void onGetTransitRouteResult(MKRoute route) {
			showRoute("公交", route);
		}
	};

	/**
	 * 显示路线：全程距离、用时和各段说明
	 */
	private void showRoute(String way, MKRoute route) {
		bmapView.setRoute(route.getPoints());
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(Locale.CHINA, "%s：全程约 %.1f 公里，约 %d 分钟\n", way, route.getDistance() / 1000f,
				Math.round(route.getTime() / 60f)));
		int i = 1;
		for (String step : route.getSteps()) {
			sb.append(i++).append(". ").append(step).append("\n");
		}
		sb.append(i).append(". 到达").append(destination);
		tvSearchResult.setText(sb.toString());
	}
}

/*
 * Shows one of four bundled HTML flow pages in a WebView, with the screen title taken from the
 * launching intent. onCreate runs init, which sets up the views and calls getInitData; that reads
 * the intent extras and hands them to queryDetail. queryDetail picks the asset page from the
 * "index" extra.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.HashMap;
import java.util.Map;

@ActivityDesc(value = "办税流程详情页面")
public class HomeFlowDetailActivity extends BaseActivity {

	private WebView wvNr;
	int zsbh = 0;

	private TitleView ttvTitle;
	private TextView tvArticleTitle;
	private TextView tvDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_flow_detail_activity);
		init();

	}

	private void init() {
		ttvTitle = (TitleView) findViewById(R.id.tvTitle);
		ttvTitle.setLeftClickListener(this);
		wvNr = (WebView) findViewById(R.id.webview);
		// JavaScript is switched on here, before queryDetail calls loadUrl, so scripts in the
		// asset page can run on its first load.
		wvNr.getSettings().setJavaScriptEnabled(true);// 设置javascript得权限
		getInitData();

	}

	private void getInitData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		ttvTitle.setTitleText(title);
		String zljm = intent.getStringExtra("zljm");
		String zskz = intent.getStringExtra("zskz");
		queryDetail(zskz, zljm);
	}

	private void queryDetail(String zskz, String zljm) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("zljm", zljm);
		param.put("zskz", zskz);
		// setBackgroundColor gives the view a background drawable, so getBackground on the next
		// line has one to return. The pair lets whatever lies behind the WebView show through.
		wvNr.setBackgroundColor(Color.TRANSPARENT);
		wvNr.getBackground().setAlpha(0);
		// A missing "index" extra counts as 0 and loads flow1.htm, and 2 loads flow3.htm. Any
		// value outside 0 to 3 loads nothing, which leaves the WebView blank.
		switch (getIntent().getIntExtra("index", 0)) {
		case 0:
			wvNr.loadUrl("file:///android_asset/flow1.htm");
			break;
		case 1:
			wvNr.loadUrl("file:///android_asset/flow2.htm");
			break;
		case 2:
			wvNr.loadUrl("file:///android_asset/flow3.htm");
			break;
		case 3:
			wvNr.loadUrl("file:///android_asset/flow4.htm");
			break;

		default:
			break;
		}
	}

}

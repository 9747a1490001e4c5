/*
 * Shows a grid of calculator tools and opens the matching calculator screen when a cell is tapped.
 * itemImages and itemNames are parallel arrays handed to CommonGridAdapter, so index i of each
 * describes grid cell i. init must run after setContentView because it looks the GridView up in
 * that layout. Tapping position 0 opens the tax calculator and position 1 opens the late-payment
 * calculator.
 */
package com.zalneno.mobile.hnds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.CommonGridAdapter;
import com.zalneno.mobile.hnds.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonToolsActivity extends Activity {
	/**
	 * Parallel to itemNames. Adding a tool needs an entry at the same index in both arrays and a
	 * matching case in ItemClickListener.
	 */
	private int[] itemImages = { R.drawable.gsjs, R.drawable.znjjs };
	private int[] itemNames = { R.string.commontools_title_taxcalculator,
			R.string.commontools_title_delaypaymentcalculator};
	private GridView commontoolsGridview;
	List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commontools_main_activity);
		init();
	}

	private void init() {
		commontoolsGridview = (GridView) findViewById(R.id.commontoolsGridview);
		adapter = new CommonGridAdapter(this, itemImages, itemNames);
		commontoolsGridview.setAdapter(adapter);
		commontoolsGridview.setOnItemClickListener(new ItemClickListener());
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Positions at or past the number of names are ignored. With the current two names,
			// positions 0 and 1 both have cases, so the default toast is reached only if names are
			// added without a matching case.
			if (pos < itemNames.length) {
				switch (pos) {
				case 0:// 税款计算器
					Intent inCompute = new Intent(CommonToolsActivity.this,PublicComputeActivity.class);
					startActivity(inCompute);
					break;
				case 1:// 滞纳金计算器
					Intent overdueIntent = new Intent(CommonToolsActivity.this,PublicOverdueFineActivity.class);
					startActivity(overdueIntent);
					break;
				default:
					DialogUtil.toast(getApplicationContext(), "功能暂未开通，敬请期待！");
					break;
				}
			}
		}
	}
}

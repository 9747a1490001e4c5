/*
 * Pages through the latest laws list from the zxfgService getZxfgList call, filtered by the
 * keyword in the search box. onCreate posts an event, wires the views in init, then queries page
 * 1. The callback either adds the returned rows or replaces them, depending on the reload field
 * that the refresh paths set before each query. Tapping a row opens HomeDetailWebActivity with
 * that row's id and the FG module. Searching clears the rows and restarts paging, but only for a
 * keyword that is not blank.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.LogUtils;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.LastLawsAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.GetNewLawsResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.utils.UIUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新法规列表页
 * 
 */
@ActivityDesc(value = "最新法规列表页")
public class HomeLatestLawsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener {

	public final static String DATE = "date";
	public final static String TITLE = "titel";
	public final static String CONTENT_URL = "contentUrl";
	public final static String SELECTID = "id";

	protected static final String TAG = HomeTaxNoticeActivity.class
			.getSimpleName();

	private BaseAdapter adapter;

	private List<GetNewLawsResult.NewLawsInfo> listData = new ArrayList<GetNewLawsResult.NewLawsInfo>();
	private boolean reload = false;

	private TitleView ttlNotice;

	private EditText etSearchText;

	/**
	 * Key under which ConfigTools looks up the date shown as the list's last update time.
	 */
	private final static String CACHE_KEY = HomeLatestLawsActivity.class
			.getName() + ".NOTICE_LIST";
	private HeadUpdateListView lvNoticeList;

	private boolean isFistLoad = true;
	private boolean hadLoadRemoteData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_lastestlaw_activity);
		// Posts one event when the screen opens; the callback posts a second one after each load
		// without an exception.
		EventUtil.postEvent(this, "10700");
		init();
		// Must run after init, because query reads etSearchText, which init assigns.
		query(1, NstApp.pageSize);
	}

	protected void init() {

		ttlNotice = (TitleView) findViewById(R.id.ttlNotice);
		lvNoticeList = (HeadUpdateListView) findViewById(R.id.lvNoticeList);
		ttlNotice.setLeftClickListener(this);
		((Button) findViewById(R.id.btnSearch)).setOnClickListener(this);
		etSearchText = (EditText) findViewById(R.id.etSearchText);
		UIUtil.hideSoftInput(this, etSearchText);

		adapter = new LastLawsAdapter(this, listData);
		lvNoticeList.setAdapter(adapter);
		// The last-updated label uses ConfigTools' result for CACHE_KEY, formatted as year, month,
		// day, hour and minute, with the current time also supplied.
		lvNoticeList.setLastUpdatedTime(ConfigTools.getConfigCacheDate(
				CACHE_KEY, System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
		lvNoticeList.setOnItemClickListener(this);
		lvNoticeList.setOnRefreshListener(this);

	}

	private void initdata() {
		for (int i = 0; i < 3; i++) {
			GetNewLawsResult.NewLawsInfo info = new GetNewLawsResult.NewLawsInfo();
			info.setPublish_time("2013-12-18");
			info.setTitle("关于铁路运输和邮政业营业公告");
			listData.add(info);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void query(int pageNum, int pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNum + "");
		params.put("pageSize", pageSize + "");
		// Every query sends the search box as typed and untrimmed, including paging and pull-down
		// refresh. Editing the box without pressing search still changes what the next refresh
		// fetches.
		params.put("keyword", etSearchText.getText().toString());
		new LogicTask(callBack, HomeLatestLawsActivity.this, lvNoticeList)
				.execute(new Request(NstApp.url, "zxfgService", "getZxfgList",
						params));
	}

	LogicCallback<GetNewLawsResult> callBack = new LogicCallback<GetNewLawsResult>() {

		@Override
		public void onComplete(GetNewLawsResult result) {
			// A null result is ignored, and an exception result only shows its message; neither
			// one changes the rows.
			if (result != null) {
				if (result.hasException()) {
					DialogUtil
							.alert(HomeLatestLawsActivity.this, result
									.getRtnMsg());
				} else {
					EventUtil.postEvent(HomeLatestLawsActivity.this, "10701");
					// When reload is false, the page is added after the rows already shown.
					if (reload) {
						listData.clear();
					}
					updateDate(result);
				}
			}
		}

	};

	@Override
	public void onRefresh() {
		// Pull-down refresh asks for page 1 in place of the rows shown.
		reload = true;
		query(1, NstApp.pageSize);

	}

	/**
	 * Adds the returned rows and passes the server total to the list's load-more state. A null
	 * result or null list leaves everything as it is.
	 */
	protected void updateDate(GetNewLawsResult result) {
		if (result != null && result.getList() != null) {
			listData.addAll(result.getList());
			adapter.notifyDataSetChanged();
			lvNoticeList.refreshLoadMoreState(result.getTotal());
		}
	}

	@Override
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		// Called by the list's paging with the page to fetch and whether the rows are to be
		// replaced.
		LogUtils.d(this, TAG, "下拉刷新分页获取操作:currentPage=" + currentPage + "pageSize="
				+ pageSize);
		this.reload = reload;
		query(currentPage, pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(HomeLatestLawsActivity.this,
				HomeDetailWebActivity.class);
		// Positions reported by the list are one ahead of the indices in listData, so position 1
		// opens the first row's id.
		intent.putExtra(SELECTID, listData.get(position - 1).getId());
		intent.putExtra(HomeDetailWebActivity.MK, HomeDetailWebActivity.FG);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibTitleLeft:
			// The search box is emptied before the screen is finished through onKeyDown.
			etSearchText.setText("");
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.btnSearch:
			String keyword = etSearchText.getText().toString();
			// A keyword that is blank after trimming only shows a toast. Otherwise the rows are
			// cleared and drawn empty at once, paging restarts, and page 1 is fetched. The
			// untrimmed text is what query sends.
			if (!StringUtil.isEmpty(keyword.trim())) {
				listData.clear();
				adapter.notifyDataSetChanged();
				lvNoticeList.resetPageState();
				query(1, NstApp.pageSize);
			} else {
				DialogUtil.toast(HomeLatestLawsActivity.this, "请输入搜索关键字");
			}
			break;
		default:
			break;
		}
	}
}

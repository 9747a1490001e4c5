/*
 * Lists tax notices page by page with an optional keyword search, and opens a tapped notice in
 * HomeDetailWebActivity. Every load goes through query, which sends the page number, page size and
 * current search text to swggService getSwggList. callBack receives the reply and clears listData
 * first when reload is set; updateDate then appends the rows and passes the server total to the
 * list's load-more state. The list view asks for pages through onRefresh(currentPage, pageSize,
 * reload). A search clears the list, resets paging and requests page 1.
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
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.PublicNoticeAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.GetTaxNoticeResult;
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
 * 公告列表界面
 */
@ActivityDesc("税务公告页面")
public class HomeTaxNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener {
	
	protected static final String TAG = HomeTaxNoticeActivity.class.getSimpleName();
	
	/**
	 * Backing list of PublicNoticeAdapter. It holds every page loaded so far, in order, so each
	 * change must be followed by notifyDataSetChanged.
	 */
	private List<GetTaxNoticeResult.TaxNoticeInfo> listData = new ArrayList<GetTaxNoticeResult.TaxNoticeInfo>(); // 公告列表数据
	
	private TitleView ttlNotice;
	private HeadUpdateListView lvNoticeList;
	private BaseAdapter adapter;
	private EditText etSearchText;

	/**
	 * Set in onRefresh and read only when a reply reaches callBack. When true, that reply replaces
	 * the list instead of extending it.
	 */
	private boolean reload = false; // 刷新标识
	private boolean isFistLoad=true;
	private boolean hadLoadRemoteData=false;
	public static final String SELECTID = "id";
	public static final String CONTENT_URL = "contentUrl";

	private static final String CACHE_KEY = HomeTaxNoticeActivity.class.getName()
			+ ".NOTICE_LIST";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_notice_activity);
		EventUtil.postEvent(this,"10600");
		init();
		// The first page is requested at once, while the search box is still empty.
		query(1,NstApp.pageSize);
	}

	/**
	 * 完成界面控件的初始化
	 */
	protected void init() {
		ttlNotice = (TitleView) findViewById(R.id.ttlNotice);
		lvNoticeList = (HeadUpdateListView) findViewById(R.id.lvNoticeList);
		ttlNotice.setLeftClickListener(this);
		((Button)findViewById(R.id.btnSearch)).setOnClickListener(this);
		etSearchText = (EditText)findViewById(R.id.etSearchText);
		UIUtil.hideSoftInput(this, etSearchText);
		adapter = new PublicNoticeAdapter(this, listData);
		lvNoticeList.setAdapter(adapter);
		lvNoticeList.setLastUpdatedTime(ConfigTools.getConfigCacheDate(
				CACHE_KEY, System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
		lvNoticeList.setOnItemClickListener(this);
		lvNoticeList.setOnRefreshListener(this);

	}
	private void initdata() {
		for(int i=0;i<2;i++){
			GetTaxNoticeResult.TaxNoticeInfo noticeInfo = new GetTaxNoticeResult.TaxNoticeInfo();
			noticeInfo.setTitle("关于'营改增'试点后部分营业税征收品目停止使用的温馨提示");
			noticeInfo.setPublish_time("2013-10-08 18:13");
			listData.add(noticeInfo);
		}
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		
		
	}

	/**
	 * 初始化请求的条件
	 * 
	 * @param pageNum
	 * @param pageSize
	 */
	private void query(int pageNum, int pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		

		// Page values are sent as strings; for example, page 2 with size 10 sends pageNo "2" and
		// pageSize "10".
		params.put("pageNo", pageNum + ""); // 页码
		params.put("pageSize", pageSize + ""); // 每页条数
		// The keyword is read on every call, so later pages stay filtered by whatever the box
		// holds at that moment.
		params.put("keyword", etSearchText.getText().toString()); // 搜索参数
		new LogicTask(callBack, this, lvNoticeList)
				.execute(new Request(NstApp.url,"swggService","getSwggList",params));

	}

	@Override
	public void onRefresh() {

	}

	/**
	 * 更新指定列表的数据，并判断滚动加载的状态。
	 * 
	 * @param result
	 */
	protected void updateDate(GetTaxNoticeResult result) {
		// A null result or a null list changes neither the rows nor the load-more state.
		if (result != null && result.getList() != null) {
			listData.addAll(result.getList());
			adapter.notifyDataSetChanged();
			lvNoticeList.refreshLoadMoreState(result.getTotal());
		}
	}

	@Override
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		// The flag is stored before the request is sent, so callBack applies it to this reply.
		this.reload = reload;
		query(currentPage, pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,HomeDetailWebActivity.class);
		// The list position is reduced by one before indexing listData, so position 1 opens the
		// first notice.
		intent.putExtra(SELECTID, listData.get(position-1).getId());
		intent.putExtra(HomeDetailWebActivity.MK, HomeDetailWebActivity.GG);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ibTitleLeft:
				etSearchText.setText("");
                // Clears the search text, then passes a back key with no event to onKeyDown.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
			case R.id.btnSearch:
				String keyword=etSearchText.getText().toString();
				// A keyword that is empty after trimming only shows a toast. Otherwise the old
				// rows and paging state are dropped and page 1 is queried. query reads the box
				// again without trimming, so "  vat " passes this check and is sent with its
				// spaces.
				if(!StringUtil.isEmpty(keyword.trim())){
					listData.clear();
					adapter.notifyDataSetChanged();
					lvNoticeList.resetPageState();
					query(1,NstApp.pageSize);
				}else{
					DialogUtil.toast(this, "请输入搜索关键字");
				}
				break;
		}

	}
	LogicCallback<GetTaxNoticeResult> callBack = new LogicCallback<GetTaxNoticeResult>() {
		@Override
		public void onComplete(GetTaxNoticeResult result) {
			if(result != null){
				// An error keeps the current rows and shows the server message in a dialog. A null
				// result does nothing.
				if(result.hasException()) {
					DialogUtil.alert(HomeTaxNoticeActivity.this, result.getRtnMsg()) ;
				}else{
					EventUtil.postEvent(HomeTaxNoticeActivity.this,"10601");
					if (reload)
						listData.clear();
					updateDate(result);
				}
			}

		}
	};


}

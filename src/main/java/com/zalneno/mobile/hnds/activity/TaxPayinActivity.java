/*
 * Shows the taxpayer's payment records in a pull-to-refresh list, loaded page by page from a
 * remote service. Every load goes through query, which stores the page in the static
 * currentQueryPageNum and sends a request; its result arrives in callback. On success, callback
 * clears listData when reload or isFistLoad is set, and updateList then appends the new rows and
 * refreshes the adapter. List gestures arrive in the three-argument onRefresh, and a session
 * timeout opens the login screen, after which a successful login repeats the query. Tapping a row
 * opens the detail screen, and the title's right button opens the search screen.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.DateUtils;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.common.utils.LogUtils;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.AdapterFactory;
import com.zalneno.mobile.hnds.adapter.ListBaseAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.TaxPayinInfo;
import com.zalneno.mobile.hnds.model.TaxPayinResult;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.TitleView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc("纳税信息页面")
public class TaxPayinActivity extends BaseActivity implements AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener{
	protected static final String TAG = TaxPayinActivity.class.getSimpleName();
	private final static String CACHE_KEY = TaxPayinActivity.class.getName() + ".PAYIN_LIST";
	private static final int PAYIN_CYCLE_MONTHS = 3;//一次查询覆盖的月数
	private static final int REQUEST_CODE_PAYIN_LOGIN = 0x37;
	public static final String METHOD_LIST = "queryYjkxxFordzswj";
	public static final String SERVICE_LIST = "QlskkpService";
	public static final String SELECT_OBJ = "select_obj";
	/**
	 * Static, so every instance of this activity shares it and it outlives any one of them; query
	 * writes it before each request and callback reads it to label the date range.
	 */
	private static int currentQueryPageNum = 1;
	private TextView tvPayinDate;//纳税数据查询的时间段 3个月
	private TitleView ttlPayin;
	private HeadUpdateListView lvList;
	private ListBaseAdapter<TaxPayinInfo> adapter;
	private List<TaxPayinInfo> listData = new ArrayList<TaxPayinInfo>();
	/**
	 * Set from the list's paged refresh callback; when true, the next successful result replaces
	 * listData instead of being appended to it.
	 */
	private boolean reload = false;
	/**
	 * Stays true until the first successful result, which clears listData whatever reload says.
	 */
	private boolean isFistLoad = true;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_payin);
		
		EventUtil.postEvent(this, "30801");
		
		init();
	}

	protected void init() {
		tvPayinDate = (TextView) findViewById(R.id.tvPayinDate);
		ttlPayin = (TitleView) findViewById(R.id.ttlPayin);
		lvList = (HeadUpdateListView) findViewById(R.id.lvList);

		lvList.setButtonText("更早缴款数据");
		ttlPayin.setLeftClickListener(this);
		ttlPayin.setRightClickListener(this);

		adapter = AdapterFactory.getInstance().getTaxPayinAdapter(this, listData, true);
		lvList.setAdapter(adapter);
		String currentCacheDate = ConfigTools.getConfigCacheDate(CACHE_KEY,System.currentTimeMillis(),"yyyy年MM月dd日 HH:mm", true); 
		lvList.setLastUpdatedTime(currentCacheDate);
		lvList.setOnItemClickListener(this);
		lvList.setOnRefreshListener(this);
		
		initData();
	}

	/**
	 * This sends one request, page 1. Afterwards currentQueryPageNum is 1.
	 */
	private void initData() {
		//请求最新数据
		query(1);
	}

	/**
	 * 重新查询当前页的数据，参数未使用
	 */
	private void loadCache(boolean canShowLoadMore) {
		query(currentQueryPageNum);
	}

	/**
	 * Set only in callback's success branch, in the same step that sets isFistLoad to false.
	 */
	private boolean hadLoadRemoteData = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the current page only while remote data has loaded and isFistLoad is still
		// true.
		if(this.hadLoadRemoteData && this.isFistLoad){
			loadCache(true);
		}
	}

	/**
	 * 设置页面缴款数据查询的时间段
	 */
	private void setTimeViewText() {
		try {
			// Uses the cached date for CACHE_KEY as the end of the range and goes
			// PAYIN_CYCLE_MONTHS months back for the start; either kind of ParseException leaves
			// the label unchanged.
			String date = ConfigTools.getConfigCacheDate(CACHE_KEY,System.currentTimeMillis(), true);
			String dateStart = DateUtils.getBeforeDateMonths(date, PAYIN_CYCLE_MONTHS);
			tvPayinDate.setText(dateStart + " 至 " + date + " 的缴款数据");
		} catch (ParseException e) {
			LogUtils.e(this,TAG, e.getMessage(),e);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 远程应缴款数据查询的回调
	 */
	LogicCallback<TaxPayinResult> callback = new LogicCallback<TaxPayinResult>() {

		@Override
		public void onComplete(TaxPayinResult result) {
			if (result != null) {
				if (result.hasException()) {
					DialogUtil.alert(TaxPayinActivity.this, result.getRtnMsg());
				} else if (result.hasSessionTimeout()) {
					Intent in = new Intent(TaxPayinActivity.this,
							LoginActivity.class);
					startActivityForResult(in, REQUEST_CODE_PAYIN_LOGIN);
				} else {
					String currentDate = DateUtils.getCurrentTime("yyyy-MM-dd");
					//查询了第几次，就要增加几个三个月
					String lastDate = DateUtils.getBeforeMonths(currentQueryPageNum * PAYIN_CYCLE_MONTHS);
					// With currentQueryPageNum 2, lastDate is 6 months before today, so the label
					// spans six months up to currentDate.
					tvPayinDate.setText(lastDate + " 至 " + currentDate + " 的缴款数据");
					TaxPayinActivity.this.hadLoadRemoteData = true;
					if(reload){
						// 清除之前页面的数据
						listData.clear();
					}
					if(isFistLoad){
						listData.clear();
						isFistLoad = false;
					}
					//手动设置总数
					result.setTotal("1000");
					// updateList passes this total of 1000 to refreshLoadMoreState, so the
					// load-more state is judged from that fixed figure.
					updateList(result);
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login the request is repeated: page 1 if the list was reloading,
		// otherwise the page last queried.
		if (requestCode == REQUEST_CODE_PAYIN_LOGIN && resultCode == RESULT_OK) {
			if(reload){
				query(1);
			}else{
				query(currentQueryPageNum);
			}
		}
	}

	private void updateList(TaxPayinResult result) {
		if (result != null && 
				result.getList() != null) {
			listData.addAll(result.getList());
			adapter.notifyDataSetChanged();
			
			//刷新HeadUpdateListView状态，如果还有数据，则恢复显示加载更多按钮，
			//续查下一页数据。如果没有数据，加载更多的不显示状态
			lvList.refreshLoadMoreState(result.getTotal());
		}
	}

	/**
	 * The no-argument refresh does nothing here; loading happens only in the paged overload below.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		LogUtils.d(this,TAG, "下拉刷新分页获取操作:" + "currentPage=" + currentPage + "pageSize=" + pageSize);
		// Stored so that callback, running after the response arrives, knows whether to clear
		// listData.
		this.reload = reload;
		query(currentPage);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.ibTitleRight){
			Intent intent = new Intent(this,TaxPayinSearchActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,TaxPayinDetailActivity.class);
		// List positions are offset by one, so position 1 maps to listData index 0.
		intent.putExtra(SELECT_OBJ, listData.get(position - 1));
		startActivity(intent);
	}
	
	/**
	 * 远程限缴款数据查询
	 */
	private void query(int pageNum) {
		
		// Set before sending so that callback, which runs later, sees the page that was requested.
		currentQueryPageNum = pageNum;
		
		Map<String, Object> param = new HashMap<String, Object>();
		// Without taxpayer info, the request carries only pageNo.
		if (NstApp.nsrInfo != null) {
			param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
		}
		
		param.put("pageNo", currentQueryPageNum + "");
		
		new LogicTask<TaxPayinResult>(callback, this, lvList)
		.execute(new Request(NstApp.url, SERVICE_LIST,
				METHOD_LIST, param));
	}

}

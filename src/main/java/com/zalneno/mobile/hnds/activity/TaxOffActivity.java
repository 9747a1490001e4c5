/*
 * Lists TaxOffResult.TaxOffInfo records for the taxpayer in NstApp.nsrInfo, between two dates
 * picked with buttons that start at one month ago and today. Every load goes through query(),
 * which builds the request from the taxpayer id, the two button texts and the page, then runs it
 * in a LogicTask. The shared callback shows an alert on error, opens LoginActivity on session
 * timeout, or adds the rows to the list that the adapter reads. The reload flag must be set before
 * each query, because it tells the callback whether to clear the list first. Tapping a row opens
 * TaxOffDetailActivity with that record.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.DateUtils;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.TaxOffResult;
import com.zalneno.mobile.hnds.utils.DateDialog;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc("税收优惠列表")
public class TaxOffActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		HeadUpdateListView.OnRefreshListener, DateDialog.InDateDialog {
	
	/**
	 * Both flags are handed to the shared DateDialog before it opens, and callback() compares
	 * against them to choose which button gets the picked date.
	 */
	public static final int FPRQQ = 1;	//发票日期起
	public static final int FPRQZ = 2;	//发票日期至
	public static final String SELECT_OBJ = "select_obj";
	/**
	 * Lets onActivityResult tell the login screen's result apart from other results.
	 */
	private static final int REQUEST_CODE_TAX_OFF_LOGIN = 0x333;
	private static final String TAG = TaxOffActivity.class.getSimpleName();
	private static final String CACHE_KEY = TaxPayinSearchActivity.class.getName() + ".PAYIN_LIST";
	private Button btnSqrqq;
	private Button btnSqrqz;
	private Button btnQuery;
	private TitleView ttlInvoicePurchase;
	private HeadUpdateListView lvList;
	private DateDialog dateDialog;
	private MyAdapter adapter;
	/**
	 * Shared by the callback, the adapter and onItemClick, so adapter positions are indexes into
	 * this list.
	 */
	private List<TaxOffResult.TaxOffInfo> list = new ArrayList<TaxOffResult.TaxOffInfo>();
	/**
	 * When true, the next successful response replaces the list instead of being appended to it.
	 * It is set by the onRefresh calls and stays as set until the next one.
	 */
	private boolean reload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_off);
		init();
	}

	private void init() {
		dateDialog = new DateDialog(this);
		ttlInvoicePurchase = (TitleView) findViewById(R.id.ttlInvoicePurchase);
		ttlInvoicePurchase.setLeftClickListener(this);
		
		btnSqrqq = (Button) findViewById(R.id.btnSqrqq);
		btnSqrqz = (Button) findViewById(R.id.btnSqrqz);
		// The texts are built as year-month-day with no zero padding, because Calendar.MONTH
		// counts from 0 and needs the +1. Month 9, day 5 shows as "-9-5", not "-09-05".
		Calendar canlendar = Calendar.getInstance();
		// 起始日期为一个月前
		Calendar monthAgo = Calendar.getInstance();
		// Calendar.add clamps the day, so the 31st of a month moves to the last day of a shorter
		// previous month.
		monthAgo.add(Calendar.MONTH, -1);
		btnSqrqq.setText(monthAgo.get(Calendar.YEAR) + "-" + (monthAgo.get(Calendar.MONTH) + 1)
				+ "-" + monthAgo.get(Calendar.DAY_OF_MONTH));
		btnSqrqz.setText(canlendar.get(Calendar.YEAR) + "-" + (canlendar.get(Calendar.MONTH) + 1)
				+ "-" + canlendar.get(Calendar.DAY_OF_MONTH));
		
		// The dialog is shared, so each button sets its own flag before showing it, or the picked
		// date would land on the wrong button.
		btnSqrqq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.setCallback(FPRQQ, TaxOffActivity.this);
				dateDialog.dShow();
			}
		});
		btnSqrqz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.setCallback(FPRQZ, TaxOffActivity.this);
				dateDialog.dShow();
			}
		});
		btnQuery = (Button) findViewById(R.id.btnQuery);
		btnQuery.setOnClickListener(this);
		
		lvList = (HeadUpdateListView) findViewById(R.id.lvList);
		adapter = new MyAdapter();
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(this);
		lvList.setOnRefreshListener(this);
		// Loads the first page when the screen opens. reload is false, but the list is still
		// empty, so appending gives the same result as replacing.
		onRefresh(1, NstApp.pageSize, false);	
	}
	
	
	private void query(int pageNum, int pageSize) {
		Map<String, Object> param = new HashMap<String, Object>();
		// When nsrInfo is null the map stays empty, and the request is still sent with no
		// parameters.
		if (NstApp.nsrInfo != null) {
			param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
			// The dates are sent exactly as the buttons show them, whether set here or by the
			// DateDialog callback.
			param.put("dateBegin", btnSqrqq.getText());
			param.put("dateEnd", btnSqrqz.getText());
			param.put("pageNo", pageNum + "");			
			param.put("pageSize", pageSize + "");
		}
		Request request = new Request(NstApp.url, "SscxService", "queryJmzgxx", param); 
		new LogicTask<TaxOffResult>(callback, this, lvList).execute(request);
	}
	
	/**
	 * A null result is ignored. The exception check runs before the timeout check, so a result
	 * with both flags only shows the alert.
	 */
	LogicCallback<TaxOffResult> callback = new LogicCallback<TaxOffResult>() {

		@Override
		public void onComplete(TaxOffResult result) {
			if (result != null) {
				if(result.hasException()){
					DialogUtil.alert(TaxOffActivity.this, result.getRtnMsg());
				} else if(result.hasSessionTimeout()){
					Intent in = new Intent(TaxOffActivity.this, LoginActivity.class);
					startActivityForResult(in, REQUEST_CODE_TAX_OFF_LOGIN);
				} else {
					// A refresh or a new query clears the list so page 1 replaces the old rows. A
					// load-more keeps them, and the new page is appended.
					if (reload) {
						list.clear();
					}
					
					updateList(result);
				}
			}
		}
	};
	
	private void updateList(TaxOffResult result) {
		// A missing page list returns early, without notifying the adapter or updating the list's
		// load-more state.
		if (result == null || result.getList() == null) {
			return;
		}
		
		list.addAll(result.getList());
		adapter.notifyDataSetChanged();
		lvList.refreshLoadMoreState();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-down always restarts at page 1 and replaces the rows.
		reload = true;
		query(1, NstApp.pageSize);
	}
	
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		// The list view passes the page to load and whether to replace the rows.
		this.reload = reload;
		query(currentPage, pageSize);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TaxOffDetailActivity.class);
		intent.putExtra(SELECT_OBJ, list.get(position - 1)); // 列表带头部视图，position需减1
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnQuery:
			// The list's paging is reset before querying page 1 with reload on, so the new date
			// range replaces the old rows.
			lvList.resetPageState();
			onRefresh(1, NstApp.pageSize, true);
			break;
		case R.id.ibTitleLeft:
			// A null event is safe here, because the KEYCODE_BACK branch of onKeyDown never reads
			// it.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		}
	}

	@Override
	public void callback(int flag, String date) {
		// Any flag other than FPRQQ or FPRQZ is ignored.
		if (flag == FPRQQ) {
			btnSqrqq.setText(date);
		} else if (flag == FPRQZ) {
			btnSqrqz.setText(date);
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login re-queries, from page 1 in place of the rows shown. A cancelled
		// login leaves the screen as it is.
		if (requestCode == REQUEST_CODE_TAX_OFF_LOGIN && resultCode == RESULT_OK) {
			lvList.resetPageState();
			onRefresh(1, NstApp.pageSize, true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		switch (keyCode) {
		// Back always finishes and is reported as handled. Every other key goes to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			isConsumed = true;
			break;
		}
		return isConsumed ? isConsumed : super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Holds a row's views as the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHold{
		TextView tvZsxm;
		TextView tvZspm;
		TextView tvIndate;
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			// A row is inflated only when there is nothing to recycle. Otherwise the holder stored
			// in its tag is reused.
			if (convertView == null) {
				convertView = View.inflate(TaxOffActivity.this, R.layout.tax_off_list_item, null);
				hold = new ViewHold();
				hold.tvZsxm = (TextView) convertView.findViewById(R.id.tvZsxm);
				hold.tvZspm = (TextView) convertView.findViewById(R.id.tvZspm);
				hold.tvIndate = (TextView) convertView.findViewById(R.id.tvIndate);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			
			TaxOffResult.TaxOffInfo info = list.get(position);
			hold.tvZsxm.setText(info.getZsxm_mc());
			hold.tvZspm.setText(info.getZspm_mc());
			String format = "yyyy-MM-dd";
			// Both validity dates are shown as yyyy-MM-dd and joined with " 至 " into one range.
			String begin = DateUtils.formatTime2Normal(info.getJmyxq_q(), format);
			String end = DateUtils.formatTime2Normal(info.getJmyxq_z(), format);
			hold.tvIndate.setText(begin + " 至 " + end);
			return convertView;
		}
		
	}
	
}

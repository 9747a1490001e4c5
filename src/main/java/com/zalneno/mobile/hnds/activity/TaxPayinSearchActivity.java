/*
 * Lets the user pick a start and end date and lists, page by page, the payment records between
 * them from a remote service. Both date buttons open one shared DateDialog, and its callback
 * writes the chosen date into the button that matches the flag. The button texts themselves form
 * the query's date range. Each load goes through query, and the response lands in callback and
 * then updateList, which appends to the list unless reload was set. The query button and a
 * successful re-login both reset paging and fetch page 1 as a reload; tapping a row opens the
 * detail screen.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.TaxPayinAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.TaxPayinInfo;
import com.zalneno.mobile.hnds.model.TaxPayinResult;
import com.zalneno.mobile.hnds.utils.DateDialog;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 纳税信息查询页面
 *
 */
@ActivityDesc("缴税信息查询页面")
public class TaxPayinSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener, DateDialog.InDateDialog {
	private static final String TAG = TaxDeclareQueryActivity.class.getSimpleName();
	private TitleView ttlInvoicePurchase;
	private Button btnSqrqq, btnSqrqz, btnQuery;
	private HeadUpdateListView lvList;
	private List<TaxPayinInfo> list = new ArrayList<TaxPayinInfo>();
	private TaxPayinAdapter adapter;
	private final static String CACHE_KEY = TaxPayinSearchActivity.class.getName() + ".PAYIN_LIST";
	/**
	 * Set by both onRefresh overloads before querying; when it is true, callback clears list
	 * before appending.
	 */
	private boolean reload = false;
	private DateDialog dateDialog;
	private static final int REQUEST_CODE_PAYIN_SEARCH_LOGIN = 0x333;
	public static final String SELECT_OBJ = "select_obj";
	/**
	 * Flags passed to DateDialog.setCallback and returned in callback, telling which button
	 * receives the picked date.
	 */
	public static final int FPRQQ = 1;
	public static final int FPRQZ = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_invoice_purchase_activity);

		init();
	}

	private void init() {
		dateDialog = new DateDialog(this);

		ttlInvoicePurchase = (TitleView) findViewById(R.id.ttlInvoicePurchase);
		ttlInvoicePurchase.setLeftClickListener(this);
		ttlInvoicePurchase.setTitleText(getString(R.string.taxservice_title_nsxx));

		btnSqrqq = (Button) findViewById(R.id.btnSqrqq);
		btnSqrqz = (Button) findViewById(R.id.btnSqrqz);
		
		// Calendar.MONTH is zero-based, so +1 gives the month number. The start is one month back:
		// for example, on 31 May the end reads 5-31 and the start 4-30. No field is zero-padded.
		Calendar canlendar = Calendar.getInstance();
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.MONTH, -1);
		btnSqrqq.setText(monthAgo.get(Calendar.YEAR) + "-" + 
				(monthAgo.get(Calendar.MONTH) + 1) + "-" + monthAgo.get(Calendar.DATE));
		btnSqrqz.setText(canlendar.get(Calendar.YEAR) + "-" + 
				(canlendar.get(Calendar.MONTH) + 1) + "-" + canlendar.get(Calendar.DATE));
		
		btnSqrqq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shared, so the flag must be set on each click before the dialog is
				// shown.
				dateDialog.setCallback(FPRQQ, TaxPayinSearchActivity.this);
				dateDialog.dShow();
			}
		});
		btnSqrqz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialog.setCallback(FPRQZ, TaxPayinSearchActivity.this);
				dateDialog.dShow();
			}
		});

		btnQuery = (Button) findViewById(R.id.btnQuery);
		btnQuery.setOnClickListener(this);

		lvList = (HeadUpdateListView) findViewById(R.id.lvList);
		adapter = new TaxPayinAdapter(this, list);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(this);
		lvList.setOnRefreshListener(this);
		// The first load is page 1 without reload, so it appends to the still-empty list.
		onRefresh(1, NstApp.pageSize, false);
	}

	/**
	 * 按日期范围分页查询远程的缴款信息
	 */
	private void query(int pageNum, int pageSize) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Every parameter, including the dates and paging, is added only when taxpayer info
		// exists; otherwise the request goes out with an empty map.
		if (NstApp.nsrInfo != null) {
			param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
			// The button texts are sent as they are, either in the unpadded year-month-day form
			// built in init or in the form DateDialog returns.
			param.put("dateBegin", btnSqrqq.getText());
			param.put("dateEnd", btnSqrqz.getText());
			param.put("pageNo", pageNum + "");
			param.put("pageSize", pageSize + "");
		}

		new LogicTask<TaxPayinResult>(callback, this, lvList)
				.execute(new Request(NstApp.url, "SscxService",
						"queryJkxx", param));

	}

	LogicCallback<TaxPayinResult> callback = new LogicCallback<TaxPayinResult>() {

		@Override
		public void onComplete(TaxPayinResult result) {
			if (result != null) {
				if (result.hasException()) {
					DialogUtil.alert(TaxPayinSearchActivity.this, result.getRtnMsg());
				} else if (result.hasSessionTimeout()) {
					Intent in = new Intent(TaxPayinSearchActivity.this,
							LoginActivity.class);
					startActivityForResult(in, REQUEST_CODE_PAYIN_SEARCH_LOGIN);
				} else {
					if(reload){
						list.clear();
					}
					updateList(result);
				}
			}
		}
	};

	/**
	 * 更新界面列表
	 * 
	 * @param result
	 */
	private void updateList(TaxPayinResult result) {
		if (result != null && result.getList() != null) {
			list.addAll(result.getList());
			adapter.notifyDataSetChanged();
			// No total is passed here, so the list's load-more state is refreshed without a count.
			lvList.refreshLoadMoreState();
		}
	}

	@Override
	public void onRefresh() {
		// The no-argument refresh always reloads page 1 with the app-wide page size, replacing the
		// rows shown.
		reload = true;
		query(1, NstApp.pageSize);
	}

	@Override
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		this.reload = reload;
		query(currentPage, pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,TaxPayinDetailActivity.class);
		// List positions are offset by one: position 1 opens list index 0.
		intent.putExtra(SELECT_OBJ, list.get(position - 1));
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnQuery:
			// Resets the list's paging before reloading page 1 with the dates currently on the
			// buttons.
			lvList.resetPageState();
			onRefresh(1, NstApp.pageSize, true);
			break;
		case R.id.ibTitleLeft:
			// The left title button is handled as a back press through onKeyDown, which finishes
			// the activity.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		}
	}

	@Override
	public void callback(int flag, String date) {
		// A flag other than FPRQQ or FPRQZ is ignored.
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
		if (requestCode == REQUEST_CODE_PAYIN_SEARCH_LOGIN && resultCode == RESULT_OK) {
			lvList.resetPageState();
			onRefresh(1, NstApp.pageSize, true);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the key; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


}

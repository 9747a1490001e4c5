/*
 * Lists invoice purchase records for the current taxpayer within a date range, in a paged
 * pull-to-refresh list. The two date buttons hold the range as their text. DateDialog writes a
 * picked date back through callback, using the FPRQQ or FPRQZ flag. query turns the button texts
 * and the page into a LogicTask request, and the callback either alerts, opens login on session
 * timeout, or adds rows. The reload field is shared state: each refresh path sets it just before
 * query, and the callback reads it to decide whether to clear the rows first. Coming back from any
 * activity started here reloads page 1.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.InvoicePurchaseListAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.GetInvoicePurchaseResult;
import com.zalneno.mobile.hnds.utils.DateDialog;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc(value = "发票领购页面")
public class HomeInvoicePurchaseActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		HeadUpdateListView.OnRefreshListener, DateDialog.InDateDialog {

	private TitleView ttlInvoicePurchase;

	private Button btnSqrqq;

	private Button btnSqrqz;

	private DateDialog dateDialog;

	private Button btnQuery;

	private HeadUpdateListView lvList;

	/**
	 * FPRQQ and FPRQZ go to DateDialog.setCallback, and callback gets them back to decide which
	 * button receives the picked date.
	 */
	public static final int FPRQQ = 1;

	public static final int FPRQZ = 2;

	private BaseAdapter adapter;

	private static final String TAG = HomeInvoicePurchaseActivity.class.getSimpleName();

	/**
	 * Marks the login screen opened on session timeout, so onActivityResult can tell it apart from
	 * the detail and apply screens, which use request code 0.
	 */
	private static final int REQUEST_CODE_INVOICE_PURCHASE_LOGIN = 0x333;

	/**
	 * These are the rows shown by the adapter. The code changes them in place with clear and
	 * addAll, and always follows that with notifyDataSetChanged.
	 */
	private List<GetInvoicePurchaseResult.InvoicePurchaseInfo> list = new ArrayList<GetInvoicePurchaseResult.InvoicePurchaseInfo>();

	/**
	 * Set by every refresh path before query runs. When true, the next successful result replaces
	 * the rows; when false, it is added after them as the next page.
	 */
	private boolean reload = false;

	private List<GetInvoicePurchaseResult.InvoiceInfo> infos = new ArrayList<GetInvoicePurchaseResult.InvoiceInfo>();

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
		ttlInvoicePurchase.setRightClickListener(this);
		ttlInvoicePurchase.setRightImage(R.drawable.btn_apply);
		btnSqrqq = (Button) findViewById(R.id.btnSqrqq);
		btnSqrqz = (Button) findViewById(R.id.btnSqrqz);
		Calendar canlendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. The range starts on the 1st of the
		// current month and ends today, with no zero padding: on the 15th of March the two buttons
		// read -3-1 and -3-15 after the year.
		btnSqrqq.setText(canlendar.get(Calendar.YEAR) + "-" + (canlendar.get(Calendar.MONTH) + 1) + "-" + 1);
		btnSqrqz.setText(canlendar.get(Calendar.YEAR) + "-" + (canlendar.get(Calendar.MONTH) + 1) + "-"
				+ canlendar.get(Calendar.DAY_OF_MONTH));
		btnSqrqq.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dateDialog.setCallback(FPRQQ, HomeInvoicePurchaseActivity.this);
				dateDialog.dShow();
			}
		});
		btnSqrqz.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dateDialog.setCallback(FPRQZ, HomeInvoicePurchaseActivity.this);
				dateDialog.dShow();
			}
		});
		btnQuery = (Button) findViewById(R.id.btnQuery);
		btnQuery.setOnClickListener(this);
		lvList = (HeadUpdateListView) findViewById(R.id.lvList);
		adapter = new InvoicePurchaseListAdapter(this, list);
		lvList.setAdapter(adapter);

		lvList.setOnItemClickListener(this);
		lvList.setOnRefreshListener(this);
		// The first load asks for page 1 without reload, because the list is still empty.
		onRefresh(1, NstApp.pageSize, false);
	}

	private void query(int pageNum, int pageSize) {
		Map<String, Object> param = new HashMap<String, Object>();
		// When nsrInfo is null, the request is still sent, only with no parameters at all.
		if (NstApp.nsrInfo != null) {
			param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
			// The dates go to the server exactly as the button text reads, whether that came from
			// init or from DateDialog.
			param.put("dateBegin", btnSqrqq.getText());
			param.put("dateEnd", btnSqrqz.getText());
			param.put("pageNo", pageNum + "");
			param.put("pageSize", pageSize + "");
		}
		new LogicTask(callback, HomeInvoicePurchaseActivity.this, lvList).execute(new Request(NstApp.url,
				"FpfsService", "getFpfsList", param));
	}

	LogicCallback<GetInvoicePurchaseResult> callback = new LogicCallback<GetInvoicePurchaseResult>() {

		@Override
		public void onComplete(GetInvoicePurchaseResult result) {
			// A null result changes nothing on screen.
			if (result != null) {
				if (result.hasException()) {
					DialogUtil.alert(HomeInvoicePurchaseActivity.this, result.getRtnMsg());
				} else if (result.hasSessionTimeout()) {
					Intent in = new Intent(HomeInvoicePurchaseActivity.this, LoginActivity.class);
					startActivityForResult(in, REQUEST_CODE_INVOICE_PURCHASE_LOGIN);
				} else {
					// Without reload, the new rows are added after the rows already shown, which
					// is how later pages build up.
					if (reload) {
						list.clear();
					}
					updateList(result);
				}

			}

		}
	};

	private void updateList(GetInvoicePurchaseResult result) {
		if (result != null && result.getList() != null) {
			list.addAll(result.getList());
			adapter.notifyDataSetChanged();
			// The server total goes to the list's load-more state along with the rows.
			lvList.refreshLoadMoreState(result.getTotal());
		}

	}

	@Override
	public void onRefresh() {
		// Reloads page 1 in place of the rows shown.
		reload = true;
		query(1, NstApp.pageSize);
	}

	@Override
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		// The list's paging calls this with the page to fetch and whether it replaces the rows.
		this.reload = reload;
		query(currentPage, pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(HomeInvoicePurchaseActivity.this, HomePurchaseInfoActivity.class);
		// Positions reported by the list are one ahead of the indices in list, so position 1 maps
		// to list index 0.
		intent.putExtra("detail", list.get(position - 1));
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibTitleLeft:
			// The title's back arrow goes through onKeyDown, so it finishes the screen the same
			// way the hardware back key does.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.ibTitleRight:
			Intent intentReservation = new Intent(HomeInvoicePurchaseActivity.this,
					HomePurchaseApplyActivity.class);
			startActivityForResult(intentReservation, 0);
			break;
		case R.id.btnQuery:
			// Paging restarts before page 1 is fetched with reload set, so the results for the new
			// date range replace the old rows.
			lvList.resetPageState();
			onRefresh(1, NstApp.pageSize, true);
			break;
		default:
			break;
		}

	}

	/**
	 * Called by DateDialog with the flag that was passed to setCallback. A flag other than FPRQQ
	 * or FPRQZ is ignored.
	 */
	public void callback(int flag, String date) {
		if (flag == FPRQQ) {
			btnSqrqq.setText(date);
		} else if (flag == FPRQZ) {
			btnSqrqz.setText(date);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning activity reloads page 1 as 查询 does, except a cancelled login, whose
		// reload would only time out and open login again.
		if (requestCode == REQUEST_CODE_INVOICE_PURCHASE_LOGIN && resultCode != RESULT_OK) {
			return;
		}
		lvList.resetPageState();
		onRefresh(1, NstApp.pageSize, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back always finishes the activity and reports the key as handled. Every other key goes
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}

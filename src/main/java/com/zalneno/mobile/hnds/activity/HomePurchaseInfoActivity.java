/*
 * Shows one invoice purchase application received in the "detail" intent extra. Its invoice items
 * fill a list, and its status code picks which of the failure-reason, completion-date and courier
 * sections, and the confirm button, stay visible. onCreate reads the extra before init binds the
 * views, because init uses both the application and its item list. Tapping the confirm button
 * posts the application id to FpfsService.signFpfs. The shared callback then shows an alert on a
 * server exception, opens the login screen on session timeout, or toasts the server message
 * otherwise. Back, from the key or the title's left button, just finishes the screen.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.InvoicePurchaseDetailListAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.BaseInfo;
import com.zalneno.mobile.hnds.model.GetInvoicePurchaseResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发票领购详情页面
 *
 */
@ActivityDesc("发票领购详情页面")
public class HomePurchaseInfoActivity extends BaseActivity{
	private static final String TAG = HomePurchaseInfoActivity.class
			.getSimpleName();
	
	/**
	 * Request code used when the callback opens the login screen after a session timeout.
	 */
	private static final int REQUEST_CODE_INVOICE_PURCHASE_LOGIN = 819;
	
	private TitleView ttlInvoicePurchase;
	private Button btnQrqs;
	private ListView lvFPList;
	
	private LinearLayout llWCSJ;
	private LinearLayout llKD;
	private LinearLayout llSBYY;
	private TextView tvSCJYDDZ;
	private TextView tvZT;
	private TextView tvSBYY;
	private TextView tvWCSJ;
	private TextView tvKDFSSJ;
	private TextView tvKDDH;
	private TextView tvKDGS;
	private TextView tvKDYJDDSJ;
	
	
	/**
	 * Application being shown; set once in onCreate and read by init, and by confirm, which sends
	 * its id.
	 */
	private GetInvoicePurchaseResult.InvoicePurchaseInfo invoicePurchaseInfo;
	private List<GetInvoicePurchaseResult.InvoiceInfo> list;
	private InvoicePurchaseDetailListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_purchase_info_activity);
		// The caller must put a GetInvoicePurchaseResult.InvoicePurchaseInfo under "detail",
		// because the next line dereferences it with no null check.
		invoicePurchaseInfo = (GetInvoicePurchaseResult.InvoicePurchaseInfo)getIntent().getSerializableExtra("detail");
		list = invoicePurchaseInfo.getMxItem();
		// Must come after both fields above are set, since init builds the adapter from list and
		// fills the text views from invoicePurchaseInfo.
		init();
	}
	
	private void init() {
		ttlInvoicePurchase = (TitleView) findViewById(R.id.ttlInvoicePurchase);
		ttlInvoicePurchase.setLeftClickListener(this);
		ttlInvoicePurchase.setRightClickListener(this);
		
		lvFPList = (ListView) findViewById(R.id.lvFPList);
		
		llKD = (LinearLayout) findViewById(R.id.llKD);
		llWCSJ = (LinearLayout) findViewById(R.id.llWCSJ);
		llSBYY = (LinearLayout) findViewById(R.id.llSBYY);
		tvSCJYDDZ = (TextView) findViewById(R.id.tvSCJYDDZ);
		tvZT = (TextView) findViewById(R.id.tvZT);
		tvSBYY = (TextView) findViewById(R.id.tvSBYY);
		tvWCSJ = (TextView) findViewById(R.id.tvWCSJ);
		tvKDFSSJ = (TextView) findViewById(R.id.tvKDFSSJ);
		tvKDDH = (TextView) findViewById(R.id.tvKDDH);
		tvKDGS = (TextView) findViewById(R.id.tvKDGS);
		tvKDYJDDSJ = (TextView) findViewById(R.id.tvKDYJDDSJ);
		btnQrqs = (Button) findViewById(R.id.btnQrqs);
		
		btnQrqs.setOnClickListener(this);
		
		adapter = new InvoicePurchaseDetailListAdapter(this,list);
		lvFPList.setAdapter(adapter);
		// Called after setAdapter so the list already has its rows when its height is set from
		// them.
		InvoicePurchaseDetailListAdapter.setListViewHeightBasedOnChildren(lvFPList);
		//领购地址
		tvSCJYDDZ.setText(invoicePurchaseInfo.getScjydz());
		// The status code picks the visible sections below. A null code makes equals throw, and a
		// code other than the five handled leaves every section and the confirm button visible.
		String zt_dm = invoicePurchaseInfo.getZt_dm();
		tvZT.setText(invoicePurchaseInfo.getZt_mc());
		// Status 30 keeps only the failure reason; completion date, courier details and the
		// confirm button are hidden.
		if(zt_dm.equals("30")){
			llWCSJ.setVisibility(View.GONE);
			llKD.setVisibility(View.GONE);
			btnQrqs.setVisibility(View.GONE);
			
			//审核失败原因
			tvSBYY.setText(invoicePurchaseInfo.getShsbyy());
		}else if(zt_dm.equals("10")){
			// Status 10 hides all optional sections and the confirm button, leaving just the
			// address, status name and item list.
			llWCSJ.setVisibility(View.GONE);
			llKD.setVisibility(View.GONE);
			llSBYY.setVisibility(View.GONE);
			btnQrqs.setVisibility(View.GONE);
		}else if(zt_dm.equals("40")){
			// Status 40 shows courier details and is the only handled status that keeps the
			// confirm button visible, so signing can only start from this state.
			llSBYY.setVisibility(View.GONE);
			llWCSJ.setVisibility(View.GONE);
			//快递发送日期
			tvKDFSSJ.setText(invoicePurchaseInfo.getKd_fsrq());
			//快递单号
			tvKDDH.setText(invoicePurchaseInfo.getKd_dh());
			//快递公司
			tvKDGS.setText(invoicePurchaseInfo.getKd_gs());
			//快递预计到达时间
			tvKDYJDDSJ.setText(invoicePurchaseInfo.getKd_yjddrq());
		}else if(zt_dm.equals("50")){
			// Status 50 shows the completion date and courier details but hides the confirm
			// button.
			llSBYY.setVisibility(View.GONE);
			btnQrqs.setVisibility(View.GONE);
			//完成日期
			tvWCSJ.setText(invoicePurchaseInfo.getWcrq());
			//快递发送日期
			tvKDFSSJ.setText(invoicePurchaseInfo.getKd_fsrq());
			//快递单号
			tvKDDH.setText(invoicePurchaseInfo.getKd_dh());
			//快递公司
			tvKDGS.setText(invoicePurchaseInfo.getKd_gs());
			//快递预计到达时间
			tvKDYJDDSJ.setText(invoicePurchaseInfo.getKd_yjddrq());
		}else if(zt_dm.equals("20")){
			// Status 20 hides the same sections as status 10.
			llSBYY.setVisibility(View.GONE);
			llWCSJ.setVisibility(View.GONE);
			btnQrqs.setVisibility(View.GONE);
			llKD.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 请求服务器发票领购业务确认签收
	 */
	private void confirm() {
		Map<String, Object> param = new HashMap<String, Object>();
		// sqid is added only when NstApp.nsrInfo is set; otherwise the request goes out with an
		// empty parameter map.
		if (NstApp.nsrInfo != null) {
			param.put("sqid", invoicePurchaseInfo.getSqid());
		}
		// The reply is handed to callback below, not returned here.
		new LogicTask(callback, this).execute(new Request(NstApp.url,
				"FpfsService", "signFpfs", param));
	}
	
	/**
	 * Exception is checked before session timeout, so a reply carrying both is shown as an alert;
	 * a null result does nothing.
	 */
	LogicCallback<BaseInfo> callback = new LogicCallback<BaseInfo>() {

		@Override
		public void onComplete(BaseInfo result) {
			if (result != null) {
				if (result.hasException()) {
					DialogUtil.alert(HomePurchaseInfoActivity.this, result.getRtnMsg());
				} else if (result.hasSessionTimeout()) {
					Intent in = new Intent(HomePurchaseInfoActivity.this,
							LoginActivity.class);
					// Uses REQUEST_CODE_INVOICE_PURCHASE_LOGIN so the login result can be told
					// apart by its request code.
					startActivityForResult(in,
							REQUEST_CODE_INVOICE_PURCHASE_LOGIN);
				} else {
					DialogUtil.toast(HomePurchaseInfoActivity.this, result.getRtnMsg());
				}
			}
		}
	};
	@Override
	public void onClick(View v) {
		// The title's right listener also lands here, but only the confirm button and the left
		// title button have cases.
		switch (v.getId()) {
		case R.id.btnQrqs:
			confirm();
			break;
		case R.id.ibTitleLeft:
			// Reuses the Back path, so the title arrow finishes the screen the same way the key
			// does.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		}
		// Runs after the switch for every click, including the two handled cases.
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		// Back always returns true, so the default back handling never runs. This screen finishes
		// and the list below it shows again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			// Other keys keep their default handling and return value.
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}

/*
 * Invoice purchase application page. On open it calls FpfsService initFpfsApply, then pre-fills
 * the address field and shows the returned invoice entries after removing excluded type codes. The
 * user enters address, recipient and phone, and addFpfsApply submits them with the filtered list.
 * Both callbacks show an exception's message, send a session timeout to LoginActivity, and
 * otherwise handle the reply. A successful submission returns RESULT_OK with the address to the
 * caller, and the page closes after any normal reply.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.PurchaseApplyListAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.model.BaseInfo;
import com.zalneno.mobile.hnds.model.GetPurchaseApplyInitResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.widget.EditView;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc("发票领购申请页面")
public class HomePurchaseApplyActivity extends BaseActivity {
	private static final String TAG = HomePurchaseApplyActivity.class
			.getSimpleName();
	/**
	 * Request code both callbacks use when they open LoginActivity on a session timeout.
	 */
	private static final int REQUEST_CODE_INVOICE_PURCHASE_LOGIN = 0x333;
	private TitleView ttlInvoicePurchase;
	private ListView lvList;
	private Button btnSq;
	private EditView tvSCJYDDZ;
	private EditView tvSPR;
	private EditView tvSPRDH;
	/**
	 * Holds the filtered entries; the same instance backs the adapter and goes into the
	 * addFpfsApply request, so the filtering decides what is applied for.
	 */
	private List<GetPurchaseApplyInitResult.InvoiceInfo> list = new ArrayList<GetPurchaseApplyInitResult.InvoiceInfo>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_purchase_apply_activity);
		// 显示申请提示
		Toast.makeText(this, R.string.hpme_apply_toast, Toast.LENGTH_LONG)
				.show();
		init();

	}

	public void init() {
		ttlInvoicePurchase = (TitleView) findViewById(R.id.ttlInvoicePurchase);
		ttlInvoicePurchase.setLeftClickListener(this);
		// Both title buttons reach onClick, where only btnSq is matched; they fall through to
		// BaseActivity.
		ttlInvoicePurchase.setRightClickListener(this);
		lvList = (ListView) findViewById(R.id.lvList);
		btnSq = (Button) findViewById(R.id.btnSq);
		tvSCJYDDZ = (EditView) findViewById(R.id.edvJYDZ);
		tvSPR = (EditView) findViewById(R.id.edvSPR);
		tvSPRDH = (EditView) findViewById(R.id.edvSPRDH);
		tvSCJYDDZ.setEditMiddleTextColor(getResources().getColor(R.color.black));
		tvSPR.setEditMiddleTextColor(getResources().getColor(R.color.black));
		tvSPRDH.setEditMiddleTextColor(getResources().getColor(R.color.black));
		btnSq.setOnClickListener(this);
		ApplyInit();
	}

	private void ApplyInit() {
		Map<String, Object> param = new HashMap<String, Object>();
		// Without taxpayer info the request is still sent, just without nsrsbh.
		if (NstApp.nsrInfo != null) {
			param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
		}
		new LogicTask<GetPurchaseApplyInitResult>(callback, this).execute(new Request(
				NstApp.url, "FpfsService", "initFpfsApply", param));
	}

	LogicCallback<GetPurchaseApplyInitResult> callback = new LogicCallback<GetPurchaseApplyInitResult>() {

		@Override
		public void onComplete(GetPurchaseApplyInitResult result) {
			if (result != null) {
				if (result.hasException()) {// 程序异常
					DialogUtil.longtoast(HomePurchaseApplyActivity.this,
							result.getRtnMsg());
				} else if (result.hasSessionTimeout()) {// 会话超时
					Intent in = new Intent(HomePurchaseApplyActivity.this,
							LoginActivity.class);
					startActivityForResult(in,
							REQUEST_CODE_INVOICE_PURCHASE_LOGIN);
				} else {
					updateList(result);
				}
			}
		}

	};

	/**
	 * 更新列表信息
	 * 
	 * @param result
	 */
	private void updateList(GetPurchaseApplyInitResult result) {
		if (result != null) {
			if (result.getRtnCode().equals(NstConstants.RTN_CODE_SUCCESS)) {
				// Only a non-empty server address replaces the field's text.
				if (!StringUtil.isEmpty(result.getScjydz())) {
					tvSCJYDDZ.setEditMiddleText(result.getScjydz());
				}
				if(result.getList() != null){
					// Cleared first so a repeated init reply replaces the entries instead of
					// doubling them.
					list.clear();
					list.addAll(result.getList());
					// Walks backwards so remove(j) shifts only entries already checked; e.g. with
					// three entries, removing index 2 then 1 leaves index 0 untouched. The eight
					// listed codes and any code starting with "3" are dropped: "30010" goes, while
					// "1130" stays.
					for(int j= list.size()-1; j>=0&&list.size()!=0;j--){
						if (list.get(j).getFpzl_dm().equals("1140")) {
							list.remove(j);
						}else if (list.get(j).getFpzl_dm().equals("1170")) {
							list.remove(j);
						}else if (list.get(j).getFpzl_dm().equals("1530")) {
							list.remove(j);
						}else if (list.get(j).getFpzl_dm().equals("1560")) {
							list.remove(j);
						}else if (list.get(j).getFpzl_dm().equals("20010")) {
							list.remove(j);
						}else if (list.get(j).getFpzl_dm().equals("20050")) {
							list.remove(j);
						}else if (list.get(j).getFpzl_dm().equals("21170")) {
							list.remove(j);
						}else if (list.get(j).getFpzl_dm().equals("21190")) {
							list.remove(j);
						}else if(list.get(j).getFpzl_dm().substring(0, 1).equals("3")){
							list.remove(j);
						}
					}
					// If nothing is left, a toast says so and no adapter is set, but the page
					// stays open.
					if(list.size() == 0){
						Toast.makeText(this, "暂无可用发票", Toast.LENGTH_SHORT).show();
						return;
					}
					adapter = new PurchaseApplyListAdapter(this, list);
					lvList.setAdapter(adapter);
					PurchaseApplyListAdapter.setListViewHeightBasedOnChildren(lvList);
				}else{
					DialogUtil.toast(HomePurchaseApplyActivity.this, "本月您不能申请发票！");
					this.finish();
				}
				
			} else {
				DialogUtil.toast(this, result.getRtnMsg());
				this.finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSq:
			// Apply returns false on missing input, and the page then stays open. Otherwise
			// applyCallback gives the result once addFpfsApply answers.
			Apply();
			break;

		default:
			break;
		}
		// Runs for every view after the switch, so the title buttons get BaseActivity's handling.
		super.onClick(v);
	}

	/**
	 * 请求申请发票，输入不完整时返回false
	 */
	private boolean Apply() {
		Map<String, Object> param = new HashMap<String, Object>();
		if (NstApp.nsrInfo != null) {
			param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
		}
		// Fields are checked in order: address, recipient, phone. The first empty one shows a
		// prompt and stops, so no request is sent.
		if(StringUtil.isEmpty(tvSCJYDDZ.getEditMiddleText())){
			DialogUtil.toast(HomePurchaseApplyActivity.this, "请填写收件人地址！");
			return false;
		}else{
			param.put("scjydz", tvSCJYDDZ.getEditMiddleText());
		}
		if(StringUtil.isEmpty(tvSPR.getEditMiddleText())){
			DialogUtil.toast(HomePurchaseApplyActivity.this, "请填收票人！");
			return false;
		}else{
			param.put("spr", tvSPR.getEditMiddleText());
		}
		if(StringUtil.isEmpty(tvSPRDH.getEditMiddleText())){
			DialogUtil.toast(HomePurchaseApplyActivity.this, "请填收票人电话！");
			return false;
		}else{
			param.put("sprdh", tvSPRDH.getEditMiddleText());
		}
		param.put("list", list);
		new LogicTask<BaseInfo>(applyCallback, this).execute(new Request(
				NstApp.url, "FpfsService", "addFpfsApply", param));
		return true;
	}
	
	LogicCallback<BaseInfo> applyCallback = new LogicCallback<BaseInfo>() {

		@Override
		public void onComplete(BaseInfo result) {
			if (result != null) {
				if (result.hasException()) {// 程序异常
					DialogUtil.alert(HomePurchaseApplyActivity.this,
							result.getRtnMsg());
				} else if (result.hasSessionTimeout()) {// 会话超时
					Intent in = new Intent(HomePurchaseApplyActivity.this,
							LoginActivity.class);
					startActivityForResult(in,
							REQUEST_CODE_INVOICE_PURCHASE_LOGIN);
				} else {
					// Only a success code sets RESULT_OK; on any other code the page closes with
					// the default result, so the caller sees cancellation.
					if (NstConstants.RTN_CODE_SUCCESS.equals(result.getRtnCode())) {
						Intent intent = getIntent();  // 获取已有的intent对象 
						Bundle bundle = new Bundle(); //定义Bundle对象
						// The address is read from the field when the reply arrives and passed
						// back as a one-element array under "string".
						bundle.putStringArray("string", new String[]{tvSCJYDDZ.getEditMiddleText().toString()});
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						Toast.makeText(getApplicationContext(), "申请成功！！", Toast.LENGTH_SHORT).show();  
					}
					// The server message is shown and the page closed for both success and failure
					// codes.
					DialogUtil.toast(HomePurchaseApplyActivity.this, result.getRtnMsg());
					HomePurchaseApplyActivity.this.finish();
				}
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes this page, back to the list below it.
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

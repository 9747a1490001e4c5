/*
 * Checks an invoice with the server using its code and number. The code can be typed, or filled
 * from CaptureActivity through onActivityResult. A click on the search button runs isValidate; if
 * that passes, query sends both fields to InvoiceService getInvoiceInfo. callBack then fills the
 * result area with one of three things: the server message plus a filtered tip for the success
 * code, the message alone for other codes, or fixed text when no result arrives. yzmTextWatcher
 * keeps a small state machine in changeCase and srString that rewrites edited text in lower case.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.model.InvoiceSearchResult;
import com.zalneno.mobile.hnds.model.KeyPair;
import com.zalneno.mobile.hnds.utils.CharacterUtils;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.widget.EditView;
import com.zalneno.mobile.hnds.widget.TitleView;
import com.zalneno.mobile.hnds.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发票验真页面
 * 
 */
@ActivityDesc("发票验真页面")
public class HomeValidateActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = HomeValidateActivity.class.getName();
	private TitleView ttlValidatetitle;
	private Button btnValidateSearch;
	private EditView edvValidateTaxCode;
	private EditView edvValidateTaxNum;
	private LinearLayout llInputLayout;
	String isAward = "";
	public Bitmap bitmap;
	public static final String IS_YJFP = "is_yjfp";
	public ArrayAdapter<KeyPair> adapter = null;
	List<KeyPair> dataList = new ArrayList<KeyPair>();
	private TextView tvSearchResult;
	private LinearLayout llResult;
	private TextView tvTip;
	private long startMillis = 0; 

	/**
	 * A reply with hasException true shows only a dialog and leaves the result area as it was.
	 * Every other path makes llResult visible.
	 */
	private LogicCallback<InvoiceSearchResult> callBack = new LogicCallback<InvoiceSearchResult>() {
		@Override
		public void onComplete(InvoiceSearchResult result) {
			if (result != null) {
				if (result.hasException()) {
					DialogUtil.alert(HomeValidateActivity.this, result.getRtnMsg());
				} else {
					EventUtil.postEvent(HomeValidateActivity.this, "10402");
					if (result.getRtnCode().equals(NstConstants.RTN_CODE_SUCCESS)) {// 返回码2000时显示举报提示
						tvSearchResult.setText(result.getRtnMsg());
						tvTip.setVisibility(View.VISIBLE);
						tvTip.setText(CharacterUtils.StringFilter(tips));
						llResult.setVisibility(View.VISIBLE);

					} else {
						// Any other return code still counts as a finished lookup: its message is
						// shown and the tip is hidden.
						tvSearchResult.setText(result.getRtnMsg());
						tvTip.setVisibility(View.GONE);
						llResult.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A null result gets fixed text in place of a server message.
				tvSearchResult.setText("无法查询到该发票信息。");
				tvTip.setVisibility(View.GONE);
				llResult.setVisibility(View.VISIBLE);
			}
			
		}
	};
	/**
	 * Shown only with a success reply, after CharacterUtils.StringFilter has processed it.
	 */
	private static final String tips = "如果发票流向不符,可拨打市地税稽查局案件举报中心电话进行举报,电话号码为:0554-12366-2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_validate_activity);
		EventUtil.postEvent(this, "10401");
		init();
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		llResult = (LinearLayout)findViewById(R.id.llResult);
		ttlValidatetitle = (TitleView) findViewById(R.id.ttlValidatetitle);
		llInputLayout = (LinearLayout) findViewById(R.id.llInputLayout);
		edvValidateTaxCode = (EditView) findViewById(R.id.edvValidateTaxCode);
		edvValidateTaxNum = (EditView) findViewById(R.id.edvValidateTaxNum);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(167,50);
		lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnValidateSearch = (Button) findViewById(R.id.btnValidateSearch);
		ttlValidatetitle.setLeftClickListener(this);
		// The right-hand icon opens the scanner; onActivityResult puts the scanned code in the field.
		edvValidateTaxCode.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HomeValidateActivity.this, CaptureActivity.class);
				// onActivityResult does not check request code 0, so any result returned with
				// RESULT_OK is read for the CaptureActivity.RESULT extra.
				startActivityForResult(intent, 0);
			}
		});
		btnValidateSearch.setOnClickListener(this);
		tvSearchResult = (TextView) findViewById(R.id.tvSearchResult);
		tvTip = (TextView) findViewById(R.id.tvTip);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			edvValidateTaxCode.setEditMiddleText(data.getStringExtra(CaptureActivity.RESULT));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the search button is handled here. Other clicks, such as the title's left button,
		// go on to BaseActivity.onClick below.
		case R.id.btnValidateSearch:
			if(isValidate()){
				
				query();
			}
			break;

		}
		super.onClick(view);
	}

	private void query() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fpdm", edvValidateTaxCode.getEditMiddleText());
		params.put("fphm", edvValidateTaxNum.getEditMiddleText());
		// This event is posted for each validated search before the request is sent.
		EventUtil.postEvent(this, "10403");
		new LogicTask(callBack, this).execute(new Request(NstApp.url,
				"InvoiceService", "getInvoiceInfo", params));

	}
	
	
	/**
	 * 校验发票代码和发票号码
	 */
	private boolean isValidate() {
		boolean isvalid = false;

		if (edvValidateTaxCode.getRequireWritable() && StringUtil.isEmpty(edvValidateTaxCode.getEditMiddleText())) {
			DialogUtil.toast(this, "发票代码不能为空");
			edvValidateTaxCode.setFocusedMiddleText();
		} else if(edvValidateTaxCode.getEditMiddleText().length()!=12&&edvValidateTaxCode.getEditMiddleText().length()!=10){
			DialogUtil.toast(this, "发票代码为10位或12位");
			edvValidateTaxCode.setFocusedMiddleText();
		}	
		else if (edvValidateTaxNum.getRequireWritable() && StringUtil.isEmpty(edvValidateTaxNum.getEditMiddleText())) {
			DialogUtil.toast(this, "发票号码不能为空");
			edvValidateTaxNum.setFocusedMiddleText();
		} else if (edvValidateTaxNum.getEditMiddleText().length()!=8) {
			DialogUtil.toast(this, "发票号码为8位");
			edvValidateTaxNum.setFocusedMiddleText();
		} 

		 else {
			isvalid = true;
		}
		 
		 return isvalid;

	}
	
	

	/**
	 * State for yzmTextWatcher: 0 waits for a user edit, 1 expects the callback caused by clear,
	 * and 2 expects the one caused by append.
	 */
	int changeCase = 0;

	private TextWatcher yzmTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each user edit passes through all three states. Typing "A": state 0 saves "a" and
			// clears the field, which calls back with "" in state 1. That call appends "a" and
			// calls back again in state 2, which resets to 0. The field ends as "a".
			if (changeCase == 0) {
				srString = s.toString().toLowerCase();
				// An empty edit keeps state 0, so nothing is appended afterwards.
				if (s.toString().equals("")) {
					changeCase = 0;
				} else {
					changeCase = 1;
				}
				s.clear();
			} else if (changeCase == 1) {
				changeCase = 2;
				s.append(srString);
			} else {
				changeCase = 0;
			}
		}
	};
	/**
	 * Lower-cased text saved in state 0 and appended back in state 1.
	 */
	private String srString;

}

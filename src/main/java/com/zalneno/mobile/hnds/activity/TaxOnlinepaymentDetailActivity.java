/*
 * Shows one TaxOnlinepayment, read from the intent under mMessage, plus three fixed texts for the
 * remaining fields. Pressing the confirm button puts an extra into the launching intent and
 * returns it with RESULT_OK. It then shows a toast and finishes. The list screen takes that result
 * as the signal to remove the row it opened.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxOnlinepayment;
import com.zalneno.mobile.hnds.widget.TitleView;

@ActivityDesc("在线缴款详情页面")
public class TaxOnlinepaymentDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The extra key used by both the list and this screen for the passed entry.
	 */
	public static final String mMessage = "TaxOnlinepaymentDetail";
	private TaxOnlinepayment onlinepayment;
	private TextView tv_TaxOnlinepayment_zsxm;
	private TextView tv_TaxOnlinepayment_zspm;
	private TextView tv_TaxOnlinepayment_je;
	private TextView tv_TaxOnlinepayment_fsrq;
	private TextView tv_TaxOnlinepayment_jkqx;
	private TextView tv_TaxOnlinepayment_jkrq;
	private TextView tv_TaxOnlinepayment_jszdj;
	private Button button_TaxOnlinepayment_qrjk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_onlinepayment_detail);
		Intent intent = this.getIntent();
		// Read before init(), because init() dereferences onlinepayment to fill the views.
		onlinepayment = (TaxOnlinepayment) intent.getSerializableExtra(mMessage);
		init();
	}

	private void init() {
		tv_TaxOnlinepayment_zsxm = (TextView) findViewById(R.id.tv_TaxOnlinepayment_zsxm);
		tv_TaxOnlinepayment_zspm = (TextView) findViewById(R.id.tv_TaxOnlinepayment_zspm);
		tv_TaxOnlinepayment_je = (TextView) findViewById(R.id.tv_TaxOnlinepayment_je);
		tv_TaxOnlinepayment_fsrq = (TextView) findViewById(R.id.tv_TaxOnlinepayment_fsrq);
		tv_TaxOnlinepayment_jkqx = (TextView) findViewById(R.id.tv_TaxOnlinepayment_jkqx);
		tv_TaxOnlinepayment_jkrq = (TextView) findViewById(R.id.tv_TaxOnlinepayment_jkrq);
		tv_TaxOnlinepayment_jszdj = (TextView) findViewById(R.id.tv_TaxOnlinepayment_jszdj);
		button_TaxOnlinepayment_qrjk = (Button) findViewById(R.id.button_TaxOnlinepayment_qrjk);
		button_TaxOnlinepayment_qrjk.setOnClickListener(this);
		
		TitleView title_tax_OnlinepaymentDetail_detail = (TitleView) findViewById(R.id.title_tax_OnlinepaymentDetail_detail);
		title_tax_OnlinepaymentDetail_detail.setLeftClickListener(this);
		
		tv_TaxOnlinepayment_zsxm.setText(onlinepayment.getZsxm());
		tv_TaxOnlinepayment_zspm.setText(onlinepayment.getZspm());
		tv_TaxOnlinepayment_je.setText(onlinepayment.getJe());
		tv_TaxOnlinepayment_fsrq.setText(onlinepayment.getFsrq());
		// These three values are fixed texts and are not read from the passed entry.
		tv_TaxOnlinepayment_jkqx.setText("2014-10-25");
		tv_TaxOnlinepayment_jkrq.setText("2014-10-30");
		tv_TaxOnlinepayment_jszdj.setText("1.5元");
	}

	@Override
	public void onClick(View v) {
		// The title's left button uses this same listener, so its click is left to BaseActivity.
		// The switch handles only the confirm button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_TaxOnlinepayment_qrjk:
			// Reusing the launching intent means the result also carries the passed entry. The
			// extras are therefore never empty, which the list checks before removing the row.
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("string", "quxiao");  
			intent.putExtras(bundle);
			// setResult must come before finish() for the list screen to receive RESULT_OK.
			setResult(RESULT_OK, intent);
			Toast.makeText(getApplicationContext(), "付款成功！！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}
}

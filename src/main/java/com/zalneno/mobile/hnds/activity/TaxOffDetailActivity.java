/*
 * Shows every field of one TaxOffResult.TaxOffInfo, passed in the intent under
 * TaxOffActivity.SELECT_OBJ, as labelled ItemView rows. When the screen is created it posts an
 * event, then init() reads the record. init() first rewrites its amount through
 * StringUtil.getPrice and its two validity dates as yyyy-MM-dd in the record itself. Only after
 * that does it copy the record's fields into the views.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.utils.DateUtils;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxOffResult;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.ItemView;
import com.zalneno.mobile.hnds.widget.TitleView;

@ActivityDesc("税收优惠详情列表")
public class TaxOffDetailActivity extends BaseActivity {

	private ItemView tvZsxm;
	private ItemView tvZspm;
	private ItemView tvReson;
	private ItemView tvBegin;
	private ItemView tvEnd;
	private ItemView tvType;
	private ItemView tvJmse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_off_detail);
		// Posted on every creation, before the views are filled.
		EventUtil.postEvent(this, "30902");
		init();
	}
	
	private void init() {
		TitleView tvTitle = (TitleView) findViewById(R.id.tvTitle);
		tvTitle.setLeftClickListener(this);
		
		LinearLayout llDetail = (LinearLayout) findViewById(R.id.llDetail);
		tvZsxm = (ItemView) findViewById(R.id.tvZsxm);
		tvZspm = (ItemView) findViewById(R.id.tvZspm);
		tvReson = (ItemView) findViewById(R.id.tvReson);
		tvBegin = (ItemView) findViewById(R.id.tvBegin);
		tvEnd = (ItemView) findViewById(R.id.tvEnd);
		tvType = (ItemView) findViewById(R.id.tvType);
		tvJmse = (ItemView) findViewById(R.id.tvJmse);
		
		Intent intent = this.getIntent();
		// The caller must put a record under SELECT_OBJ, because it is dereferenced on the next
		// line without a null check.
		TaxOffResult.TaxOffInfo info = (TaxOffResult.TaxOffInfo) intent.getSerializableExtra(TaxOffActivity.SELECT_OBJ);
		info.setJmse(StringUtil.getPrice(info.getJmse()));
		String format = "yyyy-MM-dd";
		String begin = DateUtils.formatTime2Normal(info.getJmyxq_q(), format);
		String end = DateUtils.formatTime2Normal(info.getJmyxq_z(), format);
		// The formatted values are written back into the record, so the setText calls below read
		// the formatted versions.
		info.setJmyxq_q(begin);
		info.setJmyxq_z(end);
		tvZsxm.setText(info.getZsxm_mc());
		tvZspm.setText(info.getZspm_mc());
		tvReson.setText(info.getJmyy_mc());
		tvBegin.setText(info.getJmyxq_q());
		tvEnd.setText(info.getJmyxq_z());
		tvType.setText(info.getZqjmfs_mc());
		// The unit suffix is appended after getPrice has formatted the amount.
		tvJmse.setText(info.getJmse() + "元");
		
	}
}

/*
 * Shows every field of one payment record on its own screen. onCreate sets the layout, posts an
 * event and calls init. init binds the item views, reads the record from the intent extra and
 * hands it to setDetailUI.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxPayinInfo;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.ItemView;
import com.zalneno.mobile.hnds.widget.TitleView;

@ActivityDesc("纳税信息详情页面")
public class TaxPayinDetailActivity extends BaseActivity {
	protected static final String TAG = TaxPayinDetailActivity.class.getSimpleName();
	private TitleView ttlPayinDetail;
	private LinearLayout llFillArea;

	//详情页中各项填充数据
	private ItemView itvProofNum;//凭证序号
	private ItemView itvProofType;//凭证种类
	private ItemView itvDateStart;//税款所属期起
	private ItemView itvDateEnd;//税款所属期止
	private ItemView itvPayinDeadline;//缴款期限
	private ItemView itvPayinDate;//入库日期
	private ItemView itvPayment;//税款
	private ItemView itvSystemTaxNum;//系统税票号码
	private ItemView itvPrintTaxNum;//印税票号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_payin_detail);
		EventUtil.postEvent(this, "30802");
		init();
	}

	protected void init() {
		ttlPayinDetail = (TitleView) findViewById(R.id.ttlPayinDetail);
		llFillArea = (LinearLayout) findViewById(R.id.llFillArea);

		itvSystemTaxNum = (ItemView) findViewById(R.id.itvSystemTaxNum);
		itvPrintTaxNum = (ItemView) findViewById(R.id.itvPrintTaxNum);
		itvProofNum = (ItemView) findViewById(R.id.itvProofNum);
		itvProofType = (ItemView) findViewById(R.id.itvProofType);
		itvDateStart = (ItemView) findViewById(R.id.itvDateStart);
		itvDateEnd = (ItemView) findViewById(R.id.itvDateEnd);
		itvPayinDeadline = (ItemView) findViewById(R.id.itvPayinDeadline);
		itvPayinDate = (ItemView) findViewById(R.id.itvPayinDate);
		itvPayment = (ItemView) findViewById(R.id.itvPayment);

		ttlPayinDetail.setLeftClickListener(this);

		// Read with TaxPayinActivity.SELECT_OBJ. TaxPayinSearchActivity sends the record under its
		// own constant with the same string "select_obj", so the two values must stay equal for
		// both list screens to reach this page.
		TaxPayinInfo info = (TaxPayinInfo) getIntent().getSerializableExtra(TaxPayinActivity.SELECT_OBJ);

		setDetailUI(info);
	}

	/**
	 * Expects a non-null record from the intent; each getter's value goes straight into one
	 * ItemView.
	 */
	private void setDetailUI(TaxPayinInfo info) {
		
		// Writes the formatted amount with the yuan suffix back into info before display, so
		// itvPayment shows that formatted string rather than the raw value.
		info.setSe(StringUtil.getPrice(info.getSe()) + "元");
		itvSystemTaxNum.setText(info.getXtsphm());
		itvPrintTaxNum.setText(info.getYssphm());
		itvProofNum.setText(info.getYzpzxh());
		itvProofType.setText(info.getYzpzzl_mc());
		itvDateStart.setText(info.getSssq_q());
		itvDateEnd.setText(info.getSssq_z());
		itvPayinDeadline.setText(info.getJkqx());
		itvPayinDate.setText(info.getJkrq());
		itvPayment.setText(info.getSe());
	}
}

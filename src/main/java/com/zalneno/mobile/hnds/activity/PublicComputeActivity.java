package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.widget.EditView;
import com.zalneno.mobile.hnds.widget.TitleView;

@ActivityDesc("税款计算页面")
public class PublicComputeActivity extends BaseActivity implements View.OnClickListener {
	private TitleView ttlComputetitle;//税款计算标题
	private EditView edvComputePayMonth;//税前月收入
	private EditView edvComputePaySocial;//社保和公积金
	private EditView edvComputePayStart;//起征点
	private Button btnCompute;//计算按钮
	private LinearLayout llComputeResult;//计算结果
	private TextView tvComputePersonMoney;//个人所得税
	private TextView tvComputeAfterMoney;//税后月收入

	//个人所得税月度税率表：应纳税所得额上限、税率、速算扣除数
	private static final double[] TAX_LIMITS = { 1500, 4500, 9000, 35000, 55000, 80000 };
	private static final double[] TAX_RATES = { 0.03, 0.10, 0.20, 0.25, 0.30, 0.35, 0.45 };
	private static final double[] TAX_DEDUCTIONS = { 0, 105, 555, 1005, 2755, 5505, 13505 };

	private String autoSocial = "";//按月收入自动算出的社保和公积金，用户改过则不再覆盖

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_compute);
		init();
	}

	private void init() {
		ttlComputetitle = (TitleView) findViewById(R.id.ttlComputetitle);
		edvComputePayMonth = (EditView) findViewById(R.id.edvComputePayMonth);
		edvComputePaySocial = (EditView) findViewById(R.id.edvComputePaySocial);
		edvComputePayStart = (EditView) findViewById(R.id.edvComputePayStart);
		btnCompute = (Button) findViewById(R.id.btnCompute);
		llComputeResult = (LinearLayout) findViewById(R.id.llComputeResult);
		tvComputePersonMoney = (TextView) findViewById(R.id.tvComputePersonMoney);
		tvComputeAfterMoney = (TextView) findViewById(R.id.tvComputeAfterMoney);
		ttlComputetitle.setLeftClickListener(this);
		btnCompute.setOnClickListener(this);

		//月收入变化时填入默认的社保和公积金
		EditText etPayMonth = (EditText) edvComputePayMonth.findViewById(R.id.etEditMiddle);
		etPayMonth.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String social = edvComputePaySocial.getEditMiddleText();
				if (TextUtils.isEmpty(social) || social.equals(autoSocial)) {
					try {
						autoSocial = format(getDefaultSocial(Double.parseDouble(s.toString())));
					} catch (NumberFormatException e) {
						autoSocial = "";//月收入为空或还不是数字
					}
					edvComputePaySocial.setEditMiddleText(autoSocial);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btnCompute:
				doCalculate();
				break;
		}
	}

	/**
	 * 默认社保和公积金：月收入限定在缴费基数上下限之间，乘以社保和公积金比例
	 */
	private double getDefaultSocial(double pay) {
		double base = Math.min(Math.max(pay, NstConstants.default_shebao_base), NstConstants.default_max_base);
		return base * (NstConstants.default_shebao_percent + NstConstants.default_gongjijin_percent);
	}

	private void doCalculate() {
		String payMonth = edvComputePayMonth.getEditMiddleText();
		double pay, paySocial, payStart;
		try {
			pay = Double.parseDouble(payMonth);
			String social = edvComputePaySocial.getEditMiddleText();
			paySocial = TextUtils.isEmpty(social) ? getDefaultSocial(pay) : Double.parseDouble(social);
			String start = edvComputePayStart.getEditMiddleText();
			payStart = Double.parseDouble(TextUtils.isEmpty(start) ? getString(R.string.public_compute_pay_start_value) : start);
		} catch (NumberFormatException e) {
			// 月收入为空或输入不是数字
			DialogUtil.toast(this, getString(R.string.public_compute_sqysr_notice));
			edvComputePayMonth.setFocusedMiddleText();
			return;
		}

		//应纳税所得额 = 月收入 - 社保和公积金 - 起征点
		double taxable = pay - paySocial - payStart;
		double tax = 0;
		if (taxable > 0) {
			int i = 0;
			while (i < TAX_LIMITS.length && taxable > TAX_LIMITS[i]) {
				i++;
			}
			tax = taxable * TAX_RATES[i] - TAX_DEDUCTIONS[i];
		}
		tvComputePersonMoney.setText(format(tax));
		tvComputeAfterMoney.setText(format(pay - paySocial - tax));
		llComputeResult.setVisibility(View.VISIBLE);
	}

	private String format(double money) {
		return String.format("%.2f", money);
	}
}

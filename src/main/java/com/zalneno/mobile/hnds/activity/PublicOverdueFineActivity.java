/*
 * Computes the late-payment surcharge on overdue tax from a deadline date, a payment date and an
 * amount. init restores both dates from ConfigTools, falling back to yesterday and today, and
 * parses them into the year/month/day fields that seed the two date picker dialogs. Each picked
 * date is written back to its field, parsed again and saved with a 30-day expiry. The compute
 * button reformats the amount, then doCalculate turns the dates into milliseconds, counts whole
 * days between them and applies a daily rate that depends on where the dates fall relative to
 * 2001-5-1, splitting the days when the period spans that date.
 */
package com.zalneno.mobile.hnds.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.DateUtils;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.widget.EditView;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.Calendar;

@ActivityDesc("滞纳金计算页面")
public class PublicOverdueFineActivity extends BaseActivity implements View.OnClickListener {
	private TitleView ttlOverduetitle;//滞纳金计算标题
	private EditView edvOverdueDeadline;//滞纳税款止纳日期
	private EditView edvOverdueDate;//滞纳税款缴纳日期
	private EditView edvOverdueMoney;//滞纳税款金额
	private Button btnCompute;//计算按钮

	/**
	 * Expiry passed to ConfigTools when a picked date is saved: 30 days in milliseconds,
	 * 2,592,000,000. That exceeds int range, so the leading 30L is needed.
	 */
	private final long expriedMills = 30L * 24 * 60 * 60 * 1000;
	private static final int DIALOG_DATE_DEADLINE = 1;
	private static final int DIALOG_DATE_PAYMENT = 2;
	private static final String TAG = PublicOverdueFineActivity.class.getSimpleName();
	/**
	 * One day in milliseconds, 86,400,000, which fits in an int. Dividing a millisecond difference
	 * by it truncates to whole days.
	 */
	private static final int DAY_MILLS = 24 * 60 * 60 * 1000;

	/**
	 * Parsed parts of the deadline text, passed to the deadline DatePickerDialog as its initial
	 * date.
	 */
	private int thisDeadYear, thisDeadMonth, thisDeadDay;
	private int nowYear, nowMonth, nowDay;
	/**
	 * Yesterday's date, used only as the default deadline when nothing is saved.
	 */
	private int yesterdayMonth, yesterdayYear, yesterday;
	private int thisJNYear, thisJNMonth, thisJNDay;

	private LinearLayout llComputeResult;//计算结果
	private TextView tvOverdueDays;//滞纳税款天数
	private TextView tvOverdueExtraMoney;//滞纳税款附加金额
	private TextView tvWholeMoney;//滞纳税款合计金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_overdue_fine);
		init();
	}

	private void init() {
		ttlOverduetitle = (TitleView) findViewById(R.id.ttlOverduetitle);
		edvOverdueDeadline = (EditView) findViewById(R.id.edvOverdueDeadline);
		edvOverdueDate = (EditView) findViewById(R.id.edvOverdueDate);
		edvOverdueMoney = (EditView) findViewById(R.id.edvOverdueMoney);
		btnCompute = (Button) findViewById(R.id.btnCompute);
		ttlOverduetitle.setLeftClickListener(this);
		btnCompute.setOnClickListener(this);
		edvOverdueDeadline.setDateClickListenner(this);
		edvOverdueDate.setDateClickListenner(this);

		llComputeResult = (LinearLayout) findViewById(R.id.llComputeResult);
		tvOverdueDays = (TextView) findViewById(R.id.tvOverdueDays);
		tvOverdueExtraMoney = (TextView) findViewById(R.id.tvOverdueExtraMoney);
		tvWholeMoney = (TextView) findViewById(R.id.tvWholeMoney);

		Calendar c = Calendar.getInstance();

		nowYear = c.get(Calendar.YEAR);
		nowMonth = c.get(Calendar.MONTH);//Month:0~11
		nowDay = c.get(Calendar.DAY_OF_MONTH);

		// Calendar.add carries into the month and year, so on the first day of a month this yields
		// the last day of the previous month.
		c.add(Calendar.DATE, -1);
		yesterdayYear = c.get(Calendar.YEAR);
		yesterdayMonth = c.get(Calendar.MONTH);//Month:0~11
		yesterday = c.get(Calendar.DAY_OF_MONTH);

		//先取保存的滞纳税款止纳日期，没有就拿昨天
		String deadline = ConfigTools.getConfigValue(TAG + ".edvOverdueDeadline", "");
		if (TextUtils.isEmpty(deadline)) {
			// The text uses a one-based month, so Calendar month index 2 is written as 3.
			edvOverdueDeadline.setEditMiddleText(yesterdayYear + "-" + (yesterdayMonth + 1) + "-" + yesterday);
		} else {
			edvOverdueDeadline.setEditMiddleText(deadline);
		}
		// true subtracts one from the text month, giving the zero-based month that the picker
		// expects.
		initThisDeadline(true);

		//先取保存的滞纳金缴纳日期，没有就拿当前
		String payDate = ConfigTools.getConfigValue(TAG + ".edvOverdueDate", "");
		if (TextUtils.isEmpty(payDate)) {
			edvOverdueDate.setEditMiddleText(nowYear + "-" + (nowMonth + 1) + "-" + nowDay);
		} else {
			edvOverdueDate.setEditMiddleText(payDate);
		}
		initThisJNline(true);
	}

	/**
	 * Splits the "y-m-d" text of the deadline field into three ints. first=true turns the
	 * one-based text month into a zero-based index; first=false stores the text month unchanged.
	 * The text must have three numeric parts, or parseInt or the array index throws.
	 */
	private void initThisDeadline(boolean first) {
		String[] deadlinestr = edvOverdueDeadline.getEditMiddleText().split("-");
		thisDeadYear = Integer.parseInt(deadlinestr[0]);
		if (first) {
			thisDeadMonth = Integer.parseInt(deadlinestr[1]) - 1;
		} else {
			thisDeadMonth = Integer.parseInt(deadlinestr[1]);
		}
		thisDeadDay = Integer.parseInt(deadlinestr[2]);
	}

	/**
	 * Same parsing as initThisDeadline, applied to the payment date field and the thisJN fields.
	 */
	private void initThisJNline(boolean first) {
		String[] jnlinestr = edvOverdueDate.getEditMiddleText().split("-");
		thisJNYear = Integer.parseInt(jnlinestr[0]);
		if (first) {
			thisJNMonth = Integer.parseInt(jnlinestr[1]) - 1;
		} else {
			thisJNMonth = Integer.parseInt(jnlinestr[1]);
		}
		thisJNDay = Integer.parseInt(jnlinestr[2]);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Runs on every click before the switch, so the amount is reformatted whichever view was
		// clicked.
		getThousandSeperation();
		switch (v.getId()) {
			case R.id.etEditMiddle:
				// Both date fields report the id etEditMiddle. Their tags, "deadline" and
				// "payment_date", pick the dialog; any other tag does nothing.
				if (v.getTag().equals("deadline")) {
					showDialog(DIALOG_DATE_DEADLINE);
				} else if (v.getTag().equals("payment_date")) {
					showDialog(DIALOG_DATE_PAYMENT);
				}
				break;
			case R.id.btnCompute:
				doCalculate();
				break;
		}
	}

	/**
	 * Trims the amount and reformats it with StringUtil.getPrice. Empty text is written back as it
	 * was. doCalculate strips the commas again before parsing.
	 */
	private void getThousandSeperation() {
		String sMoney = edvOverdueMoney.getEditMiddleText().toString();
		if (!StringUtil.isEmpty(sMoney)) {
			sMoney = StringUtil.getPrice(sMoney.trim());

		}
		edvOverdueMoney.setEditMiddleText(sMoney);
	}

	private void doCalculate() {
		String deadlineDate = edvOverdueDeadline.getEditMiddleText().toString();
		String paymentDate = edvOverdueDate.getEditMiddleText().toString();
		long lDeadline = DateUtils.getTimeMills(deadlineDate, "yyyy-MM-dd");
		long lPayment = DateUtils.getTimeMills(paymentDate, "yyyy-MM-dd");
		// Reference date, parsed with the same pattern so the comparisons below use one time base.
		long lDate2001 = DateUtils.getTimeMills("2001-5-1", "yyyy-MM-dd");
		// Commas are removed so that Float.parseFloat accepts the formatted amount.
		String money = edvOverdueMoney.getEditMiddleText() != null ? edvOverdueMoney.getEditMiddleText().toString().replace(",", "") : "";

		boolean valid = isValidate(lDeadline, lPayment, money);

		if (valid) {
			// Example: dates 10 days apart give 864,000,000 / 86,400,000 = 10. A payment before
			// the deadline gives a negative count, which the next line clamps to 0.
			long days = (lPayment - lDeadline) / DAY_MILLS;
			days = days <= 0 ? 0 : days;

			float extraPay;

			//对于2001年5月1日及以前的所欠缴税款,滞纳金按日加收2‰的滞纳金；
			//对于2001年5月1日以后新发生、且超过规定期限的所欠缴税款,滞纳金按日加收5‱的滞纳金。
			if (lDeadline - lDate2001 > 0) {
				// Deadline after the reference date, so every day is charged at 0.0005. Example:
				// 1000 over 10 days gives 1000 × 0.0005 × 10 = 5.
				extraPay = Float.parseFloat(money) * 0.0005F * days;
			} else if (lPayment - lDate2001 < 0) {
				// Payment before the reference date, so every day is charged at 0.002. Example:
				// 1000 over 10 days gives 20.
				extraPay = Float.parseFloat(money) * 0.002F * days;
			} else {
				// The period reaches or spans the reference date. Days up to it are charged at
				// 0.002 and days after it at 0.0005. Example: 1000 with 4 days before and 6 after
				// gives 8 + 3 = 11. Each part is truncated on its own.
				long days1 = (lDate2001 - lDeadline) / DAY_MILLS;
				long days2 = (lPayment - lDate2001) / DAY_MILLS;
				extraPay = Float.parseFloat(money) * 0.002F * days1 + Float.parseFloat(money) * 0.0005F * days2;
			}
			tvOverdueExtraMoney.setText(StringUtil.getPrice(extraPay));
			tvOverdueDays.setText(days + "");
			// The total is the amount plus the surcharge, formatted the same way.
			Float wholeMoney = Float.parseFloat(money) + extraPay;
			tvWholeMoney.setText(StringUtil.getPrice(wholeMoney));

			llComputeResult.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the results but keeps their layout space.
			llComputeResult.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Dialogs come from the Activity's managed showDialog mechanism, which creates each id once
	 * and reuses it. The initial date therefore comes from the fields as they stood on the first
	 * opening.
	 */
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_DATE_DEADLINE) {
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// The picker reports a zero-based month, converted here to the one-based form
					// used in the text and in the saved value.
					int thisMonth = month + 1;
					edvOverdueDeadline.setEditMiddleText(year + "-" + thisMonth + "-" + day);
					initThisDeadline(false);
					ConfigTools.setConfigValue(TAG + ".edvOverdueDeadline", year + "-" + thisMonth + "-" + day, expriedMills);
				}
			}, thisDeadYear, thisDeadMonth, thisDeadDay);
		} else if (id == DIALOG_DATE_PAYMENT) {
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					int thisMonth = month + 1;
					edvOverdueDate.setEditMiddleText(year + "-" + thisMonth + "-" + day);
					initThisJNline(false);
					ConfigTools.setConfigValue(TAG + ".edvOverdueDate", year + "-" + thisMonth + "-" + day, expriedMills);
				}
			}, thisJNYear, thisJNMonth, thisJNDay);
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Checks only that the amount is non-empty. If it is empty, it shows a toast, focuses the
	 * amount field and returns false.
	 */
	public boolean isValidate(long deadlineDate, long paymentDate, String money) {
		boolean valid = true;

		//填写不完整的情况下，点击计算
		if (StringUtil.isEmpty(money)) {
			DialogUtil.toast(PublicOverdueFineActivity.this, "请输入滞纳税款金额");
			edvOverdueMoney.setFocusedMiddleText();
			valid = false;
		}
		return valid;
	}
}

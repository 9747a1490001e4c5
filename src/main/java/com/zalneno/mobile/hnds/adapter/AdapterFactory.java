/*
 * Builds list adapters for tax arrears rows and tax payment rows from one shared factory object.
 * Each method returns an anonymous ListBaseAdapter subclass bound to a row layout. That subclass's
 * setSpecialData override fills or rewrites the row's text views. Dates pass through formatDate,
 * which returns its argument as is.
 */
package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxArrearsInfo;
import com.zalneno.mobile.hnds.model.TaxPayinInfo;

import java.util.List;

public class AdapterFactory {
	
	/**
	 * Created by getInstance on its first call and handed back on every later call.
	 */
	private static AdapterFactory instance;

	private AdapterFactory() {
		
	}

	public static AdapterFactory getInstance() {
		
		if (instance == null) {
			instance = new AdapterFactory();
		}
		return instance;
		
	}
	
	public ListBaseAdapter<TaxArrearsInfo> getTaxArrearsAdapter(Context context, List<TaxArrearsInfo> list) {

		return new ListBaseAdapter<TaxArrearsInfo>(context, list, R.layout.tax_arrears_listitem_layout) {

			@Override
			protected View setSpecialData(TaxArrearsInfo data, View view) {
				TextView tvArrearDate = (TextView) view.findViewById(R.id.tvArrearDate);
				TextView tvPzzl = (TextView) view.findViewById(R.id.tvPzzl);
				TextView tvPayDeadline = (TextView) view.findViewById(R.id.tvPayDeadline);
				TextView tvPayment = (TextView) view.findViewById(R.id.tvPayment);
				
				// The amount goes through StringUtil.getPrice and gets the yuan sign appended. The
				// arrears period is shown as "start 至 end", with both ends passed through
				// formatDate.
				tvPayment.setText(StringUtil.getPrice(data.getSe()) + "元");
				tvArrearDate.setText(formatDate(data.getSssq_q()) + " 至 " + formatDate(data.getSssq_z()));
				tvPayDeadline.setText(formatDate(data.getJkqx()));
				
				return view;
			}
			
		};
		
	}
	

	public ListBaseAdapter<TaxPayinInfo> getTaxPayinAdapter(Context context, List<TaxPayinInfo> list, final boolean isShowLine) {

		return new ListBaseAdapter<TaxPayinInfo>(context, list, R.layout.tax_payin_listitem_layout) {

			@Override
			protected View setSpecialData(TaxPayinInfo data, View view) {
				
				TextView tvTaxPayment = (TextView) view.findViewById(R.id.tvTaxPayment);
				TextView tvPayinDate = (TextView) view.findViewById(R.id.tvPayinDate);
				
				// Rewrites the text the row already holds. A non-empty amount is reformatted with
				// StringUtil.getPrice plus 元, and a non-empty date goes through formatDate. Empty
				// or null text is left as it is.
				if (tvTaxPayment.getText() != null && !StringUtil.isEmpty(tvTaxPayment.getText().toString())) {
					String payment = tvTaxPayment.getText().toString();
					tvTaxPayment.setText(StringUtil.getPrice(payment) + "元");
				}
				
				if (tvPayinDate.getText() != null && !StringUtil.isEmpty(tvPayinDate.getText().toString())) {
					tvPayinDate.setText(formatDate(tvPayinDate.getText().toString()));
				}
				
				// The divider is hidden only when isShowLine is false; nothing here makes it
				// visible again.
				if (!isShowLine) {
					TextView tvLine = (TextView) view.findViewById(R.id.tvLine);
					tvLine.setVisibility(View.GONE);
				}
				
				return view;
			}
			
		};
		
	}
	
	/**
	 * Returns the date string unchanged, so dates are shown exactly as the model holds them.
	 */
	private String formatDate(String date) {
		return date;
	}
	
}

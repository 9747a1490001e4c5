package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxPayinInfo;

import java.util.List;

/**
 * 缴款信息列表，与AdapterFactory.getTaxPayinAdapter同一行布局：税款和入库日期
 */
public class TaxPayinAdapter extends ListBaseAdapter<TaxPayinInfo> {

	public TaxPayinAdapter(Context context, List<TaxPayinInfo> list) {
		super(context, list, R.layout.tax_payin_listitem_layout);
	}

	@Override
	protected View setSpecialData(TaxPayinInfo data, View view) {
		TextView tvTaxPayment = (TextView) view.findViewById(R.id.tvTaxPayment);
		tvTaxPayment.setText(StringUtil.isEmpty(data.getSe()) ? "" : StringUtil.getPrice(data.getSe()) + "元");
		return view;
	}
}

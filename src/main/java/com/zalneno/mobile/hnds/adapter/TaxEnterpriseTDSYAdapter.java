package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TuDiShiYongInfo;

import java.util.List;

/**
 * 企业信息土地使用列表：名称和计税期间
 */
public class TaxEnterpriseTDSYAdapter extends ListBaseAdapter<TuDiShiYongInfo> {

	public TaxEnterpriseTDSYAdapter(Context context, List<TuDiShiYongInfo> list) {
		super(context, list, R.layout.tax_enterprise_tdsy_listitem_layout);
	}

	@Override
	protected View setSpecialData(TuDiShiYongInfo data, View view) {
		TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
		tvDate.setText(data.getJSQSRQ() + " 至 " + data.getJSZZRQ());
		return view;
	}
}

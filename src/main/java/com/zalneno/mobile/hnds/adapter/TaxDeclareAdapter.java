package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxDeclareInfo;

import java.util.List;

/**
 * 申报信息列表：凭证种类、所属期、申报日期和应补退税额
 */
public class TaxDeclareAdapter extends ListBaseAdapter<TaxDeclareInfo> {

	public TaxDeclareAdapter(Context context, List<TaxDeclareInfo> list) {
		super(context, list, R.layout.tax_declare_listitem_layout);
	}

	@Override
	protected View setSpecialData(TaxDeclareInfo data, View view) {
		TextView tvPeriod = (TextView) view.findViewById(R.id.tv_tax_payin_date);
		TextView tvMoney = (TextView) view.findViewById(R.id.tv_tax_payin_money);
		tvPeriod.setText(data.getSssq_q() + " 至 " + data.getSssq_z());
		if (!StringUtil.isEmpty(data.getYbtse())) {
			tvMoney.setText(StringUtil.getPrice(data.getYbtse()) + "元");
		}
		return view;
	}
}

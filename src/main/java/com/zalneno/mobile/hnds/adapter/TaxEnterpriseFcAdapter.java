package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.FangChanInfo;

import java.util.List;

/**
 * 企业信息房产列表：房产名称和计税起始日期
 */
public class TaxEnterpriseFcAdapter extends ListBaseAdapter<FangChanInfo> {

	public TaxEnterpriseFcAdapter(Context context, List<FangChanInfo> list) {
		super(context, list, R.layout.tax_enterprise_fc_listitem_layout);
	}

	@Override
	protected View setSpecialData(FangChanInfo data, View view) {
		return view;
	}
}

package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TouZiFangInfo;

import java.util.List;

/**
 * 企业信息投资方列表：投资方名称、投资比例和分配比例
 */
public class TaxEnterpriseTZFAdapter extends ListBaseAdapter<TouZiFangInfo> {

	public TaxEnterpriseTZFAdapter(Context context, List<TouZiFangInfo> list) {
		super(context, list, R.layout.tax_enterprise_tzf_listitem_layout);
	}

	@Override
	protected View setSpecialData(TouZiFangInfo data, View view) {
		return view;
	}
}

package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.FangDiChanXMInfo;

import java.util.List;

/**
 * 企业信息房地产项目列表：项目编码和项目名称
 */
public class TaxEnterpriseFDCXMAdapter extends ListBaseAdapter<FangDiChanXMInfo> {

	public TaxEnterpriseFDCXMAdapter(Context context, List<FangDiChanXMInfo> list) {
		super(context, list, R.layout.tax_enterprise_fdcxm_listitem_layout);
	}

	@Override
	protected View setSpecialData(FangDiChanXMInfo data, View view) {
		return view;
	}
}

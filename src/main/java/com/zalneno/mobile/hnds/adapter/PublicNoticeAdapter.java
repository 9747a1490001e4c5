package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.GetTaxNoticeResult;

import java.util.List;

/**
 * 公告列表：标题和发布时间
 */
public class PublicNoticeAdapter extends ListBaseAdapter<GetTaxNoticeResult.TaxNoticeInfo> {

	public PublicNoticeAdapter(Context context, List<GetTaxNoticeResult.TaxNoticeInfo> list) {
		super(context, list, R.layout.public_notice_listitem_layout);
	}

	@Override
	protected View setSpecialData(GetTaxNoticeResult.TaxNoticeInfo data, View view) {
		return view;
	}
}

package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.GetNewLawsResult;

import java.util.List;

/**
 * 最新法规列表：标题和发布时间（与公告同一行布局）
 */
public class LastLawsAdapter extends ListBaseAdapter<GetNewLawsResult.NewLawsInfo> {

	public LastLawsAdapter(Context context, List<GetNewLawsResult.NewLawsInfo> list) {
		super(context, list, R.layout.public_notice_listitem_layout);
	}

	@Override
	protected View setSpecialData(GetNewLawsResult.NewLawsInfo data, View view) {
		return view;
	}
}

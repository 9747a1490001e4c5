package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.NoticeMessage;

import java.util.List;

/**
 * 智能互动热点问题：问题和答复
 */
public class HomeZnhdAdapter extends ListBaseAdapter<NoticeMessage> {

	public HomeZnhdAdapter(List<NoticeMessage> list, Context context) {
		super(context, list, R.layout.home_znhd_item);
	}

	@Override
	protected View setSpecialData(NoticeMessage data, View view) {
		return view;
	}
}

/*
 * Shows notice messages in a list, one row per message with its type, content, publish time and an
 * unread marker. Rows reuse convertView whenever the list passes one in.
 */
package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.NoticeMessage;

import java.util.List;

public class NoticeMessageAdapter extends BaseAdapter {

	public List<NoticeMessage> mList;
	private Context mContext;

	public NoticeMessageAdapter(List<NoticeMessage> list, Context mContext) {
		System.out.println("适配器构造方法" + list);
		this.mList = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for rows in that case.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout view;

		if (convertView == null) {
			view = (LinearLayout) View.inflate(mContext, R.layout.home_message_notice_item, null);
		} else {
			view = (LinearLayout) convertView;
		}

		// Assumes a non-null list, which holds whenever getCount has reported a positive count.
		NoticeMessage nm = mList.get(position);
		TextView tvType = (TextView) view.findViewById(R.id.tvType);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		TextView tvPublicDate = (TextView) view.findViewById(R.id.tvPublicDate);
		ImageView ivReadFlag = (ImageView) view.findViewById(R.id.ivReadFlag);

		tvType.setText(nm.getXxlx());
		tvContent.setText(nm.getXxnr());
		tvPublicDate.setText(nm.getXxsj());
		// "N" shows the unread marker, and "Y" hides it while keeping its space. Any other value
		// leaves the marker as it was last set on this view. The flag must be non-null, or equals
		// is called on null.
		if (nm.getYdbz().equals("N")) {
			ivReadFlag.setVisibility(View.VISIBLE);
		} else if (nm.getYdbz().equals("Y")) {
			ivReadFlag.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}

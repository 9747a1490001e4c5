/*
 * Lists reservation requests with the requested item, the time and a status icon. Rows reuse
 * convertView. The icon is chosen by comparing the status code against the success, pending and
 * refused constants in Constants.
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
import com.zalneno.mobile.hnds.model.ReservationInfo;
import com.zalneno.mobile.hnds.utils.Constants;

import java.util.List;

public class ReservationServiceAdapter extends BaseAdapter {

	private List<ReservationInfo> mList;
	private Context mContext;
	
	public ReservationServiceAdapter(List<ReservationInfo> mList, Context mContext) {
		
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so no rows are requested for it.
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
			view = (LinearLayout) View.inflate(mContext, R.layout.home_reservation_service_list_item, null);
		} else {
			view = (LinearLayout) convertView;
		}
		
		// Needs a non-null list and entry; rows are only requested when getCount reports entries.
		ReservationInfo ri = mList.get(position);
		
		TextView tvReservationItems = (TextView) view.findViewById(R.id.tvReservationItems);
		TextView tvReservationTime = (TextView) view.findViewById(R.id.tvReservationTime);
		TextView tvReservationState = (TextView) view.findViewById(R.id.tvReservationState);
		ImageView ivReservationFlag = (ImageView) view.findViewById(R.id.ivReservationFlag);
		
		// Both texts are set on every bind. The icon only changes for the three known codes, so an
		// unknown code keeps the icon the reused view had. A null code makes equals throw.
		tvReservationItems.setText(ri.getYysx());
		tvReservationTime.setText(ri.getYysj());	
		
		System.out.println(mList.get(position));
		// 根据预约状态码显示对应图标
		if(ri.getYyzt().equals(Constants.ReservationStateSuccess)){
			 ivReservationFlag.setBackgroundResource(R.drawable.icon_reservation_success);
		}else if (ri.getYyzt().equals(Constants.ReservationStatePending)) {
			ivReservationFlag.setBackgroundResource(R.drawable.icon_reservation_pending);
		}else if(ri.getYyzt().equals(Constants.ReservationStateRefused)){
			ivReservationFlag.setBackgroundResource(R.drawable.icon_reservation_refused);
		}
		
		return view;
		
	}

	
    
}

/*
 * Feeds a home-screen grid whose cells pair an image resource with a name string resource at the
 * same index. Two counters set from outside, unread messages and reservation changes, drive a
 * number badge. The badge appears on the cells whose names are the message-notification and
 * reservation-service strings. Each cell is built from scratch, so new counter values show once
 * the grid asks for its cells again.
 */
package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.mobile.hnds.R;

public class CommonGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private int[] itemImages;
	private int[] itemNames;
	/**
	 * Taken from the length of itemImages; itemNames must hold at least as many entries, or
	 * getView reads past its end.
	 */
	private int realCount;
	private int unreadNum;
	private int reservationChangeCout;

	public CommonGridAdapter(Context context, int[] itemImages, int[] itemNames) {
		
		this.mContext = context;
		this.itemImages = itemImages;
		this.itemNames = itemNames;
		this.realCount = itemImages.length;
	}
	public CommonGridAdapter(Context context, int[] itemImages, int[] itemNames, int columnCount) {
		
		this.mContext = context;
		this.itemImages = itemImages;
		this.itemNames = itemNames;
		this.realCount = itemImages.length;
	}

	@Override
	public int getCount() {
		return realCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than an item object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates a fresh cell on every call instead of reusing convertView, so no badge state
		// from an earlier cell carries over.
		RelativeLayout view = (RelativeLayout) View.inflate(mContext, R.layout.public_main_griditem_layout, null);
		
		// Positions at or beyond realCount stay a bare layout with no image or text.
		if (!isEmptyView(position)) {
			ImageView iv = (ImageView) view.findViewById(R.id.public_main_griditem_image);
			TextView tv = (TextView) view.findViewById(R.id.public_main_griditem_text);

			iv.setImageResource(itemImages[position]);
			tv.setText(itemNames[position]);
			
			FrameLayout flNumber = (FrameLayout) view.findViewById(R.id.flNumber);
			TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
			// Cells are matched by their name resource id. A count of 100 or more shows "99": for
			// example, 150 gives "99" and 42 gives "42". A count of zero or below hides the badge.
			if (R.string.home_title_message_notification == itemNames[position]) {
				if (unreadNum > 0) {
					flNumber.setVisibility(View.VISIBLE);
					if (unreadNum >= 100) {
						tvNumber.setText("99");
					} else {
						tvNumber.setText(unreadNum + "");
					}
				} else {
					flNumber.setVisibility(View.GONE);
				}
			}
			// Same badge rule, driven by the reservation change count instead of the unread count.
			if (R.string.home_title_reservation_service == itemNames[position]) {
				if (reservationChangeCout > 0) {
					flNumber.setVisibility(View.VISIBLE);
					if (reservationChangeCout >= 100) {
						tvNumber.setText("99");
					} else {
						tvNumber.setText(reservationChangeCout + "");
					}
				} else {
					flNumber.setVisibility(View.GONE);
				}
			}
		}
		
		return view;
	}
	
	/**
	 * Only stores the value. It shows the next time the grid asks for views, such as after
	 * notifyDataSetChanged.
	 */
	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}
	
	public int getReservationChangeCout() {
		return reservationChangeCout;
	}
	public void setReservationChangeCout(int reservationChangeCout) {
		this.reservationChangeCout = reservationChangeCout;
	}
	/**
	 * 是否为空格控件
	 */
	private boolean isEmptyView(int position) {

		if(position >= realCount) {
			return true;
		}

		return false;
	}

}

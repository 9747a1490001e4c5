/*
 * Lists tax offices with name, address and two phone numbers, and turns taps into actions. Tapping
 * a phone number opens the dialer with a number chosen by PhoneListener. Tapping the route view
 * starts PublicRoutePlanActivity with the office name and coordinates. The route view carries its
 * office object as a view tag, so one shared listener serves every row.
 */
package com.zalneno.mobile.hnds.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.activity.PublicRoutePlanActivity;
import com.zalneno.mobile.hnds.model.PublicTaxMapInfo;

import java.util.List;

public class PublicTaxMapAdapter extends BaseAdapter {

	private List<PublicTaxMapInfo> mList;
	private Context mContext;
	private Dialog confirmDialog;
	
	public PublicTaxMapAdapter(Context mContext, List<PublicTaxMapInfo> mList) {
		
		this.mContext = mContext;
		this.mList = mList;
		
	}

	@Override
	public int getCount() {
		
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
			view = (LinearLayout) View.inflate(mContext, R.layout.public_tax_map_listitem_layout, null);
		} else {
			view = (LinearLayout) convertView;
		}
		
		PublicTaxMapInfo info = mList.get(position);
		
		TextView tvArea = (TextView) view.findViewById(R.id.tvArea);
		View vRouteSelect = view.findViewById(R.id.vRouteSelect);
		TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
		TextView tvAdvisoryPhone = (TextView) view.findViewById(R.id.tvAdvisoryPhone);
		TextView tvOndutyPhone = (TextView) view.findViewById(R.id.tvOndutyPhone);
		
		// A null entry returns the view untouched, so a reused row keeps whatever it showed
		// before.
		if (info != null) {
			
			tvArea.setText(info.getOrganization_name());
			tvAddress.setText(info.getAddress());
			
			String advisoryPhone = info.getConsult_tel();
			String ondutyPhone = info.getWork_tel();
			
			// A reused row keeps no number or dial listener of the office it showed before.
			if (!StringUtil.isEmpty(advisoryPhone)) {
				tvAdvisoryPhone.setText(advisoryPhone);
				tvAdvisoryPhone.setOnClickListener(new PhoneListener(advisoryPhone));
			} else {
				tvAdvisoryPhone.setText("");
				tvAdvisoryPhone.setOnClickListener(null);
			}
			if (!StringUtil.isEmpty(ondutyPhone)) {
				tvOndutyPhone.setText(ondutyPhone);
				tvOndutyPhone.setOnClickListener(new PhoneListener(ondutyPhone));
			} else {
				tvOndutyPhone.setText("");
				tvOndutyPhone.setOnClickListener(null);
			}
			
			// The tag is how routeSelectListener finds the office for the tapped row. It is set on
			// each bind, so a reused view points at the office it now shows.
			vRouteSelect.setTag(info);
			
			vRouteSelect.setOnClickListener(routeSelectListener);
			
		}
		
		return view;
		
	}
	
	View.OnClickListener routeSelectListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			PublicTaxMapInfo mapInfo = (PublicTaxMapInfo) v.getTag();
			searchRoute(mapInfo);
		}
		
	};
	
	
	/**
	 * Does nothing for a null office. Coordinates are sent as ints in millionths of a degree: for
	 * example, latitude "20.04" gives about 20040000. If either coordinate is empty, both stay -1.
	 * A non-numeric coordinate makes Float.parseFloat throw.
	 */
	private void searchRoute(PublicTaxMapInfo mapInfo) {
		
		if (mapInfo != null) {
			
			Intent intentTransit = new Intent(mContext, PublicRoutePlanActivity.class);
			intentTransit.putExtra("destination", mapInfo.getOrganization_name());
			int lat = -1;
			int lon = -1;
			if (!StringUtil.isEmpty(mapInfo.getLatitude()) && !StringUtil.isEmpty(mapInfo.getLongitude())) {
				lat = (int )(Float.parseFloat(mapInfo.getLatitude()) * 1E6);
				lon = (int )(Float.parseFloat(mapInfo.getLongitude()) * 1E6);
			}
			intentTransit.putExtra("destination_lat", lat);
			intentTransit.putExtra("destination_lon", lon);
			mContext.startActivity(intentTransit);

		}
		
	}
	
	/**
	 * Works out the number to dial once, when the row is bound, and dials that same string on
	 * every tap.
	 */
	class PhoneListener implements View.OnClickListener {
		
		private String phoneNumber = "";

		public PhoneListener(String phoneNumber) {
			
			// A number containing "-" keeps its first 8 characters, and one containing "转" keeps
			// its first 5. Such strings must be at least that long or substring throws. Any other
			// number is used whole.
			if (phoneNumber.indexOf("-") != -1) {
				this.phoneNumber = phoneNumber.substring(0, 8);
			} else {
				if (phoneNumber.indexOf("转") != -1) {
					this.phoneNumber = phoneNumber.substring(0, 5);
				} else {
					this.phoneNumber = phoneNumber.replaceAll("-", "");
				}
			}
		}
		
		@Override
		public void onClick(View v) {

			doPhone(phoneNumber);
		}
		
	}
	
	private void doPhone(String phoneNumber) {
		
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		
	}
	
}

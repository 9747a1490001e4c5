/*
 * Lists tax arrears entries, each row showing the proof type, the tax period as "start 至 end", the
 * payment deadline and the amount. Values are shown exactly as the model returns them, with no
 * price formatting. AdapterFactory.getTaxArrearsAdapter fills the same row layout but formats the
 * amount and does not set the proof type.
 */
package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxArrearsInfo;

import java.util.List;

public class TaxArrearsAdapter extends BaseAdapter {

	private List<TaxArrearsInfo> mList;
	private Context mContext;
	
	public TaxArrearsAdapter(Context mContext, List<TaxArrearsInfo> mList) {
		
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

		// Typed as a plain View. The LinearLayout casts only require the row layout's root to be a
		// LinearLayout.
		View view;
		
		if (convertView == null) {
			view = (LinearLayout) View.inflate(mContext, R.layout.tax_arrears_listitem_layout, null);
		} else {
			view = (LinearLayout) convertView;
		}
		
		TaxArrearsInfo info = mList.get(position);
		
		
		// A null entry leaves the row as freshly inflated or as it was last bound.
		if(info != null){
			TextView tv_tax_arrears_proof_type = (TextView) view.findViewById(R.id.tvPzzl);
			TextView tv_tax_arrears_date = (TextView) view.findViewById(R.id.tvArrearDate);
			TextView tv_tax_arrears_pay_deadline = (TextView) view.findViewById(R.id.tvPayDeadline);
			TextView tv_tax_arrears_payment = (TextView) view.findViewById(R.id.tvPayment);
			
			tv_tax_arrears_proof_type.setText((info.getYzpzzl_mc()));
			tv_tax_arrears_date.setText((info.getSssq_q())+" 至 "+(info.getSssq_z()));
			tv_tax_arrears_pay_deadline.setText((info.getJkqx()));
			tv_tax_arrears_payment.setText((info.getSe()));
		}
		
		return view;
		
	}
	
}

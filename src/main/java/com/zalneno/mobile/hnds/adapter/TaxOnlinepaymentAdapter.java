/*
 * Shows online tax payment records in a list, one row per record with four text fields taken from
 * the model. Rows reuse convertView, and every field is set on each bind, so a reused row shows
 * only the current record.
 */
package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxOnlinepayment;

import java.util.ArrayList;
import java.util.List;

/**
 * 纳税人在线缴款
 *
 */
@ActivityDesc("在线缴款页面adapter")
public class TaxOnlinepaymentAdapter extends BaseAdapter {
	
	/**
	 * The empty list set here is replaced by whatever the constructor receives, including null.
	 * getCount and getItem treat null as empty.
	 */
	public List<TaxOnlinepayment> mList = new ArrayList<TaxOnlinepayment>();
	
	private Context context;
	
	public TaxOnlinepaymentAdapter(List<TaxOnlinepayment> mlist, Context context) {
		this.mList = mlist;
		this.context = context;
	}
	
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view;

		if (convertView == null) {
			view = (LinearLayout) View.inflate(context, R.layout.tax_onlinepayment_item, null);
		} else {
			view = (LinearLayout) convertView;
		}
		
		// Only reached with a non-null list, since getCount reports 0 for null. Entries must be
		// non-null, or the getters below throw.
		TaxOnlinepayment onlinepayment = mList.get(position);
		
		TextView tv_TaxOnlinepayment_zsxm = (TextView) view.findViewById(R.id.tv_TaxOnlinepayment_zsxm);
		TextView tv_TaxOnlinepayment_zspm = (TextView) view.findViewById(R.id.tv_TaxOnlinepayment_zspm);
		TextView tv_TaxOnlinepayment_je = (TextView) view.findViewById(R.id.tv_TaxOnlinepayment_je);
		TextView tv_TaxOnlinepayment_fsrq = (TextView) view.findViewById(R.id.tv_TaxOnlinepayment_fsrq);

		tv_TaxOnlinepayment_zsxm.setText(onlinepayment.getZsxm());
		tv_TaxOnlinepayment_zspm.setText(onlinepayment.getZspm());
		tv_TaxOnlinepayment_je.setText(onlinepayment.getJe());
		tv_TaxOnlinepayment_fsrq.setText(onlinepayment.getFsrq());
		
		
		return view;
	}

}

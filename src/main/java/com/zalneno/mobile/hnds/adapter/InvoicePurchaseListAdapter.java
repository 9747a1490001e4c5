package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.GetInvoicePurchaseResult;

import java.util.List;

/**
 * 发票领购申请列表：申请日期和状态
 */
public class InvoicePurchaseListAdapter extends ListBaseAdapter<GetInvoicePurchaseResult.InvoicePurchaseInfo> {

	public InvoicePurchaseListAdapter(Context context, List<GetInvoicePurchaseResult.InvoicePurchaseInfo> list) {
		super(context, list, R.layout.home_invovice_purchase_listitem_layout);
	}

	@Override
	protected View setSpecialData(GetInvoicePurchaseResult.InvoicePurchaseInfo data, View view) {
		return view;
	}
}

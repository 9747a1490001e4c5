package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.GetInvoicePurchaseResult;

import java.util.List;

/**
 * 发票领购详情中的发票明细：发票种类、申请张数、起止号码
 */
public class InvoicePurchaseDetailListAdapter extends ListBaseAdapter<GetInvoicePurchaseResult.InvoiceInfo> {

	public InvoicePurchaseDetailListAdapter(Context context, List<GetInvoicePurchaseResult.InvoiceInfo> list) {
		super(context, list, R.layout.home_invovice_purchase_detail_listitem_layout);
	}

	@Override
	protected View setSpecialData(GetInvoicePurchaseResult.InvoiceInfo data, View view) {
		return view;
	}

	/**
	 * 列表放在ScrollView中，按所有行的高度设置列表高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		PurchaseApplyListAdapter.setListViewHeightBasedOnChildren(listView);
	}
}

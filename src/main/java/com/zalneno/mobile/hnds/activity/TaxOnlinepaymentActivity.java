/*
 * Shows a list of TaxOnlinepayment entries filled by updateDate with four identical hard-coded
 * entries, without any request. Tapping a row remembers its index in indexJump and opens
 * TaxOnlinepaymentDetailActivity for a result. When that screen returns RESULT_OK with extras, the
 * remembered entry is removed from mlist and the adapter is told to redraw. indexJump is the only
 * state passed between the tap and the result, so each result removes the row tapped last.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.TaxOnlinepaymentAdapter;
import com.zalneno.mobile.hnds.model.TaxOnlinepayment;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

@ActivityDesc("在线缴款页面")
public class TaxOnlinepaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private HeadUpdateListView Listview_tax_zxjs;
	private TaxOnlinepaymentAdapter adapter;
	private List<TaxOnlinepayment> mlist = new ArrayList<TaxOnlinepayment>();
	/**
	 * Stays -1 until a row is tapped. After that it holds the data index of the row last opened.
	 */
	private int indexJump = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_onlinepayment);
		init();
		// Runs after init, so the entries are added to mlist after the adapter has been built on
		// it.
		updateDate();
	}
	
	public void init() {
		TitleView title_tax_zxjs = (TitleView) findViewById(R.id.title_tax_zxjs);
		title_tax_zxjs.setLeftClickListener(this);
		
		Listview_tax_zxjs = (HeadUpdateListView) findViewById(R.id.Listview_tax_zxjs);
		adapter = new TaxOnlinepaymentAdapter(mlist, this);
		Listview_tax_zxjs.setAdapter(adapter);
		Listview_tax_zxjs.setOnItemClickListener(this);
	}
	
	
	private void updateDate(){
		// Four identical entries, so a removal shows as one fewer row of the same text.
		for (int i = 0; i < 4; i++) {
			TaxOnlinepayment tempModel = new TaxOnlinepayment();
			tempModel.setZsxm("营业税");
			tempModel.setZspm("餐饮");
			tempModel.setJe("300元");
			tempModel.setFsrq("2014-10-20");
			mlist.add(tempModel);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, TaxOnlinepaymentDetailActivity.class);
		// position counts the list's header view, so the data index is position - 1.
		intent.putExtra(TaxOnlinepaymentDetailActivity.mMessage, mlist.get(position - 1));
		// Saved for onActivityResult, which receives only the request code and the result.
		indexJump = position - 1;
		// onActivityResult matches this same request code.
		startActivityForResult(intent, 123456);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 123456 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// The detail screen reuses its launching intent, which already holds extras, so a
			// confirmed payment always reaches this removal. The adapter is notified in either
			// case.
			if (bundle != null) {
				mlist.remove(indexJump);
			}
			adapter.notifyDataSetChanged();
			
		}
	}
}

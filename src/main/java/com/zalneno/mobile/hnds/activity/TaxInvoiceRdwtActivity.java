/*
 * Shows a fixed question-and-answer list chosen by which hot question was picked on the
 * interaction home screen. updateDate reads a selector from HomeZnhdActivity.num() and, for 1, 2
 * or 3, fills mList with three copies of one question and its answer; any other value leaves the
 * list empty. init then binds the list view to a HomeZnhdAdapter over mList, so onCreate fills the
 * list before the adapter sees it. Item clicks reach onItemClick, whose body is empty.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.HomeZnhdAdapter;
import com.zalneno.mobile.hnds.model.NoticeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动首页中的热点问题点击后跳转到的界面
 * */
@ActivityDesc("互动页面")
public class TaxInvoiceRdwtActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private HeadUpdateListView lvNoticeList;
	private HomeZnhdAdapter adapter;
	private List<NoticeMessage> mList = new ArrayList<NoticeMessage>();
	/**
	 * Holds the selector last read from HomeZnhdActivity.num(); it stays 0 until updateDate runs.
	 */
	private int num=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_invoice_rdwt);
		updateDate();
		init();
	}
	
	public void init(){
		lvNoticeList = (HeadUpdateListView) findViewById(R.id.Listview_home_znhd_rdwt);
		// HomeZnhdAdapter takes the list first and the context second.
		adapter = new HomeZnhdAdapter(mList,this);
		lvNoticeList.setAdapter(adapter);
		lvNoticeList.setOnItemClickListener(this);
	}

	private void updateDate(){
		// The selector comes from a static method on another activity rather than from this
		// activity's intent, so it reflects whatever HomeZnhdActivity holds when this screen is
		// created.
		num = HomeZnhdActivity.num();
		switch (num) {
		// For example, a selector of 2 produces three rows, each with the question about
		// single-book fixed-amount invoice verification and its answer.
		case 1:
			for(int i = 0 ; i < 3; i++){
				NoticeMessage mNotice = new NoticeMessage();
				mNotice.setXxlx(" 如何查看征历日期的申报截止日期及详细内容?");
				mNotice.setXxnr("答 : 征历日期中蓝色背景的日期为申报戒指日期，点击该日期则显示该日期前需要申报的征收项目.");
				mNotice.setXxsj("aaaa");
				mNotice.setYdbz("aaa");			
				mList.add(mNotice);
			}
			break;
		case 2:
			for(int i = 0 ; i < 3; i++){
				NoticeMessage mNotice = new NoticeMessage();
				mNotice.setXxlx(" 移动税务局支持单本定额发票验销吗?");
				mNotice.setXxnr("答 : 目前只支持多本定额发票验销,暂时不支持单本定额发票验销。");
				mNotice.setXxsj("aaaa");
				mNotice.setYdbz("aaa");			
				mList.add(mNotice);
			}
			break;
		case 3:
			for(int i = 0 ; i < 3; i++){
				NoticeMessage mNotice = new NoticeMessage();
				mNotice.setXxlx(" 怎么没有注册用户功能?");
				mNotice.setXxnr("答 : 移动税务局使用电子税务局用户信息，非电子税务局用户只有开通电子税务局才能使用移动税务局,目前只支持0000用户.");
				mNotice.setXxsj("aaaa");
				mNotice.setYdbz("aaa");			
				mList.add(mNotice);
			}
			break;
		// Any other selector, including 0, leaves mList empty and the list shows no rows.
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}

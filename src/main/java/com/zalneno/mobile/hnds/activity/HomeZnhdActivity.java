/*
 * Home page of the interactive section. It shows a fixed list of three hot questions and a
 * "consult" button. Tapping a question stores its 1-based position in the static num and opens the
 * answer page, which can read it back through num(). The activity is also the click listener for
 * the title's left button and the consult button, and every click is then passed on to
 * BaseActivity.onClick.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.HomeZnhdAdapter;
import com.zalneno.mobile.hnds.model.NoticeMessage;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能互动首页：热点问题列表和我要咨询
 */
@ActivityDesc("智能互动页面")
public class HomeZnhdActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	//热点问题，顺序与TaxInvoiceRdwtActivity中的1、2、3对应
	private static final String[] HOT_QUESTIONS = { " 如何查看征历日期的申报截止日期及详细内容?",
			" 移动税务局支持单本定额发票验销吗?", " 怎么没有注册用户功能?" };
	/**
	 * Static so the value outlives this activity until another question is tapped; it is 0 before
	 * any tap.
	 */
	private static int num = 0;//选中的热点问题(1~3)

	private TitleView tvTitle_home_znhd;
	private ListView lvList;
	private HomeZnhdAdapter adapter;
	private List<NoticeMessage> mList = new ArrayList<NoticeMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_znhd);
		init();
	}

	private void init() {
		tvTitle_home_znhd = (TitleView) findViewById(R.id.tvTitle_home_znhd);
		tvTitle_home_znhd.setLeftClickListener(this);
		for (String question : HOT_QUESTIONS) {
			NoticeMessage mNotice = new NoticeMessage();
			// Each question text is stored in NoticeMessage's xxlx field so that the existing
			// adapter can display it.
			mNotice.setXxlx(question);
			mList.add(mNotice);
		}
		lvList = (ListView) findViewById(R.id.lvList);
		adapter = new HomeZnhdAdapter(mList, this);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(this);
		Button btnWyzx = (Button) findViewById(R.id.home_znhd_rbWyzx);
		// This activity is the listener for both the title's left button and this button.
		btnWyzx.setOnClickListener(this);
	}

	public static int num() {
		return num;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List position 0 becomes 1, matching the 1 to 3 numbering that the answer page uses.
		num = position + 1;
		startActivity(new Intent(this, TaxInvoiceRdwtActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_znhd_rbWyzx:// 我要咨询
				startActivity(new Intent(this, TaxInvoiceWyzxActivity.class));
				break;
			default:
				break;
		}
		// Every click, including the consult button, is also passed to BaseActivity.onClick.
		super.onClick(v);
	}
}

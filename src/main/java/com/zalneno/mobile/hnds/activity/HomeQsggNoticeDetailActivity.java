/*
 * Shows an arrears notice's fixed legal preamble and the publish date read from the NoticeMessage
 * passed under the "Message" extra.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.NoticeMessage;
import com.zalneno.mobile.hnds.widget.TitleView;

/**
 * 欠税公告详情页
 */
@ActivityDesc("欠税公告详情页面")
public class HomeQsggNoticeDetailActivity extends BaseActivity {
	
	/**
	 * Intent extra key callers use to pass the NoticeMessage.
	 */
	public static final String mMessage = "Message";
	private NoticeMessage mNoticeMessage;
	private TextView tv_home_sqgg_PublicDate;
	private TextView tvZhengwen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_qsgg_notice_detail);
		mNoticeMessage = (NoticeMessage) getIntent().getSerializableExtra(mMessage);
		init();
	}
	private void init(){
		TitleView title_home_sqgg_detail = (TitleView)findViewById(R.id.title_home_sqgg_detail);
		title_home_sqgg_detail.setLeftClickListener(this);
		
		
		tv_home_sqgg_PublicDate = (TextView)findViewById(R.id.tv_home_sqgg_PublicDate);
		tvZhengwen = (TextView) findViewById(R.id.tvZhengwen);
		tvZhengwen.setText("  根据《中华人民共和国税收征收管理法》第四十五条第三款、《中华人民共和国税收征收管理法实施细则》第七十六条、国家税务总局令第9号《欠税公告办法(试行)》规定，下列企业或单位未按照税收法律、行政法规规定确定的纳税期限缴纳或者解缴税款，现予以公告。");
		// mNoticeMessage comes straight from the extra with no null check, so callers must always
		// pass it.
		tv_home_sqgg_PublicDate.setText(mNoticeMessage.getXxsj());
	}
}

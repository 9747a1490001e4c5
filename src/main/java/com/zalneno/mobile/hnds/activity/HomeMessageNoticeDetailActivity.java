/*
 * Shows one notice message handed over by the list page as a serializable extra under the key
 * mMessage. The message's content, publish time and type fill three text views, and the title
 * bar's back button goes to BaseActivity's click handling. If the extra is missing, the views keep
 * their layout text.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.NoticeMessage;
import com.zalneno.mobile.hnds.utils.CharacterUtils;
import com.zalneno.mobile.hnds.widget.TitleView;

/**
 * 消息提醒详情页面
 */
@ActivityDesc("消息详情页面")
public class HomeMessageNoticeDetailActivity extends BaseActivity {
	/**
	 * The extra key that the list page uses when it puts the tapped message into the intent.
	 */
	public static final String mMessage = "Message";// 简要消息体字段
	private NoticeMessage mNoticeMessage;// 简要消息体字段
	private TextView tvContent, tvPublicDate, tvTitle;// 消息内容、发布日期、标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_notice_message_detail);
		Intent mIntent = getIntent();
		mNoticeMessage = (NoticeMessage) mIntent
				.getSerializableExtra(HomeMessageNoticeDetailActivity.mMessage);
		init();
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		TitleView tvNoticeTitle = (TitleView) findViewById(R.id.ttlNotice);
		tvNoticeTitle.setLeftClickListener(this);// 设置返回键
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvPublicDate = (TextView) findViewById(R.id.tvPublicDate);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		if (mNoticeMessage != null) {
			// The two full-width spaces indent the first line of the content.
			tvContent.setText("　　"
					+ CharacterUtils.ToDBC(mNoticeMessage.getXxnr()));// 消息内容转换
																		// 全角->半角
			tvPublicDate.setText(mNoticeMessage.getXxsj());// 发布时间
			tvTitle.setText(mNoticeMessage.getXxlx());// 标题
		}
	}
}

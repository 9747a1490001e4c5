/*
 * Shows a paged list of notice messages fetched through the MessageService getMessage call. Each
 * page is appended to mList, the list the adapter reads from. Pull-to-refresh sets reload so the
 * callback clears mList before adding page 1, while load-more passes false so pages pile up.
 * Tapping an item opens the detail page and records its index in JumpIndex. On return,
 * changeReadState sends changeMessageState, and its callback marks that item "Y" and lowers the
 * stored unread count. A session timeout opens LoginActivity, and a successful login reruns the
 * first-page query.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.analysis.utils.CommonUtil;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.NoticeMessageAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.model.GetMessageNoticeResult;
import com.zalneno.mobile.hnds.model.MessageNoticeChangeResult;
import com.zalneno.mobile.hnds.model.NoticeMessage;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息提醒列表页
 */
@ActivityDesc("消息提醒列表页")
public class HomeMessageNoticeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener {
	private static final String TAG = HomeMessageNoticeActivity.class
			.getSimpleName();
	/**
	 * Request code for the detail page; onActivityResult sends the read-state change for it
	 * whatever result code comes back, so pressing back on the detail page still counts as
	 * reading.
	 */
	private static final int READRESULTCODE = 1003;
	/**
	 * ConfigTools key for the header's last-updated time; the full class name keeps it apart from
	 * other pages' keys.
	 */
	private static final String CACHE_KEY = HomeMessageNoticeActivity.class
			.getName() + ".NOTICE_LIST";
	private HeadUpdateListView lvNoticeList;
	private NoticeMessageAdapter adapter;
	/**
	 * Shared with the adapter by reference and only changed in place (addAll, clear, set), so
	 * notifyDataSetChanged sees every change; assigning a new list would leave the adapter showing
	 * the old one.
	 */
	private List<NoticeMessage> mList = new ArrayList<NoticeMessage>();
	private boolean reload = false; // 是否是下拉刷新
	/**
	 * Index into mList of the item last opened, or -1 when that item was already read, which tells
	 * changeReadState to send nothing.
	 */
	private int JumpIndex; // 简要查询明细位置
	protected int REQUEST_CODE_MESSAGE_LOGIN = 49; // 登录请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_notice_message_main);
		init();
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		TitleView tvNoticeTitle = (TitleView) findViewById(R.id.ttlNotice);
		tvNoticeTitle.setLeftClickListener(this);// 设置返回键
		lvNoticeList = (HeadUpdateListView) findViewById(R.id.lvNoticeList);
		adapter = new NoticeMessageAdapter(mList, getApplicationContext()); // 数据适配器
		lvNoticeList.setAdapter(adapter); // 绑定数据适配器
		lvNoticeList.setLastUpdatedTime(ConfigTools.getConfigCacheDate(
				CACHE_KEY, System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
		lvNoticeList.setOnItemClickListener(this);
		lvNoticeList.setOnRefreshListener(this);
		// First load: page 1 with reload false, since mList starts empty and there is nothing to
		// clear.
		this.onRefresh(1, NstApp.pageSize, false);// 默认加载配置PageSize数据
	}

	/**
	 * 更新后台返回的list数据
	 * 
	 * @param result
	 */
	private void updateDate(GetMessageNoticeResult result) {
		if (result != null) {
			if (result.getList() != null) {
				// Appends rather than replaces; for a refresh the callback has already emptied
				// mList, so page 1 ends up alone.
				mList.addAll(result.getList());
				// 更新适配器
				adapter.notifyDataSetChanged();
				// Hands the server's total count to the list view along with the now larger mList.
				lvNoticeList.refreshLoadMoreState(result.getTotal());
			}
		}
	}

	/**
	 * 获取消息提醒列表回调函数
	 */
	LogicCallback<GetMessageNoticeResult> callBack = new LogicCallback<GetMessageNoticeResult>() {
		@Override
		public void onComplete(GetMessageNoticeResult result) {
			if (result != null) {
				if (result.hasException()) {// 程序异常
					DialogUtil.alert(HomeMessageNoticeActivity.this, result
							.getRtnMsg());
				} else if (result.hasSessionTimeout()) {// 会话超时
					Intent in = new Intent(HomeMessageNoticeActivity.this,
							LoginActivity.class);
					startActivityForResult(in, REQUEST_CODE_MESSAGE_LOGIN);
				} else {
					EventUtil.postEvent(HomeMessageNoticeActivity.this, "10101");
					// Clearing happens only once a good response arrives, so the old rows stay on
					// screen while the refresh request runs and after an error or timeout.
					if (reload) {
						mList.clear();
					}
					updateDate(result);
				}
			}
		}

	};

	/**
	 * 进入详情后调用改变已读回调函数
	 */
	LogicCallback<MessageNoticeChangeResult> callBackStateChanged = new LogicCallback<MessageNoticeChangeResult>() {

		@Override
		public void onComplete(MessageNoticeChangeResult result) {
			if (result != null) {
				if (result.hasException()) {
					DialogUtil.alert(HomeMessageNoticeActivity.this, result
							.getRtnMsg());
				} else {
					if (result.getRtnCode().equals(NstConstants.RTN_CODE_SUCCESS)) {
						// JumpIndex was set in onItemClick before the detail page opened, and the
						// request only goes out when it is not -1, so it names the tapped row
						// here.
						NoticeMessage nm = mList.get(JumpIndex);
						nm.setYdbz("Y");
						mList.set(JumpIndex, nm);
						// 更新适配器
						adapter.notifyDataSetChanged();

						// The unread count is stored per taxpayer id; each confirmed change lowers
						// it by one, e.g. a stored 3 becomes 2.
						int unreadNum = ConfigTools.getConfigValue("unread_notice_num"
								+ NstApp.nsrInfo.getNsrsbh(), 0, false)-1;
						ConfigTools.setConfigValue("unread_notice_num"
								+ NstApp.nsrInfo.getNsrsbh(), unreadNum, false);
					}
				}
			}
		}

	};

	/**
	 * 获取消息提醒列表
	 * 
	 * @param pageNum
	 *            页码
	 * @param pageSize
	 *            页面大小
	 */
	private void query(int pageNum, int pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Without taxpayer info no request can be built, so the page closes instead.
		if (NstApp.nsrInfo == null) {
			this.finish();
			return;
		}
		params.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());// 纳税人识别号
		params.put("device_id", CommonUtil.getDeviceID(this));// 设备ID
		params.put("pageNo", "" + pageNum);// 页码
		params.put("pageSize", "" + pageSize);// 页面大小
		new LogicTask<GetMessageNoticeResult>(callBack, this, lvNoticeList)
				.execute(new Request(NstApp.url, "MessageService", "getMessage",
						params));
	}

	/**
	 * 改变阅读状态
	 */
	private void changeReadState() {
		// -1 means the tapped message was already read, so no server call and no count change.
		if(JumpIndex!=-1){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
			params.put("device_id", CommonUtil.getDeviceID(this));
			params.put("xxid", mList.get(JumpIndex).getXxid());
			new LogicTask<MessageNoticeChangeResult>(callBackStateChanged, this)
					.execute(new Request(NstApp.url, "MessageService",
							"changeMessageState", params));
		}
	}

	/**
	 * 列表项点击事件
	 */
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, HomeMessageNoticeDetailActivity.class);
		// List positions run one ahead of mList indices, so the first data row at position 1 maps
		// to mList index 0.
		intent.putExtra(HomeMessageNoticeDetailActivity.mMessage, mList
				.get(position - 1));
		JumpIndex = position - 1;
		// Already-read messages ("Y") still open in detail but skip the read-state update on
		// return.
		if (mList.get(position - 1).getYdbz().equals("Y"))
			JumpIndex = -1;
		startActivityForResult(intent, READRESULTCODE);
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both follow-ups need a logged-in, valid session; otherwise neither the read-state update
		// nor the login re-query runs.
		if (!NstApp.isLogin || !NstApp.isSessionValidate) {
			return;
		}
		if (requestCode == READRESULTCODE) {
			changeReadState();
		} else if (requestCode == REQUEST_CODE_MESSAGE_LOGIN
				&& resultCode == RESULT_OK) {
			// After login succeeds the first page is fetched again; reload keeps whatever value it
			// last had.
			query(1, NstApp.pageSize);
		}
	}

	// 下拉刷新
	public void onRefresh() {
		// Marks this load as a refresh so the callback clears mList before adding page 1.
		reload = true;
		query(1, NstApp.pageSize);
	}

	// 上拉加载更多
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		// Load-more passes false here, so the next page is appended to the rows already shown.
		this.reload = reload;
		query(currentPage, pageSize);
	}

	/**
	 * 响应返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

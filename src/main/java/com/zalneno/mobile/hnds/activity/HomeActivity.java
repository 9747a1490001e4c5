/*
 * Home screen that lays out eleven feature tiles in a grid and routes each tap to a screen, to the
 * phone dialer, or to a placeholder toast. On creation it builds the grid and sets up analytics,
 * which includes a request for the logged operation identifiers. It then opens the guide screen
 * when that has not been seen for the installed version, sets the unread badge from a cached
 * per-taxpayer count, and posts a usage event. The badge is refreshed again on each resume while
 * the user is logged in with a valid session. queryTaxNotify fetches the first page of notices and
 * caches it per taxpayer. It raises a system notification when the cache was empty or the page
 * holds a message id missing from the cache.
 */
package com.zalneno.mobile.hnds.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalneno.mobile.common.analysis.MaasAgent;
import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.analysis.utils.CommonUtil;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.CommonGridAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.guide.GuideView;
import com.zalneno.mobile.hnds.model.GetMessageNoticeResult;
import com.zalneno.mobile.hnds.model.NoticeMessage;
import com.zalneno.mobile.hnds.model.OperationIdentifierResult;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc("首页")
public class HomeActivity extends BaseActivity {

	private static final String TAG = HomeActivity.class.getSimpleName();
	/**当前点击的位置**/
	private static int position = -1;
	/**
	 * Serves both as the PendingIntent request code and as the notification id in
	 * showNotification.
	 */
	private static final int TYPE_Message_NOTIFY = 2;// 操作类型--消息通知
	private static final String GUIDE_KEY = "already_show_guide";// 启动向导时是否显示的判断键
	/**
	 * Matched in onActivityResult to recognise the guide screen returning.
	 */
	private static final int REQUEST_USER_GUIDE = 1000;// 引导页Activity
	/**
	 * Parallel to itemNames: index i of both arrays forms grid tile i. pageChange's case numbers
	 * are these same indexes, so reordering one array means reordering the other and the switch.
	 */
	private int[] itemImages = { R.drawable.home_icon_tax_notice,
			R.drawable.home_icon_canlendar, R.drawable.home_icon_validate,
			R.drawable.home_icon_lastest_law, R.drawable.home_icon_tax_flow,
			R.drawable.commontools_icon_taxmap,R.drawable.dh12366,R.drawable.znhd,
			R.drawable.qsgg,R.drawable.dswb,R.drawable.dsxx};
	private int[] itemNames = { R.string.home_title_announcement_of_tax,
			R.string.home_title_sign_period_calendar,
			R.string.home_title_invoice_check_true,
			R.string.home_title_latest_regulations,
			R.string.home_title_tax_process,
			R.string.commontools_title_taxmap,R.string.home_title_dh12366
			,R.string.home_title_znhd,R.string.home_title_qsgg,R.string.home_title_dswb,
			R.string.home_title_dswx};
	private GridView homeMainGridview;
	List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private CommonGridAdapter adapter;
	/**
	 * Overwritten with the installed versionCode in isShowUserGuide. If the package lookup fails
	 * it stays 1, and onActivityResult stores whatever value it holds.
	 */
	private int currentVersion = 1;
	private NotificationManager nm;
	private RemoteViews views;
	private int num = 1;
	/**
	 * Key prefix for the per-taxpayer JSON cache of the last fetched notice page; the taxpayer
	 * number is appended.
	 */
	private static final String CACHE_NOTICE_MESSAGE = "cache_notice_message";
	/**
	 * Key prefix for the cached unread count; the full key is this prefix followed by the taxpayer
	 * number.
	 */
	public static final String UNREAD_NOTICE_NUM = "unread_notice_num";
	private static final int REQUEST_CODE_LOGIN = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main_activity);
		init();
		// 首次启动或升级后显示引导页
		if (isShowUserGuide()) {
			startActivityForResult(new Intent(this, GuideView.class), REQUEST_USER_GUIDE);
		}
		
		//获取未读通知数
		updateWdNum();
		//上传统计事件
		EventUtil.postEvent(this, "10000");
	}

	

	private void init() {
		homeMainGridview = (GridView) findViewById(R.id.homeMainGridview);
		adapter = new CommonGridAdapter(this, itemImages, itemNames);
		homeMainGridview.setAdapter(adapter);
		homeMainGridview.setOnItemClickListener(new ItemClickListener());
		
		//初始化分析工具
		initAnalysis();
		
	}

	private void initAnalysis() {
		// The identifier request is issued before the MaasAgent setup below. Its result is handled
		// only inside its callback.
		getYwgnLoggedInfo();

		// The analytics URL is the server base URL resource followed by the suffix resource. It is
		// set before the onError, report-policy and postClientData calls.
		MaasAgent.setBaseURL(getString(R.string.server_base_url)+ getString(R.string.maas_server_url_surfix)); 
		MaasAgent.onError(this);
		MaasAgent.setDefaultReportPolicy(this, 1);
		MaasAgent.postClientData(this);
	}

	private void getYwgnLoggedInfo() {
		
		LogicCallback<OperationIdentifierResult> callBack = new LogicCallback<OperationIdentifierResult>() {

			@Override
			public void onComplete(OperationIdentifierResult result) {
				// A null result or a null list leaves both the stored config value and
				// NstApp.loggedBizOperationIdentifiers unchanged.
				if (result != null) {
					if (result.getList() != null) {
						// The list is persisted as JSON under a fixed config key and also kept in
						// the static NstApp field.
						String resultStr = new Gson().toJson(result.getList());
						ConfigTools.setConfigValue("KEY_LOGGED_BIZOPERATION_IDENTIFIERS",resultStr);
						NstApp.loggedBizOperationIdentifiers = result.getList();
					}
				} 
			}
		};
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("appKey", CommonUtil.getAppKey(this));
		// The request goes to ywgnService.getLoggedOperationIdentifierList, with the app key as
		// its only body entry.
		LogicTask task = new LogicTask(callBack, this, false, false);
		task.execute(new Request(NstApp.url, "ywgnService",
				"getLoggedOperationIdentifierList", body));
	}

	/** 判断是否需要显示引导页 */
	private boolean isShowUserGuide() {
		// Returns true when the guide was never marked seen or the stored version is older than
		// the installed one. Example: stored 3 and installed 4 gives true even though the seen
		// flag is true. On first run the defaults false and -1 also give true.
		boolean alreayShowGuide = ConfigTools.getConfigValue(GUIDE_KEY, false,
				false);
		int lastVersion = ConfigTools.getConfigValue("app_version", -1, false);

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// Replaces the default of 1. On NameNotFoundException the exception is swallowed and
			// the earlier value stays.
			currentVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return !alreayShowGuide || lastVersion < currentVersion;
	}

	@Override
	protected void onResume() {
		// updateWdNum repeats this check and reads NstApp.nsrInfo, so that field must be set
		// whenever both flags are true.
		if ((NstApp.isLogin && NstApp.isSessionValidate)) {
			//更新消息通知数
			updateWdNum();
		}
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The guide counts as seen only when the guide activity returns RESULT_OK. The stored
		// version is currentVersion, which isShowUserGuide read in onCreate.
		if (requestCode == REQUEST_USER_GUIDE && resultCode == RESULT_OK) {
			// 启动向导已显示
			ConfigTools.setConfigValue(GUIDE_KEY, true, false);
			// 记录本次启动的版本号
			ConfigTools.setConfigValue("app_version", currentVersion, false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// In-range positions are saved in the static position field, shared by all instances,
			// before routing.
			if (pos < itemNames.length) {
				position = pos;
					pageChange(position);
			}
		}
	}
	private void updateWdNum() {
		// The badge count comes only from the value cached under UNREAD_NOTICE_NUM plus the
		// taxpayer number, which queryTaxNotify writes. It defaults to 0, and no request is made
		// here.
		if ((NstApp.isLogin && NstApp.isSessionValidate)) {
			//获取展示的通知消息数
			int unreadNum=ConfigTools.getConfigValue(UNREAD_NOTICE_NUM+NstApp.nsrInfo.getNsrsbh(), 0, false);
			//更新通知消息数
			adapter.setUnreadNum(unreadNum);
			//重绘主界面
			adapter.notifyDataSetChanged();
		}
	
	}
	/**
	 * 点击页面跳转
	 * 
	 * @param pos
	 */
	private void pageChange(int pos) {
		// Cases follow the tile indexes of itemNames, and 7, 9 and 10 show a placeholder toast. A
		// position outside 0 to 10 matches no case and does nothing.
		switch (pos) {
		case 0:// 税务公告
			Intent noticeIntent = new Intent(HomeActivity.this,HomeTaxNoticeActivity.class);
			startActivity(noticeIntent);
			break;
		case 1:// 申报期日历
			Intent calendarIntent = new Intent(HomeActivity.this,PublicCalendarActivity.class);
			startActivity(calendarIntent);
			break;
		case 2:// 发票验真
			Intent validateIntent = new Intent(HomeActivity.this,HomeValidateActivity.class);
			startActivity(validateIntent);
			break;
		case 3:// 最新法律法规查询
			Intent lawsIntent = new Intent(HomeActivity.this,HomeLatestLawsActivity.class);
			startActivity(lawsIntent);
			break;
		case 4:// 税务流程
			Intent flowIntent = new Intent(HomeActivity.this,HomeFlowActivity.class);
			startActivity(flowIntent);
			break;
		case 5:// 办税地址
			Intent taxMapIntent = new Intent(HomeActivity.this,PublicTaxMapActivity.class);
			startActivity(taxMapIntent);
			break;
		case 6:// 电话热线
			 // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			 // so no call permission is needed.
			 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
			 + "12366"));
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
			break;
		case 7:
		case 9:
		case 10:
			// 暂未开通功能
			Toast.makeText(HomeActivity.this, "功能正在建设，敬请期待！",
					Toast.LENGTH_SHORT).show();
			break;

		// 企税管家
		case 8:
			Intent qsggIntent = new Intent(HomeActivity.this,HomeQsggActivity.class);
			startActivity(qsggIntent);
			break;
		}
	}

	private void queryTaxNotify() {
		// Requests page 1 of notices for the current taxpayer with flag "1", the device id, and a
		// page size taken from a string resource.
		if ((NstApp.isLogin && NstApp.isSessionValidate)) {
			// 请求服务器，获取消息通知列表
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
			param.put("flag", "1");
			param.put("device_id", CommonUtil.getDeviceID(this.getApplicationContext()));
			param.put("pageNo", "1");
			param.put("pageSize", this.getString(R.string.page_size_head_list));
			new LogicTask(new LogicCallback<GetMessageNoticeResult>() {
				@Override
				public void onComplete(GetMessageNoticeResult result) {
					if (result != null) {
						List<NoticeMessage> resultList = result.getList();
						if (resultList != null) {
							//获取未读消息总数
							String total = result.getTotal();
							if(!StringUtil.isEmpty(total)){
								// A total of 0 returns early, so the cached count and the notice
								// cache are left as they were and no notification fires. A
								// non-numeric total makes parseInt throw NumberFormatException
								// inside the callback.
								if(Integer.parseInt(total)==0)return;
								int unreadNum = Integer.parseInt(total);
								//缓存未读信息总行数。
								ConfigTools.setConfigValue(UNREAD_NOTICE_NUM+NstApp.nsrInfo.getNsrsbh(),unreadNum, false);
								//更新消息通知数
								adapter.setUnreadNum(unreadNum);
								//重绘主界面
								adapter.notifyDataSetChanged();
								
								Gson gson = new Gson();
								// The empty default means no page has been cached for this
								// taxpayer yet. In that case the fetched page is stored and a
								// notification is always shown.
								String cacheTaxNotify = ConfigTools.getConfigValue(CACHE_NOTICE_MESSAGE+ NstApp.nsrInfo.getNsrsbh(),"", false);
								if(cacheTaxNotify.equals("")){
									ConfigTools.setConfigValue(CACHE_NOTICE_MESSAGE+ NstApp.nsrInfo.getNsrsbh(),gson.toJson(result), false);
									showNotification();
								}else{
									System.out.println("-----缓存数据"+cacheTaxNotify);	
									boolean hasNewNotice = false;
									GetMessageNoticeResult cacheResult = gson.fromJson(cacheTaxNotify,GetMessageNoticeResult.class);
									if(cacheResult!=null && cacheResult.getList()!=null &&(cacheResult.getList().size()>0)){
										// hasNewNotice becomes true at the first fetched message
										// whose xxid matches no cached xxid. Example: cached {A,B}
										// with fetched {B,C} gives true at C, while fetched {A}
										// gives false. The cache is overwritten with the new page
										// either way.
										for (NoticeMessage taxNotifyInfo : resultList) {
											String ywid = taxNotifyInfo.getXxid();
											boolean bEqual = false;
											for (NoticeMessage cacheNotifyInfo : cacheResult
													.getList()) {
												if (ywid.equals(cacheNotifyInfo
														.getXxid())) {
													bEqual = true;
													break;
												}
											}
											if (!bEqual) {
												hasNewNotice = true;
												break;
											}
										}
									}else{
										// A null cached result, a null list or an empty list
										// counts as new, so the notification fires.
										hasNewNotice = true;
									}
									//覆盖缓存
									ConfigTools.setConfigValue(CACHE_NOTICE_MESSAGE+ NstApp.nsrInfo.getNsrsbh(),gson.toJson(result), false);
									//弹出通知
									if(hasNewNotice){
										showNotification();
									}
								}
							}
								
						}
					}
				}
			}, this, false, false).execute(new Request(NstApp.url, "MessageService", "getMessage",
					param));
		}
	}


	/**
	 * Each call posts under the same id, so a new notification replaces the previous one instead
	 * of stacking. Tapping it opens HomeMessageNoticeActivity and cancels it because of
	 * FLAG_AUTO_CANCEL.
	 */
	private void showNotification() {
		// 获取通知服务
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 由系统自动创建一个通知类(Notification)的对象
		Notification notification = new Notification();
		// 添加图标
		notification.icon = R.drawable.ic_launcher;
		String title = "您有新的消息";
		String messageType = "";
		notification.tickerText = title+messageType;
		notification.when = System.currentTimeMillis();
		// 默认闪光
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// 添加点击之后取消
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 加载自定义的Xml文件
		views = new RemoteViews(getPackageName(), R.layout.notice);
		views.setTextViewText(R.id.tvMessage,title);
		// 设置通知的自定义视图
		notification.contentView = views;
		// 点击之后通知栏消息取消，跳转
		Intent intent = new Intent(this, HomeMessageNoticeActivity.class);
		// With flags 0, a PendingIntent already registered for the same request code and intent is
		// returned rather than a new one being created.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				TYPE_Message_NOTIFY, intent, 0);
		// Supplies the content intent fired on tap. The notification is then posted with the same
		// id used as the request code above.
		notification.setLatestEventInfo(this, "未读提醒", title, contentIntent);
		nm.notify(TYPE_Message_NOTIFY, notification);

	}
}

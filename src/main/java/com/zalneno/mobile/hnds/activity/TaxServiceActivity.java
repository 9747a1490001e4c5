package com.zalneno.mobile.hnds.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RemoteViews;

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
import com.zalneno.mobile.hnds.model.GetMessageNoticeResult;
import com.zalneno.mobile.hnds.model.NoticeMessage;
import com.zalneno.mobile.hnds.model.OperationIdentifierResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc("办税服务页面")
public class TaxServiceActivity extends Activity {
	private static final String TAG = TaxServiceActivity.class.getSimpleName();
	private static final String GUIDE_KEY = "already_show_guide";
	private static final String CACHE_NOTICE_MESSAGE = "cache_notice_message";
	private static final int REQUEST_CODE_LOGIN = 101; // 请求代码
	public static final String UNREAD_NOTICE_NUM = "unread_notice_num";
	private static final int REQUEST_USER_GUIDE = 1000;
	private NotificationManager nm;
	private static final int TYPE_Message_NOTIFY = 2;
	private RemoteViews views;
	private GridView taxserviceGridview;
	private CommonGridAdapter adapter;
	protected NstApp app;
	private static int position = -1;
	private int[] itemImages = { R.drawable.home_icon_message_notice,
			R.drawable.home_icon_invoice,
			R.drawable.taxservice_icon_onlinepayment,
			R.drawable.taxservice_icon_invoice,
			R.drawable.taxservice_icon_enterpriseinformation,
			R.drawable.taxservice_icon_returninfomation,
			R.drawable.taxservice_icon_taxpreferences,
			R.drawable.nsxx,
			R.drawable.qsxx
	};
	private int[] itemNames = {
			R.string.home_title_message_notification,
			R.string.home_title_invocie,
			R.string.taxservice_title_onlinepayment,
			R.string.taxservice_title_invoice,
			R.string.taxservice_title_enterpriseinformation,
			R.string.taxservice_title_returninfomation,
			R.string.taxservice_title_taxpreferences,
			R.string.taxservice_title_nsxx,
			R.string.taxservice_title_qsxx
	};
	List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private int currentVersion = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.taxservice_main_activity);
		init();
		updateWdNum();
		EventUtil.postEvent(this, "10000");
	}

	private void init() {
		taxserviceGridview = (GridView) findViewById(R.id.taxserviceGridview);
		adapter = new CommonGridAdapter(this, itemImages, itemNames);
		taxserviceGridview.setAdapter(adapter);
		
		taxserviceGridview.setOnItemClickListener(new ItemClickListener());
		
		
		initAnalysis();
		
	}

	/**
	 * 获取当前应用的未读数量
	 */
	private void updateWdNum(){
		if (NstApp.isLogin && NstApp.isSessionValidate) {
			int unreadNum = ConfigTools.getConfigValue(UNREAD_NOTICE_NUM
					+ NstApp.nsrInfo.getNsrsbh(), 0,false);
			adapter.setUnreadNum(unreadNum);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void initAnalysis() {
		// 获取业务功能标识
		getYwgnLoggedInfo();

		// 数据统计的相关配置
		MaasAgent.setBaseURL(getString(R.string.server_base_url)+ getString(R.string.maas_server_url_surfix));
		MaasAgent.onError(this);
		MaasAgent.setDefaultReportPolicy(this, 1);
		MaasAgent.postClientData(this);
	}
	
	/**
	 * @describe:获取个人中心中已登陆的业务功能信息
	 */
	private void getYwgnLoggedInfo() {
		LogicCallback<OperationIdentifierResult> callBack = new LogicCallback<OperationIdentifierResult>() {
			@Override
			public void onComplete(OperationIdentifierResult result) {
				if (result != null && result.getList() != null) {
					// 对结果数据进行缓存处理
					String resultStr = new Gson().toJson(result.getList());
					ConfigTools.setConfigValue("KEY_LOGGED_BIZOPERATION_IDENTIFIERS",resultStr);
					NstApp.loggedBizOperationIdentifiers = result.getList();
				}
			}
		};
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("appKey", CommonUtil.getAppKey(TaxServiceActivity.this));
		new LogicTask(callBack, this,false, false).execute(new Request(NstApp.url,"ywgnService", "getLoggedOperationIdentifierList", body));
	}
	
	
	
	/**
	 * 检测该包名所对应的应用是否存在
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}


	@Override
	protected void onResume() {
		if (NstApp.isLogin && NstApp.isSessionValidate) {
			//从缓存中重新读取未读数量
			updateWdNum();
		}
		super.onResume();
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/* ==================================跳转========================================== */
	
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			if (pos < itemNames.length) {
				position = pos;
				if (NstApp.isLogin && NstApp.isSessionValidate) {
					// 1.如果已经登录，直接跳转到页面
					pageChange(position);
				} else {
					// 2.如果未登录，跳转到登录页面
					if (position == 0) {
						Intent in = new Intent(TaxServiceActivity.this,
								LoginActivity.class);
						in.putExtra("targetActivity",
								HomeMessageNoticeActivity.class);
						in.putExtra(getString(R.string.login_pin), true);
						startActivityForResult(in, REQUEST_CODE_LOGIN);
					} else if (position == 4) {
						Intent in = new Intent(TaxServiceActivity.this,
								LoginActivity.class);
						in.putExtra("targetActivity",
								TaxEnterpriseDJActivity.class);
						in.putExtra(getString(R.string.login_pin), true);
						startActivityForResult(in, REQUEST_CODE_LOGIN);
					} else if (position == 5) {
						Intent in = new Intent(TaxServiceActivity.this,
								LoginActivity.class);
						in.putExtra("targetActivity",
								TaxDeclareQueryActivity.class);
						in.putExtra(getString(R.string.login_pin), true);
						startActivityForResult(in, REQUEST_CODE_LOGIN);
					} else if (position == 6) {
						Intent in = new Intent(TaxServiceActivity.this,
								LoginActivity.class);
						in.putExtra("targetActivity",
								TaxOffActivity.class);
						in.putExtra(getString(R.string.login_pin), true);
						startActivityForResult(in, REQUEST_CODE_LOGIN);
					} else if (position == 7) {
						Intent in = new Intent(TaxServiceActivity.this,
								LoginActivity.class);
						in.putExtra("targetActivity",
								TaxPayinSearchActivity.class);
						in.putExtra(getString(R.string.login_pin), true);
						startActivityForResult(in, REQUEST_CODE_LOGIN);
					} else if (position == 8) {
						Intent in = new Intent(TaxServiceActivity.this,
								LoginActivity.class);
						in.putExtra("targetActivity",
								TaxArrearsActivity.class);
						in.putExtra(getString(R.string.login_pin), true);
						startActivityForResult(in, REQUEST_CODE_LOGIN);
					} else {
						pageChange(position);
					}
				}
			}
		}
	}

	private void pageChange(int pos) {
		switch (pos) {
		case 0: // 消息通知
			Intent xxtxNotice = new Intent(TaxServiceActivity.this,
					HomeMessageNoticeActivity.class);
			startActivity(xxtxNotice);
			break;
		case 3: // 发票通
			if (isAvilible(this, "com.zalneno.mobile.ahds")) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.zalneno.mobile.ahds", "com.zalneno.mobile.ahds.activity.Splash"));
				startActivity(intent);
			} else {
				DialogUtil.toast(getApplicationContext(), "您未安装发票通，请下载安装");
			}
			break;
		case 4: // 企业信息
			Intent qyxxNotice = new Intent(TaxServiceActivity.this,
					TaxEnterpriseDJActivity.class);
			startActivity(qyxxNotice);
			break;
		case 5: // 申报信息查询
			Intent sbxxNotice = new Intent(TaxServiceActivity.this,
					TaxDeclareQueryActivity.class);
			startActivity(sbxxNotice);
			break;
		case 6: // 税收优惠
			Intent ssyhNotice = new Intent(TaxServiceActivity.this,
					TaxOffActivity.class);
			startActivity(ssyhNotice);
			break;
		case 7: // 纳税信息查询
			Intent nsxxNotice = new Intent(TaxServiceActivity.this,
					TaxPayinSearchActivity.class);
			startActivity(nsxxNotice);
			break;
		case 8: // 欠税信息
			Intent qsxxNotice = new Intent(TaxServiceActivity.this,
					TaxArrearsActivity.class);
			startActivity(qsxxNotice);
			break;

		default:
			DialogUtil.toast(getApplicationContext(), "暂未开通 ");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_USER_GUIDE) {
			if (resultCode == RESULT_OK) {
				ConfigTools.setConfigValue(GUIDE_KEY, true, false);
				ConfigTools.setConfigValue("app_version",
						currentVersion, false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean isShowUserGuide() {
		boolean needGuide = true;
		boolean alreayShowGuide = ConfigTools.getConfigValue(GUIDE_KEY, false,false);
		int lastVersion = ConfigTools.getConfigValue("app_version",-1, false);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			currentVersion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (alreayShowGuide && lastVersion >= currentVersion) {
			needGuide = false;
		}
		return needGuide;
	}
	
	private void queryTaxNotify() {
		final Context context = this;
		if (NstApp.isLogin && NstApp.isSessionValidate) {
			
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
			param.put("flag", "1");
			param.put("device_id", CommonUtil.getDeviceID(context.getApplicationContext()));
			param.put("pageNo", "1");
			param.put("pageSize", getString(R.string.page_size_head_list));
			new LogicTask(new LogicCallback<GetMessageNoticeResult>() {
				@Override
				public void onComplete(GetMessageNoticeResult result) {
					if(result != null) {
						List<NoticeMessage> resultList = result.getList();
						if(resultList != null) {
							String total = result.getTotal();
							if (!StringUtil.isEmpty(total) && Integer.parseInt(total) != 0) {
								
								
								int unreadNum = Integer.parseInt(total);
								ConfigTools.setConfigValue(UNREAD_NOTICE_NUM+ NstApp.nsrInfo.getNsrsbh(), unreadNum,false);
								adapter.setUnreadNum(unreadNum);
							
								adapter.notifyDataSetChanged();
								
								//缓存消息通知，并告知已收到
								Gson gson = new Gson();
				    			String cacheTaxNotify = ConfigTools.getConfigValue(CACHE_NOTICE_MESSAGE+NstApp.nsrInfo.getNsrsbh(), "",false);
				    			if(cacheTaxNotify.equals("")){
				    				//没有缓存过，直接存到缓存中去
				    				ConfigTools.setConfigValue(CACHE_NOTICE_MESSAGE+NstApp.nsrInfo.getNsrsbh(), gson.toJson(result), false);
				    				showNotification();
				    			} else {
				    				//缓存中已经存在了，读出比较，看有没有新的
				    				GetMessageNoticeResult cacheResult = gson.fromJson(cacheTaxNotify, GetMessageNoticeResult.class);
				    				boolean hasNewNotice = false;
				    				if(cacheResult != null && cacheResult.getList() != null && cacheResult.getList().size() > 0) {
				    					for(NoticeMessage taxNotifyInfo : resultList) {
				    						String ywid = taxNotifyInfo.getXxid();
				    						List<NoticeMessage> list = cacheResult.getList();
				    						boolean bEqual = false;
				    						for(NoticeMessage cacheNotifyInfo : list) {
				    							if(ywid.equals(cacheNotifyInfo.getXxid())) {
				    								bEqual = true;
				    								break;
				    							}
				    						}
				    						
				    						if(!bEqual) {
				    							//有新的
				    							hasNewNotice = true;
				    							break;
				    						}
				    						
				    					}
				    				} else {
				    					hasNewNotice = true;
				    				}
				    				ConfigTools.setConfigValue(CACHE_NOTICE_MESSAGE+NstApp.nsrInfo.getNsrsbh(), gson.toJson(result), false);
				    				if(hasNewNotice) {
				    					showNotification();
				    				}
				    			}

							}
						}
					}
				};
			},this,false,false).execute(new Request(NstApp.url,"MessageService","getMessage",param));
		}
	}
	
	/**
	 * 显示通知
	 */
	private void showNotification(){
		nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;  //图标
		//tickerText通知来的时候，显示在屏幕上方的标题。
		String title = "您有新的消息";
		String messageType = "";
		notification.tickerText = title+messageType;
		notification.when = System.currentTimeMillis();//通知时间
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.flags= Notification.FLAG_AUTO_CANCEL; 
		views = new RemoteViews(this.getPackageName(), R.layout.notice);
		views.setTextViewText(R.id.tvMessage, title);
		notification.contentView = views;
		//通知的点击事件，即启动新的Activity
		Intent intent = new Intent(this, HomeMessageNoticeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, TYPE_Message_NOTIFY, intent, 0);
		notification.setLatestEventInfo(this, "未读提醒", title, contentIntent);
		nm.notify(TYPE_Message_NOTIFY, notification);
	}
}

/*
 * Boots the application process. onCreate opens the shared-preferences store, restores the cached
 * list of logged business-operation identifiers from JSON, builds the three server URLs from
 * string resources, reads the page size and screen size into static fields, and then starts the
 * map engine. Most state lives in public static fields that other screens read and write directly,
 * so these values exist only after onCreate has run.
 */
package com.zalneno.mobile.hnds.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TabHost;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.LocationData;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.LogUtils;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.NSRInfo;
import com.zalneno.mobile.hnds.model.OperationIdentifierResult;
import com.zalneno.mobile.hnds.ssl.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NstApp extends Application {

	private static final String TAG = NstApp.class.getSimpleName();

	public static String url; // 请求server组成部分
	public static String url_yzm;// 请求获取验证码的组成部分
	public static String url_yzm_doget;// 请求获取验证码的组成部分_返回URL形式的图形验证码
	public static String sessionId = null; // 与服务器请求的sessionId

	public static Map<String, Object> mapRegister;// 账户里在注册时，输入的用户信息记录
	public static NSRInfo nsrInfo; // 登录用户信息
	/**
	 * Starts empty and is replaced in onCreate only when the cached JSON string is non-empty.
	 */
	public static List<OperationIdentifierResult.OperationIdentifier> loggedBizOperationIdentifiers = new ArrayList<OperationIdentifierResult.OperationIdentifier>(); // 用户已经登录过的title以及图标


	public static boolean fromService;	// 通知栏通知点击标识

	public static boolean isSessionValidate;	// session是否过期
	public static int pageSize; // 聚合流程及常用业务分页大小

	public static TabHost tabHost;	// 底部TabHost
	public static TabHost topTabHost;	// 顶部TabHost

	public static boolean isLogin = false; //判断用户是否已登录

	private String PK; //百度鹰眼 epk
	
	public static  LocationData locationData;
	
	 //声明一个BMapManager类的对象，是地图相关操作的接口类。
    public BMapManager mBMapManager = null;
	@Override
	public void onCreate() {
		super.onCreate();
		
		
		// Must come before getConfigValue, which reads from the store this call sets up.
		ConfigTools.initSharedPreferences(getApplicationContext(),NstConstants.SHARED_PREFERENCE_NAME);
		// 获取本地可记录操作标识缓存
		String loggedBizOps = ConfigTools.getConfigValue(NstConstants.KEY_LOGGED_BIZOPERATION_IDENTIFIERS, "");
		if(!StringUtil.isEmpty(loggedBizOps)){
			LogUtils.d(this, TAG, "获取本地可记录操作标识缓存:" + loggedBizOps);
			// The anonymous TypeToken keeps the generic element type, so Gson builds
			// OperationIdentifier objects rather than maps.
			loggedBizOperationIdentifiers = new Gson().fromJson(loggedBizOps, new TypeToken<List<OperationIdentifierResult.OperationIdentifier>>(){}.getType());
		}
		
		// All three URLs share the base resource and differ only in the appended suffix, so
		// changing the base moves every request.
		url = getString(R.string.server_base_url)+
				getString(R.string.request_server_url_surfix);
				
		url_yzm = getString(R.string.server_base_url)+
				getString(R.string.yzm_server_url_surfix);
		url_yzm_doget = getString(R.string.server_base_url) +
				getString(R.string.yzm_server_url_doget_surfix);
		

		// 聚合流程及常用业务分页大小
		pageSize = Integer.parseInt(this.getResources().getString(R.string.page_size_head_list));	

		// ssl 获取屏幕宽高
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Display size in pixels, read once at startup, so later rotation does not update these
		// values.
		Utils.screenWidth = wm.getDefaultDisplay().getWidth();
		Utils.screenHeight = wm.getDefaultDisplay().getHeight();
		
		//百度地图初始化 
		initEngineManager(this);
		
	}


	
	
   public void initEngineManager(Context context) {
        // Reuses an existing manager, but init is called again on every invocation.
        if (mBMapManager == null) {
	      mBMapManager = new BMapManager(context);
		       }
	   // A false return is only logged and startup continues regardless.
	   if (!mBMapManager.init( getString(R.string.baidu_map_key) ,new MyGeneralListener())) {				
            Log.e(TAG, "baiduMap:BMapManager  初始化错误!");
        }
    }
   
   
/**
 * Reports map engine network and key-check results to the log only; other error codes are ignored.
 */
static class MyGeneralListener implements MKGeneralListener{

	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2){ // 网络连接错误
            Log.e(TAG, "baiduMap:您的网络出错啦！");
        }
        else if (iError == 3){ // 网络数据错误
        	Log.e(TAG, "baiduMap:输入正确的检索条件！");
        }
		
	}

	@Override
	public void onGetPermissionState(int iError) {
		   if (iError == 300){
               //授权Key错误：
               Log.e(TAG, "baiduMap:strings.xml中baidu_map_key配置错误,授权失败");
           }
		
	}
	
}


	
}

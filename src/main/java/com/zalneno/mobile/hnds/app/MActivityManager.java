/*
 * Keeps a process-wide registry of live activities and shuts the app down on request. Activities
 * register and unregister through addActivity and delActivity on the single instance from
 * getInstance. exit finishes every registered activity, then stopService cancels notifications and
 * stops the notice service, and finally the process ends. stopService works only if init has
 * stored an Application first.
 */
package com.zalneno.mobile.hnds.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class MActivityManager {
	private String TAG = MActivityManager.class.getName();
	 private static  Application app;
	/**
	 * Insertion-ordered, so exit finishes activities in the order they were added.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private static MActivityManager instance;
	private MActivityManager() {
	}

	public static MActivityManager getInstance() {
		if (instance == null) {
			instance = new MActivityManager();
		}
		return instance;
	}
	/**
	 * 不可重复init
	 * @param application
	 */
	 public static void init(Application application) {
		 // Only the first Application is kept and later calls are ignored.
		 if(app==null)
		 {
			 app =application;
		 }
	    }
	// 添加Activity
	public void addActivity(Activity activity) {
		activityList.add(activity);
		Log.d("---------------------------mActivityManager add = ", activity.getClass().getCanonicalName());
	}
	// 删除Activity
	public void delActivity(Activity activity) {
		if(activityList.contains(activity)){
			Log.d("---------------------------mActivityManager deleteone = ", activity.getClass().getCanonicalName());
			activityList.remove(activity);
		}
	}

	  //有点重量级，关闭应用时调用 
	public void exit() {
		Log.v(TAG, "*********************exit Activity********************");
		for (Activity activity : activityList) {
			Log.d("---------------------------mActivityManager delete = ", activity.getClass().getCanonicalName());
			activity.finish();
		}
		// Notifications and the service are cleared before the process is ended by the calls
		// below.
		stopService();
		 System.exit(0); 
		   android.os.Process.killProcess(android.os.Process.myPid());  
	}
	
	public void stopService(){
		Log.v(TAG, "********************* closeAll service ********************");
		if(app!=null){
			NotificationManager nm =(NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
	       // The service is addressed by an action string, not by class, so its intent filter must
	       // declare exactly this action.
	       Intent myIntentService=new Intent("com.zalneno.mobile.hnds.service.NoticeService");
	       app.stopService(myIntentService);
		}
	}

}

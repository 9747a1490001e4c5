/*
 * Polls the server once per configured period for a wipe instruction. When the reply carries a
 * positive count, it clears the app's shared preferences and reports the wipe back. A runner on
 * handler calls wipeData and reposts itself; queryCallback handles the poll reply, and resCallback
 * handles the report reply, reposting resend on failure. All requests share the param map of
 * device id and app key built in onCreate. onDestroy clears the handler queue, which ends both
 * loops.
 */
package com.zalneno.mobile.hnds.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalneno.mobile.common.analysis.utils.CommonUtil;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.DateUtils;
import com.zalneno.mobile.common.utils.LogUtils;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.model.DataWipeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：数据擦除后台服务；
 */
@SuppressLint("NewApi")
public class DataWipeService extends Service {

	/**
	 * Created on the thread that constructs the service, the main thread for a Service, so every
	 * runner and callback posted here runs there.
	 */
	private Handler handler = new Handler();

	/**
	 * Built once in onCreate and reused unchanged by the query, the report and every resend.
	 */
	private Map<String, Object> param;
	/** 轮询周期（毫秒） */
	private long period;
	public static final String TAG = DataWipeService.class.getSimpleName();
	/** 定时器默认轮询周期（单位：分钟） */
	private static final int DEFAULT_SCHEDULE_PERIOD = 60;

	// 初始化
	@Override
	public void onCreate() {
		super.onCreate();

		param = new HashMap<String, Object>();
		param.put("device_id", CommonUtil.getDeviceID(this));
		param.put("app_key", CommonUtil.getAppKey(this));
		// 系统规定轮询周期（配置单位：分钟，默认1小时）
		String configPeriod = getString(R.string.remote_data_remove_schedule_period);
		if (StringUtil.isEmpty(configPeriod)) {
			// The config is in minutes; with the resource set to "30", period becomes 30 times
			// NstConstants.ONE_MINITE_MILLS.
			period = DEFAULT_SCHEDULE_PERIOD * NstConstants.ONE_MINITE_MILLS;
		} else {
			// A non-numeric config value makes parseLong throw NumberFormatException here, failing
			// onCreate.
			period = Long.parseLong(configPeriod) * NstConstants.ONE_MINITE_MILLS;
		}

		// 线程定时器
		Runnable runner = new Runnable() {
			@Override
			public void run() {
				wipeData();
				// Rescheduling after the request is only started means polls are spaced one period
				// apart, whatever their replies.
				handler.postDelayed(this, period);
			}
		};

		handler.removeCallbacks(runner);
		// The first poll runs on the next looper turn, after onCreate returns, so the
		// SharedPreferences setup below is already done when it starts.
		handler.post(runner);

		// 初始化SharedPreferences
		ConfigTools.initSharedPreferences(getApplicationContext(), "sp_nst");
	}

	/**
	 * 
	 * 描述：通知服务器端后台正在轮询请求数据擦除；接口名:queryRemoveInfo
	 * 
	 */
	private void wipeData() {
		LogUtils.d(this, TAG, "后台服务轮询请求数据擦除，请求时间："
				+ DateUtils.getCurrentTime());
		new LogicTask<DataWipeInfo>(queryCallback, this, false, false)
				.execute(new Request(NstApp.url, "ycsjccService",
						"queryRemoveInfo", param));
	}

	// 后台轮询结果解析
	final LogicCallback<DataWipeInfo> queryCallback = new LogicCallback<DataWipeInfo>() {
		@Override
		public void onComplete(DataWipeInfo result) {

			// A reply without a count (an error code) wipes nothing. Local preferences are
			// cleared before the server is told about it.
			if (result != null && !StringUtil.isEmpty(result.getCount()) && Integer.parseInt(result.getCount()) > 0) {
				// 清除sharedPreferences中的数据
				ConfigTools.cleanSharedPreferences();
				LogUtils.i(DataWipeService.this, TAG, "擦除数据成功");

				// 数据擦除成功，通知服务器响应结果
				new LogicTask<DataWipeInfo>(resCallback,
						DataWipeService.this, false).execute(new Request(
						NstApp.url, "ycsjccService", "updateRemoveInfo", param));
			}
		}
	};

	// 响应结果解析
	final LogicCallback<DataWipeInfo> resCallback = new LogicCallback<DataWipeInfo>() {

		@Override
		public void onComplete(DataWipeInfo result) {
			// The same request is resent one period later on a null reply or on any code other
			// than "2000", until a "2000" reply arrives or the service is destroyed.
			if (result == null) {
				// 通知服务端移动端已执行数据擦除，如网络请求失败则一个轮询周期后再次尝试请求
				handler.postDelayed(resend, period);
			} else if (!NstConstants.RTN_CODE_SUCCESS.equals(result.getRtnCode())) {// RESP_CODE
																// 不等于2000都做重发
				handler.postDelayed(resend, period);
			}
		}

	};

	// 重发数据擦除结果
	final Runnable resend = new Runnable() {
		// Each resend goes back through resCallback, so it keeps repeating every period until a
		// success code arrives.
		@Override
		public void run() {
			new LogicTask<DataWipeInfo>(resCallback,
					DataWipeService.this, false).execute(new Request(
					NstApp.url, "ycsjccService", "updateRemoveInfo", param));
		}
	};

	@Override
	public void onDestroy() {
		// Removes both the polling runner and any pending resend, since both are queued on this
		// handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

}

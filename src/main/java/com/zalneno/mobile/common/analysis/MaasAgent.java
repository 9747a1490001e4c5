/*
 * Builds analytics records for client info, events and uncaught crashes, and sends each one as a
 * JSON POST to baseURL. Every record starts from the shared header that newData builds, and each
 * caller then adds its own fields. Client and event records each go out on a new background
 * thread. Crash records are posted synchronously inside the uncaught-exception handler, before
 * control passes to the previous handler. Nothing is sent until setBaseURL sets a non-null
 * address, and userId and userName are read at the moment each record is built.
 */
package com.zalneno.mobile.common.analysis;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.zalneno.mobile.common.analysis.objects.EventInfo;
import com.zalneno.mobile.common.analysis.utils.CommonUtil;
import com.zalneno.mobile.common.utils.DateUtils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报：客户端信息、事件和异常以JSON POST到统计地址
 */
public class MaasAgent {
	private static final String TAG = MaasAgent.class.getSimpleName();
	/**
	 * Used for both the connect and the read timeout, in milliseconds: 30 seconds each.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * Public static values that newData copies into every record; they stay null until a caller
	 * sets them.
	 */
	public static String userId;
	public static String userName;

	private static String baseURL;
	/**
	 * Makes repeated onError calls install the wrapping handler only once, so the handler does not
	 * wrap its own earlier copy and post each crash more than once.
	 */
	private static boolean errorHandlerSet = false;

	public static void setBaseURL(String url) {
		baseURL = url;
	}

	// 上报策略：目前都实时发送
	public static void setDefaultReportPolicy(Context context, int policy) {
	}

	/**
	 * 捕获未处理的异常并上报，之后交给原来的处理器
	 */
	public static void onError(Context context) {
		if (errorHandlerSet) {
			return;
		}
		errorHandlerSet = true;
		// The handler stays installed for the life of the process, so it keeps the application
		// context rather than the context that was passed in.
		final Context appContext = context.getApplicationContext();
		// The current handler is captured before it is replaced, so the crash still reaches it
		// after the report is posted.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				StringWriter sw = new StringWriter();
				ex.printStackTrace(new PrintWriter(sw));
				Map<String, Object> data = newData(appContext, "error");
				data.put("error", sw.toString());
				// Posted directly on the crashing thread instead of through postInBackground,
				// because the previous handler may end the process straight after.
				post(data);
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}

	public static void postClientData(Context context) {
		Map<String, Object> data = newData(context, "client");
		data.put("os_version", Build.VERSION.RELEASE);
		data.put("model", Build.MODEL);
		postInBackground(data);
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, EventInfo eventInfo) {
		Map<String, Object> data = newData(context, "event");
		data.put("event_id", eventId);
		if (eventInfo != null) {
			data.put("event_info", eventInfo);
		}
		postInBackground(data);
	}

	private static Map<String, Object> newData(Context context, String type) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("type", type);
		data.put("app_key", CommonUtil.getAppKey(context));
		data.put("app_version", CommonUtil.getVersion(context));
		data.put("device_id", CommonUtil.getDeviceID(context));
		data.put("user_id", userId);
		data.put("user_name", userName);
		data.put("time", DateUtils.getCurrentTime());
		return data;
	}

	/**
	 * Starts one new thread per record, with no queue and no retry; post only logs a failure.
	 */
	private static void postInBackground(final Map<String, Object> data) {
		new Thread() {
			@Override
			public void run() {
				post(data);
			}
		}.start();
	}

	private static void post(Map<String, Object> data) {
		// Records are dropped without any message while no address is set.
		if (baseURL == null) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			byte[] body = new Gson().toJson(data).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(baseURL).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Reading the response code makes the request actually complete; the response body is
			// never read.
			conn.getResponseCode();
		} catch (Exception e) {
			// Every failure, including encoding, connect and timeout errors, is logged and
			// swallowed, so reporting never throws into its callers or into the crash handler.
			Log.w(TAG, "上报失败: " + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

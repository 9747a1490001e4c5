/*
 * Runs one Request over HTTP as an AsyncTask. onPreExecute may show a progress dialog.
 * doInBackground posts the JSON body and turns the reply into T or raw bytes. onPostExecute, on
 * the main thread, closes the dialog, ends any list refresh and shows a toast on failure. It then
 * passes the result either to the callback or, when the session has expired, to ILogin for a
 * retry. The session cookie lives in the static CommonConstants.userCookieStr: every request sends
 * it and every successful reply may replace it.
 */
package com.zalneno.mobile.common.remoteservice;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.widget.IProgressDialog;
import com.zalneno.mobile.common.widget.IRefresh;
import com.zalneno.mobile.hnds.model.BaseInfo;
import com.zalneno.mobile.hnds.utils.CommonConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 远程调用任务：以UTF-8 JSON {"service","method","params"} POST到请求地址，
 * 返回 {"rtnCode","rtnMsg","body"}，body按回调的泛型类型解析后交给回调。
 * 参数类型为Object：调用处多用原始类型 new LogicTask(..).execute(request)，
 * 编译成 execute(Object[])；Params若为Request，后台线程会因Object[]转Request[]失败。
 */
public class LogicTask<T> extends AsyncTask<Object, Void, T> {
	private static final String TAG = LogicTask.class.getSimpleName();
	/**
	 * rtnCode value meaning the session has expired; compared as a string after the reply is
	 * parsed.
	 */
	private static final String SESSION_TIMEOUT_CODE = "9001";

	private LogicCallback<T> callback;
	private Context context;
	private boolean showProgress;	// 是否显示进度框
	private boolean showError;	// 是否提示网络异常
	private IRefresh iRefresh;
	private ILogin iLogin;
	/**
	 * Set in doInBackground so that onPostExecute can hand the same request to autoLogin.
	 */
	private Request request;
	private IProgressDialog progressDialog;
	/**
	 * Set only on the failure paths of doInBackground; onPostExecute shows it only when the result
	 * is null.
	 */
	private String errorMsg;

	public LogicTask(LogicCallback<T> callback, Context context) {
		this(callback, context, true, true);
	}

	public LogicTask(LogicCallback<T> callback, Context context, boolean showProgress) {
		this(callback, context, showProgress, true);
	}

	public LogicTask(LogicCallback<T> callback, Context context, boolean showProgress, boolean showError) {
		this.callback = callback;
		this.context = context;
		this.showProgress = showProgress;
		this.showError = showError;
	}

	public LogicTask(LogicCallback<T> callback, Context context, IRefresh iRefresh) {
		// A task bound to a list never shows the progress dialog, because the list's header or
		// footer button shows the loading state.
		this(callback, context, false, true);
		this.iRefresh = iRefresh;
	}

	public LogicTask(LogicCallback<T> callback, Context context, IRefresh iRefresh, ILogin iLogin) {
		this(callback, context, iRefresh);
		this.iLogin = iLogin;
	}

	@Override
	protected void onPreExecute() {
		// A dialog needs an Activity window, so any other kind of context gets no dialog even when
		// showProgress is true.
		if (showProgress && context instanceof Activity) {
			progressDialog = IProgressDialog.createDialog(context);
			progressDialog.show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(Object... params) {
		// Only the first argument is used. This cast runs before the try block, so a missing or
		// non-Request argument throws instead of becoming an error message.
		request = (Request) params[0];
		HttpURLConnection conn = null;
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("service", request.getServiceName());
			body.put("method", request.getMethodName());
			// The parameters are copied first so that CharSequence values are sent as plain
			// strings.
			body.put("params", toJsonParams(request.getParams()));
			byte[] data = new Gson().toJson(body).getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
			conn.setReadTimeout(CommonConstants.SOCKET_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// 会话cookie随每个请求发送，验证码请求也不例外
			if (CommonConstants.userCookieStr != null) {
				conn.setRequestProperty("Cookie", CommonConstants.userCookieStr);
			}
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			// A non-200 reply returns here with a toast message set, but skips the Log.e call
			// below.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				errorMsg = CommonConstants.EXCEPTION_BIZ_NOT_AVAILABLE;
				return null;
			}
			// Keeps only the name=value part before the first semicolon; for example "SID=abc;
			// Path=/" is stored as "SID=abc".
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				CommonConstants.userCookieStr = cookie.split(";")[0];
			}
			byte[] reply = readAll(conn.getInputStream());
			// A binary reply skips JSON parsing and is returned as byte[], so its callback must be
			// typed for byte[], for example bytes passed to ImageUtil.bytesToBitmap.
			if (request.isBinary()) {
				return (T) reply;
			}
			return parse(new String(reply, "UTF-8"));
		} catch (SocketTimeoutException e) {
			// This catch comes before the IOException catch because SocketTimeoutException is a
			// subclass of IOException.
			errorMsg = CommonConstants.EXCEPTION_TIME_OUT;
		} catch (IOException e) {
			errorMsg = CommonConstants.EXCEPTION_IOEXCEPTION;
		} catch (RuntimeException e) {
			// 返回内容不是期望的JSON
			errorMsg = CommonConstants.EXCEPTION_PARSE_AVAILABLE;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only through one of the catch blocks; errorMsg holds the matching message.
		Log.e(TAG, request.getServiceName() + "." + request.getMethodName() + ": " + errorMsg);
		return null;
	}

	@Override
	protected void onPostExecute(T result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (iRefresh != null) {
			iRefresh.onRefreshComplete();
		}
		// A toast is shown only for a failed call with error display turned on.
		if (result == null && showError && errorMsg != null && context != null) {
			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
		}
		// 会话过期，自动登录后重新执行本次请求
		if (iLogin != null && result instanceof BaseInfo
				&& SESSION_TIMEOUT_CODE.equals(((BaseInfo) result).getRtnCode())) {
			// The callback is not called on this path, so autoLogin becomes responsible for
			// delivering a result.
			iLogin.autoLogin(request, callback, iRefresh, iLogin);
			return;
		}
		if (callback != null) {
			callback.onComplete(result);
		}
	}

	// 界面控件的文字(CharSequence)按字符串发送
	private Map<String, Object> toJsonParams(Map<String, Object> params) {
		// Returns a new map and leaves the caller's map untouched; a null map is sent as an empty
		// object {}.
		Map<String, Object> result = new HashMap<String, Object>();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value = entry.getValue();
				result.put(entry.getKey(), value instanceof CharSequence ? value.toString() : value);
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private T parse(String text) {
		JsonObject root = JsonParser.parseString(text).getAsJsonObject();
		JsonElement body = root.get(CommonConstants.RESPONSE_BODY);
		// A missing or JSON-null body becomes {}, so Gson still creates an object the envelope
		// codes can be attached to. For example, {"rtnCode":"9001"} with no body still yields a
		// BaseInfo holding 9001, which triggers autoLogin.
		if (body == null || body.isJsonNull()) {
			body = new JsonObject();
		}
		Object result = new Gson().fromJson(body, getResultType());
		// rtnCode and rtnMsg are read from the outer envelope, not from body.
		if (result instanceof BaseInfo) {
			((BaseInfo) result).setRtnCode(getString(root, CommonConstants.RESPONSE_BODY_CODE));
			((BaseInfo) result).setRtnMsg(getString(root, CommonConstants.RESPONSE_BODY_MSG));
		}
		return (T) result;
	}

	private static String getString(JsonObject root, String key) {
		JsonElement e = root.get(key);
		// A missing key and a JSON null both give null.
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/**
	 * 结果类型取自回调的泛型参数(匿名类 new LogicCallback<X>(){})，取不到时按BaseInfo解析
	 */
	private Type getResultType() {
		// getGenericInterfaces only sees type arguments written into the class declaration. new
		// LogicCallback<X>(){} gives X, while a raw implementation or a type variable falls
		// through to BaseInfo.
		if (callback != null) {
			for (Type t : callback.getClass().getGenericInterfaces()) {
				if (t instanceof ParameterizedType
						&& ((ParameterizedType) t).getRawType() == LogicCallback.class) {
					Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
					if (arg instanceof Class || arg instanceof ParameterizedType) {
						return arg;
					}
				}
			}
		}
		return BaseInfo.class;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4096-byte chunks until read returns -1, then closes the stream itself.
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}

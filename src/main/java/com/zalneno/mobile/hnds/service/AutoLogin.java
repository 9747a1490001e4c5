/*
 * Logs in again with the credentials held in NstApp.nsrInfo and, when the login reply is non-null,
 * replays the request that was interrupted. autoLogin saves the request, callback, refresh view
 * and ILogin in fields, then starts a LogicTask whose reply goes to loginCallback. That callback
 * updates the global login state and reruns the saved request with the saved objects. The fields
 * are overwritten on each call, so overlapping calls replay only the latest request.
 */
package com.zalneno.mobile.hnds.service;

import android.content.Context;

import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.ILogin;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.widget.IRefresh;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.NSRInfo;

import java.util.HashMap;
import java.util.Map;

public class AutoLogin implements ILogin {

	private Context _context;
	private Request _request;
	private LogicCallback _callback;
	private IRefresh _iRefresh;
	private ILogin _iLogin;
	private static final String SERVICE = "";
	private static final String METHOD = "";
	private static final String TAG = AutoLogin.class.getSimpleName();

	public AutoLogin(Context context) {
		_context = context;
	}

	@Override
	public void autoLogin(Request req, LogicCallback callBack,
			IRefresh irefresh, ILogin iLogin) {
		// 保存刷新界面控件和当前请求
		_request = req;
		// 通过_callback来间接和请求绑定在一起
		_callback = callBack;
		_iRefresh = irefresh;
		_iLogin = iLogin;
		// NstApp.nsrInfo must already be set, since its id and password are read without a null
		// check.
		NSRInfo user = NstApp.nsrInfo;
		// 登录
		Map<String, Object> param = new HashMap<String, Object>();

		// 执行自动登录
		param.put("username", user.getNsrsbh());
		param.put("paw", user.getPassword());
		// The reply is handled by loginCallback, not by the caller's callback.
		new LogicTask<NSRInfo>(loginCallback, _context).execute(new Request(
				NstApp.url, SERVICE, METHOD, param));

	}

	/**
	 * A null reply leaves the global state untouched and drops the saved request, so the caller's
	 * callback is never invoked.
	 */
	LogicCallback<NSRInfo> loginCallback = new LogicCallback<NSRInfo>() {

		@Override
		public void onComplete(NSRInfo result) {
			if (result != null) {
				// result为空 说明自动登录失败 结束此方法
				// 成功执行刷新操作
				NstApp.nsrInfo = result;
				// 设置为登录态
				NstApp.isLogin = true;
				// 设置session有效
				NstApp.isSessionValidate = true;
				// 接着完成自动登录前被中断的请求
				new LogicTask(_callback, _context, _iRefresh, _iLogin)
						.execute(_request);
			}
		}
	};
}

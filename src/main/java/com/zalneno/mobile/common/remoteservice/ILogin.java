/*
 * Gets everything it needs to run the call again: the interrupted request, its callback, the list
 * to notify, and itself, so a retry can handle another timeout the same way.
 */
package com.zalneno.mobile.common.remoteservice;

import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.widget.IRefresh;

/**
 * 会话过期(9001)时的自动登录，登录后重新执行被中断的请求
 */
public interface ILogin {
	void autoLogin(Request req, LogicCallback callBack, IRefresh irefresh, ILogin iLogin);
}

/*
 * Written as an anonymous class so that LogicTask can read T to choose how to parse the reply.
 */
package com.zalneno.mobile.common.remoteservice;

/**
 * 远程调用结果回调，在主线程执行。result为null表示连接失败或返回数据无法解析。
 */
public interface LogicCallback<T> {
	void onComplete(T result);
}

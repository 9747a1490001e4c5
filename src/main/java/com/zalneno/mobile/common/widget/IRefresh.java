/*
 * Implemented by HeadUpdateListView; LogicTask calls it on the main thread before any toast or
 * callback.
 */
package com.zalneno.mobile.common.widget;

/**
 * 请求结束时由LogicTask通知，结束列表的刷新或加载更多状态
 */
public interface IRefresh {
	void onRefreshComplete();
}

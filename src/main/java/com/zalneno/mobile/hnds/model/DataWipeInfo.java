package com.zalneno.mobile.hnds.model;

/**
 * 远程数据清除信息
 */
public class DataWipeInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 待清除次数
	 */
	private String count;

	public String getCount() {
		return count;
	}
}

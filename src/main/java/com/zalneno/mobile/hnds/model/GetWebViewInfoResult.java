package com.zalneno.mobile.hnds.model;

/**
 * 详情页内容
 */
public class GetWebViewInfoResult extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * HTML内容
	 */
	private String content;

	public String getContent() {
		return content;
	}
}

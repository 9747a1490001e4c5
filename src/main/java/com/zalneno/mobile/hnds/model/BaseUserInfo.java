package com.zalneno.mobile.hnds.model;

/**
 * 纳税人信息的基类
 */
public class BaseUserInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;

}

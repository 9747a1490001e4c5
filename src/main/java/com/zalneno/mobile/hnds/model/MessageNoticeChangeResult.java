/*
 * Carries only BaseInfo's return code and message, under a fixed serialVersionUID.
 */
package com.zalneno.mobile.hnds.model;

public class MessageNoticeChangeResult extends BaseInfo
{

	private static final long serialVersionUID = -4057419852955575562L;

}

/*
 * Carries only BaseInfo's return code and message for a login call.
 */
package com.zalneno.mobile.hnds.model;

public class LoginResult extends BaseInfo {

	private static final long serialVersionUID = 547755096386234015L;

}

/*
 * Carries only BaseInfo's return code and message for a password change.
 */
package com.zalneno.mobile.hnds.model;

public class ModifyPasswordResult extends BaseInfo {

	private static final long serialVersionUID = -684958217765791589L;

}

/*
 * Carries only BaseInfo's return code and message, under a fixed serialVersionUID.
 */
package com.zalneno.mobile.hnds.model;

public class CreateReservationResult extends BaseInfo {

	private static final long serialVersionUID = 3214992682731415627L;
}

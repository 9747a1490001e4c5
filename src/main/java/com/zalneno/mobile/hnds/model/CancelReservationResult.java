/*
 * Carries only the return code and message inherited from BaseInfo.
 */
package com.zalneno.mobile.hnds.model;

public class CancelReservationResult extends BaseInfo{
}

/*
 * Optional event details that MaasAgent.onEvent puts under "event_info". It has setters only, so
 * Gson serializes the four string fields by reflection, using the field names as JSON keys.
 */
package com.zalneno.mobile.common.analysis.objects;

/**
 * 事件附加信息，随事件一起上报
 */
public class EventInfo {
	private String result;
	private String resContent;
	private String endTime;
	private String duration;

	public void setResult(String result) {
		this.result = result;
	}

	public void setResContent(String resContent) {
		this.resContent = resContent;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}

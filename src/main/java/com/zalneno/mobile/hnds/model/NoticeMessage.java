package com.zalneno.mobile.hnds.model;

import java.io.Serializable;

/**
 * 通知消息
 */
public class NoticeMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息ID
	 */
	private String xxid;

	/**
	 * 消息类型
	 */
	private String xxlx;

	/**
	 * 消息内容
	 */
	private String xxnr;

	/**
	 * 消息时间
	 */
	private String xxsj;

	/**
	 * 阅读标志:N未读,Y已读
	 */
	private String ydbz;

	public String getXxid() {
		return xxid;
	}

	public String getXxlx() {
		return xxlx;
	}

	public void setXxlx(String xxlx) {
		this.xxlx = xxlx;
	}

	public String getXxnr() {
		return xxnr;
	}

	public void setXxnr(String xxnr) {
		this.xxnr = xxnr;
	}

	public String getXxsj() {
		return xxsj;
	}

	public void setXxsj(String xxsj) {
		this.xxsj = xxsj;
	}

	public String getYdbz() {
		return ydbz;
	}

	public void setYdbz(String ydbz) {
		this.ydbz = ydbz;
	}
}

package com.zalneno.mobile.hnds.model;

/**
 * 纳税人登录信息
 */
public class NSRInfo extends BaseUserInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 纳税人识别号
	 */
	private String nsrsbh;

	/**
	 * 纳税人名称
	 */
	private String nsrmc;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * 身份证号码
	 */
	private String sfzhm;

	public String getNsrsbh() {
		return nsrsbh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public String getNsrmc() {
		return nsrmc;
	}

	public String getPassword() {
		return password;
	}

	public void setSfzhm(String sfzhm) {
		this.sfzhm = sfzhm;
	}
}

package com.zalneno.mobile.hnds.model;

/**
 * 办税地点
 */
public class PublicTaxMapInfo {

	/**
	 * 机构名称
	 */
	private String organization_name;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 咨询电话
	 */
	private String consult_tel;

	/**
	 * 值班电话
	 */
	private String work_tel;

	/**
	 * 纬度
	 */
	private String latitude;

	/**
	 * 经度
	 */
	private String longitude;

	public String getOrganization_name() {
		return organization_name;
	}

	public String getAddress() {
		return address;
	}

	public String getConsult_tel() {
		return consult_tel;
	}

	public String getWork_tel() {
		return work_tel;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}

/*
 * Holds one business reservation as nine String fields, serializable on its own rather than
 * through BaseInfo, with getters, setters and a toString that lists every field.
 */
package com.zalneno.mobile.hnds.model;

import java.io.Serializable;

/**
 * 业务预约信息
 * 
 */
public class ReservationInfo implements Serializable {
	/**
	 * Keep this value fixed while the field layout stays compatible; changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 7601119897429228824L;
	/**
	 * 业务预约信息唯一编码
	 */
	private String id;
	/**
	 * 纳税人识别号
	 */
	private String nsrsbh;
	/**
	 * 预约事项
	 */
	private String yysx;
	/**
	 * 预约时间
	 */
	private String yysj;
	/**
	 * 预约状态
	 */
	private String yyzt;
	/**
	 * 审批时间
	 */
	private String spsj;
	/**
	 * 驳回原因
	 */
	private String jjyy;
	/**
	 * 申请时间
	 */
	private String sqsj;
	/**
	 * 排队号
	 */
	private String pdxh;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNsrsbh() {
		return nsrsbh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public String getYysx() {
		return yysx;
	}

	public void setYysx(String yysx) {
		this.yysx = yysx;
	}

	/**
	 * The reservation, approval and application times are all kept as unparsed Strings; nothing
	 * here converts or compares them.
	 */
	public String getYysj() {
		return yysj;
	}

	public void setYysj(String yysj) {
		this.yysj = yysj;
	}

	public String getYyzt() {
		return yyzt;
	}

	public void setYyzt(String yyzt) {
		this.yyzt = yyzt;
	}

	public String getSpsj() {
		return spsj;
	}

	public void setSpsj(String spsj) {
		this.spsj = spsj;
	}

	public String getJjyy() {
		return jjyy;
	}

	public void setJjyy(String jjyy) {
		this.jjyy = jjyy;
	}

	public String getSqsj() {
		return sqsj;
	}

	public void setSqsj(String sqsj) {
		this.sqsj = sqsj;
	}

	public String getPdxh() {
		return pdxh;
	}

	public void setPdxh(String pdxh) {
		this.pdxh = pdxh;
	}

	@Override
	public String toString() {
		// String concatenation prints unset fields as the text null instead of failing, so
		// toString works on a partly filled object.
		return "ReservationInfo [id=" + id + ", nsrsbh=" + nsrsbh + ", yysx="
				+ yysx + ", yysj=" + yysj + ", yyzt=" + yyzt + ", spsj=" + spsj
				+ ", jjyy=" + jjyy + ", sqsj=" + sqsj + ", pdxh=" + pdxh + "]";
	}
	
	
}

/*
 * Holds one tax payment record as thirteen String fields on top of BaseInfo, each with a plain
 * getter and setter. A private formatDate helper converts a date string through
 * DateUtils.formatTime2Normal with a fixed pattern; the getters otherwise return fields exactly as
 * set.
 */
package com.zalneno.mobile.hnds.model;

import com.zalneno.mobile.common.utils.DateUtils;

public class TaxPayinInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;
	
	private String se;
	
	private String jkrq;
	
	private String jkfs_dm;
	
	private String jkfs_mc;
	
	private String sssq_q;
	
	private String sssq_z;
	
	private String xssr;
	
	private String jkqx;
	
	private String yssphm;
	
	private String xtsphm;
	
	private String yzpzxh;
	
	private String yzpzzl_dm;
	
	private String yzpzzl_mc;
	


	public String getYzpzxh() {
		return yzpzxh;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}

	public String getYzpzzl_dm() {
		return yzpzzl_dm;
	}

	public void setYzpzzl_dm(String yzpzzl_dm) {
		this.yzpzzl_dm = yzpzzl_dm;
	}

	public String getYzpzzl_mc() {
		return yzpzzl_mc;
	}

	public void setYzpzzl_mc(String yzpzzl_mc) {
		this.yzpzzl_mc = yzpzzl_mc;
	}

	public String getJkrq() {
		return jkrq;
	}

	public void setJkrq(String jkrq) {
		this.jkrq = jkrq;
	}

	public String getJkfs_mc() {
		return jkfs_mc;
	}

	public void setJkfs_mc(String jkfs_mc) {
		this.jkfs_mc = jkfs_mc;
	}

	public String getJkfs_dm() {
		return jkfs_dm;
	}

	public void setJkfs_dm(String jkfs_dm) {
		this.jkfs_dm = jkfs_dm;
	}

	public String getSe() {
		return se;
	}

	/**
	 * The amount is kept as text; unlike TaxArrearsInfo there is no formatMoney step that appends
	 * a unit.
	 */
	public void setSe(String se) {
		this.se = se;
	}

	public String getSssq_q() {
		return sssq_q;
	}

	public void setSssq_q(String sssq_q) {
		this.sssq_q = sssq_q;
	}

	public String getSssq_z() {
		return sssq_z;
	}

	public void setSssq_z(String sssq_z) {
		this.sssq_z = sssq_z;
	}

	public String getYssphm() {
		return yssphm;
	}

	public void setYssphm(String yssphm) {
		this.yssphm = yssphm;
	}

	public String getXtsphm() {
		return xtsphm;
	}

	public void setXtsphm(String xtsphm) {
		this.xtsphm = xtsphm;
	}

	public String getXssr() {
		return xssr;
	}

	public void setXssr(String xssr) {
		this.xssr = xssr;
	}

	public String getJkqx() {
		return jkqx;
	}

	public void setJkqx(String jkqx) {
		this.jkqx = jkqx;
	}

	/**
	 * Static accessor for the serialization constant; no instance is needed.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	/**
	 * Reassigning the parameter changes only the local copy; a caller's field changes only if the
	 * returned String is assigned back to it.
	 */
	private String formatDate( String dateStr )
	{
		// The pattern is fixed here, so each call passes the same layout for every date.
		String format = "yyyy-MM-dd hh:mm:ss.S";
		
		dateStr = DateUtils.formatTime2Normal( dateStr,format );
		
		return dateStr;
	}
}

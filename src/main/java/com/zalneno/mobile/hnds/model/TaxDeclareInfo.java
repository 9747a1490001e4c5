/*
 * Holds one tax declaration record as Strings on top of BaseInfo, with formatMoney and
 * formatDateStr as in-place display steps. formatMoney rewrites ybtse. formatDateStr runs four
 * date fields through formatDate, which returns its argument, so those values stay as received.
 */
package com.zalneno.mobile.hnds.model;

import com.zalneno.mobile.common.utils.StringUtil;

public class TaxDeclareInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;
	
	private String sssq_q;
	
	private String sssq_z;
	
	private String ybtse;
	
	private String yzpzxh;
	
	private String yzpzzl_dm;
	
	private String yzpzzl_mc;
	
	private String sbczxh;
	
	private String sbqx;
	
	private String sbrq;


	public String getSbrq() {
		return sbrq;
	}

	public void setSbrq(String sbrq) {
		this.sbrq = sbrq;
	}

	public String getYzpzzl_dm() {
		return yzpzzl_dm;
	}

	public void setYzpzzl_dm(String yzpzzl_dm) {
		this.yzpzzl_dm = yzpzzl_dm;
	}

	public String getYzpzxh() {
		return yzpzxh;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}

	public String getSssq_z() {
		return sssq_z;
	}

	public void setSssq_z(String sssq_z) {
		this.sssq_z = sssq_z;
	}

	public String getYbtse() {
		return ybtse;
	}

	public void setYbtse(String ybtse) {
		this.ybtse = ybtse;
	}

	public String getSssq_q() {
		return sssq_q;
	}

	public void setSssq_q(String sssq_q) {
		this.sssq_q = sssq_q;
	}

	public String getSbqx() {
		return sbqx;
	}

	public void setSbqx(String sbqx) {
		this.sbqx = sbqx;
	}

	public String getSbczxh() {
		return sbczxh;
	}

	public void setSbczxh(String sbczxh) {
		this.sbczxh = sbczxh;
	}

	public String getYzpzzl_mc() {
		return yzpzzl_mc;
	}

	public void setYzpzzl_mc(String yzpzzl_mc) {
		this.yzpzzl_mc = yzpzzl_mc;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void formatDateStr( )
	{
		// Each of sbrq, sssq_z, sssq_q and sbqx is reassigned through formatDate, so a change to
		// formatDate applies to all four at once; other fields are never touched.
		sbrq = formatDate( sbrq );
		sssq_z = formatDate( sssq_z );
		sssq_q = formatDate( sssq_q );
		sbqx = formatDate( sbqx );
	}
	
	
	
	public void formatMoney( String unitEN )
	{
		// ybtse goes through StringUtil.getPrice with unitEN appended and the result replaces it,
		// so a second call appends the unit again.
		ybtse = StringUtil.getPrice( ybtse ) + unitEN;
	}

	// Dates are kept as received
	private String formatDate( String dateStr )
	{
		return dateStr;
	}
}

/*
 * Holds one arrears record as Strings on top of BaseInfo and offers two in-place display steps:
 * formatMoney rewrites the amount in se, and formatDateStr rewrites the three date fields. Both
 * overwrite the stored values, so afterwards the getters return the formatted text and the raw
 * values are gone.
 */
package com.zalneno.mobile.hnds.model;

import com.zalneno.mobile.common.utils.DateUtils;
import com.zalneno.mobile.common.utils.StringUtil;

public class TaxArrearsInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;
	
	private String zsxm_dm;
	
	private String zsxm_mc;
	
	private String zspm_dm;
	
	private String zspm_mc;
	
	private String sssq_q;
	
	private String sssq_z;
	
	private String jkqx;
	
	private String yzpzzl_dm;
	
	private String yzpzzl_mc;
	
	private String se;
	
	private String yzpzxh;

	public String getZsxm_dm() {
		return zsxm_dm;
	}

	public void setZsxm_dm(String zsxm_dm) {
		this.zsxm_dm = zsxm_dm;
	}

	public String getZspm_dm() {
		return zspm_dm;
	}

	public void setZspm_dm(String zspm_dm) {
		this.zspm_dm = zspm_dm;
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

	public String getJkqx() {
		return jkqx;
	}

	public void setJkqx(String jkqx) {
		this.jkqx = jkqx;
	}

	public String getYzpzzl_dm() {
		return yzpzzl_dm;
	}

	public void setYzpzzl_dm(String yzpzzl_dm) {
		this.yzpzzl_dm = yzpzzl_dm;
	}

	public String getSe() {
		return se;
	}

	public void setSe(String se) {
		this.se = se;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getZsxm_mc() {
		return zsxm_mc;
	}

	public void setZsxm_mc(String zsxm_mc) {
		this.zsxm_mc = zsxm_mc;
	}

	public String getYzpzzl_mc() {
		return yzpzzl_mc;
	}

	public void setYzpzzl_mc(String yzpzzl_mc) {
		this.yzpzzl_mc = yzpzzl_mc;
	}

	public String getZspm_mc() {
		return zspm_mc;
	}

	public void setZspm_mc(String zspm_mc) {
		this.zspm_mc = zspm_mc;
	}


	/**
	 * Passes se through StringUtil.getPrice and appends unitEN; since the result replaces se,
	 * calling it twice appends the unit twice, so call it once per object.
	 */
	public void formatMoney( String unitEN )
	{
		se = StringUtil.getPrice( se ) + unitEN;
	}
	
	public void formatDateStr( )
	{
		// Only sssq_z, sssq_q and jkqx are converted; every other field keeps its received text.
		sssq_z = formatDate( sssq_z );
		sssq_q = formatDate( sssq_q );
		jkqx = formatDate( jkqx );
	}
	
	private String formatDate( String dateStr )
	{
		String format = "yyyy-MM-dd hh:mm:ss.S";
		
		// The String returned by DateUtils.formatTime2Normal replaces only the local copy and is
		// returned; a field changes only through the caller's assignment.
		dateStr = DateUtils.formatTime2Normal( dateStr,format );
		
		return dateStr;
	}

	public String getYzpzxh() {
		return yzpzxh;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}
	
	
}

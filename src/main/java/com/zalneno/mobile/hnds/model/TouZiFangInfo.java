/*
 * Holds one record as twelve upper-case String fields on top of BaseInfo, with a getter and setter
 * for each and no parsing of TZJE, TZBL or FPBL.
 */
package com.zalneno.mobile.hnds.model;

//投资方信息
public class TouZiFangInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;
	
	private String TZF_NSRSBH;
	private String TZFMC;
	private String GJ_DM;
	private String GJ_MC;
	private String TZJE;
	private String BZ_DM;
	private String TZBL;
	private String FPBL;
	private String ZJLX;
	private String ZJMC;
	private String ZJHM;
	private String DZ;
	public String getTZF_NSRSBH() {
		return TZF_NSRSBH;
	}
	/**
	 * Setter parameters start lower-case, so the bare field name on the left refers to the field
	 * and this is not needed; renaming a parameter to match its field would silently turn the
	 * assignment into a self-assignment.
	 */
	public void setTZF_NSRSBH(String tZF_NSRSBH) {
		TZF_NSRSBH = tZF_NSRSBH;
	}
	public String getTZFMC() {
		return TZFMC;
	}
	public void setTZFMC(String tZFMC) {
		TZFMC = tZFMC;
	}
	public String getGJ_DM() {
		return GJ_DM;
	}
	public void setGJ_DM(String gJ_DM) {
		GJ_DM = gJ_DM;
	}
	public String getTZJE() {
		return TZJE;
	}
	/**
	 * The value is stored as given; any numeric check is left to the caller.
	 */
	public void setTZJE(String tZJE) {
		TZJE = tZJE;
	}
	public String getBZ_DM() {
		return BZ_DM;
	}
	public void setBZ_DM(String bZ_DM) {
		BZ_DM = bZ_DM;
	}
	public String getTZBL() {
		return TZBL;
	}
	public void setTZBL(String tZBL) {
		TZBL = tZBL;
	}
	public String getFPBL() {
		return FPBL;
	}
	public void setFPBL(String fPBL) {
		FPBL = fPBL;
	}
	public String getZJLX() {
		return ZJLX;
	}
	public void setZJLX(String zJLX) {
		ZJLX = zJLX;
	}
	public String getZJHM() {
		return ZJHM;
	}
	public void setZJHM(String zJHM) {
		ZJHM = zJHM;
	}
	public String getDZ() {
		return DZ;
	}
	public void setDZ(String dZ) {
		DZ = dZ;
	}
	
	
	public String getGJ_MC() {
		return GJ_MC;
	}
	public void setGJ_MC(String gJ_MC) {
		GJ_MC = gJ_MC;
	}
	public String getZJMC() {
		return ZJMC;
	}
	public void setZJMC(String zJMC) {
		ZJMC = zJMC;
	}
	
}

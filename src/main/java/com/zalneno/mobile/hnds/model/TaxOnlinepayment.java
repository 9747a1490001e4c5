/*
 * Holds one online payment line as seven String fields with getters and setters. It implements
 * Serializable directly instead of extending BaseInfo and has no formatting step, so amounts and
 * dates are returned exactly as set.
 */
package com.zalneno.mobile.hnds.model;

import java.io.Serializable;

public class TaxOnlinepayment implements Serializable {
	private String zsxm;
	private String zspm;
	private String je;
	private String fsrq;
	private String jkqx;
	private String jkrq;
	private String jsznj;
	public String getZsxm() {
		return zsxm;
	}
	public void setZsxm(String zsxm) {
		this.zsxm = zsxm;
	}
	public String getZspm() {
		return zspm;
	}
	public void setZspm(String zspm) {
		this.zspm = zspm;
	}
	public String getJe() {
		return je;
	}
	/**
	 * The amount is stored as text with no parsing, so it can be empty or non-numeric.
	 */
	public void setJe(String je) {
		this.je = je;
	}
	public String getFsrq() {
		return fsrq;
	}
	public void setFsrq(String fsrq) {
		this.fsrq = fsrq;
	}
	public String getJkqx() {
		return jkqx;
	}
	public void setJkqx(String jkqx) {
		this.jkqx = jkqx;
	}
	public String getJkrq() {
		return jkrq;
	}
	public void setJkrq(String jkrq) {
		this.jkrq = jkrq;
	}
	public String getJsznj() {
		return jsznj;
	}
	public void setJsznj(String jsznj) {
		this.jsznj = jsznj;
	}
	
}

/*
 * Carries a result made of a total String and a list of TaxOffInfo entries on top of BaseInfo.
 * Each TaxOffInfo is a plain Serializable holder of thirteen String fields with getters and
 * setters, and nothing here computes, checks or formats any of them. The total is set on its own
 * and is not derived from the list, so the two agree only if the caller keeps them so.
 */
package com.zalneno.mobile.hnds.model;

import java.io.Serializable;
import java.util.List;

public class TaxOffResult extends BaseInfo {
	
	/**
	 * The total is text, so numeric use needs parsing by the caller, and it is null if never set.
	 */
	private String total;
	   
	private List< TaxOffInfo > list;

	public String getTotal()
	{
		return total;
	}

	public void setTotal( String total )
	{
		this.total = total;
	}

	public List< TaxOffInfo > getList()
	{
		return list;
	}

	public void setList( List< TaxOffInfo > list )
	{
		this.list = list;
	}

	/**
	 * As a static nested class it can be created without an outer TaxOffResult instance. It
	 * declares no serialVersionUID, so Java derives one from the class shape, and adding or
	 * removing fields changes it.
	 */
	public static class TaxOffInfo implements Serializable
	{
		
		private String zsxm_dm;
		
		private String zspm_dm;
		
		private String wsjmxh;
		
		private String zqjmfs_dm;
		
		private String jmyxq_q;
		
		private String jmyxq_z;
		
		private String jmzl_dm;
		
		private String jmse;
		
		private String jmyy_dm;
		
		private String jmyy_mc;
		
		private String zsxm_mc;
		
		private String zspm_mc;
		
		private String zqjmfs_mc;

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

		public String getZqjmfs_dm() {
			return zqjmfs_dm;
		}

		public void setZqjmfs_dm(String zqjmfs_dm) {
			this.zqjmfs_dm = zqjmfs_dm;
		}

		public String getJmyxq_q() {
			return jmyxq_q;
		}

		public void setJmyxq_q(String jmyxq_q) {
			this.jmyxq_q = jmyxq_q;
		}

		public String getJmyxq_z() {
			return jmyxq_z;
		}

		public void setJmyxq_z(String jmyxq_z) {
			this.jmyxq_z = jmyxq_z;
		}

		public String getJmzl_dm() {
			return jmzl_dm;
		}

		public void setJmzl_dm(String jmzl_dm) {
			this.jmzl_dm = jmzl_dm;
		}

		public String getJmse() {
			return jmse;
		}

		public void setJmse(String jmse) {
			this.jmse = jmse;
		}

		public String getJmyy_dm() {
			return jmyy_dm;
		}

		public void setJmyy_dm(String jmyy_dm) {
			this.jmyy_dm = jmyy_dm;
		}

		public String getWsjmxh() {
			return wsjmxh;
		}

		public void setWsjmxh(String wsjmxh) {
			this.wsjmxh = wsjmxh;
		}

		public String getJmyy_mc() {
			return jmyy_mc;
		}

		public void setJmyy_mc(String jmyy_mc) {
			this.jmyy_mc = jmyy_mc;
		}

		public String getZsxm_mc() {
			return zsxm_mc;
		}

		public void setZsxm_mc(String zsxm_mc) {
			this.zsxm_mc = zsxm_mc;
		}

		public String getZspm_mc() {
			return zspm_mc;
		}

		public void setZspm_mc(String zspm_mc) {
			this.zspm_mc = zspm_mc;
		}

		public String getZqjmfs_mc() {
			return zqjmfs_mc;
		}

		public void setZqjmfs_mc(String zqjmfs_mc) {
			this.zqjmfs_mc = zqjmfs_mc;
		}
		
		
	}
}

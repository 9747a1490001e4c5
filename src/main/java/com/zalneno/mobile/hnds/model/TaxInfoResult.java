/*
 * Holds the tax-type query result on top of BaseInfo: an ArrayList of TaxInfo, each a plain id and
 * name pair with getters and setters.
 */
package com.zalneno.mobile.hnds.model;

import java.util.ArrayList;

/**
 * 税种结果
 */
public class TaxInfoResult extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 列表
	 */
	private ArrayList<TaxInfo> list;

	/**
	 * Returns the stored list itself, so a caller that changes it changes this result.
	 */
	public ArrayList<TaxInfo> getList() {
		return list;
	}

	/**
	 * 一个税种
	 */
	public static class TaxInfo {

		/**
		 * 税种ID
		 */
		private String id;

		/**
		 * 税种名称
		 */
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}

/*
 * Holds a filing query result on top of BaseInfo: a total kept as a String, read and written
 * through its accessors, and a list of TaxDeclareInfo entries that has only a getter.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

/**
 * 申报信息结果
 */
public class TaxDeclareResult extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 总数
	 */
	private String total;

	/**
	 * 列表
	 */
	private List<TaxDeclareInfo> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<TaxDeclareInfo> getList() {
		return list;
	}
}

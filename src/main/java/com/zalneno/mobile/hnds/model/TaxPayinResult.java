/*
 * Holds a payment query result on top of BaseInfo: a total kept as a String, with a getter and
 * setter, and a list of TaxPayinInfo entries that has only a getter.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

/**
 * 缴款信息结果
 */
public class TaxPayinResult extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 总数
	 */
	private String total;

	/**
	 * 列表
	 */
	private List<TaxPayinInfo> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<TaxPayinInfo> getList() {
		return list;
	}
}

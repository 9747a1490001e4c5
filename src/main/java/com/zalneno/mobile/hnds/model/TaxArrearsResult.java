/*
 * Holds a tax-arrears query result: the BaseInfo fields plus a list of TaxArrearsInfo entries,
 * which has only a getter.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

/**
 * 欠税信息结果
 */
public class TaxArrearsResult extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 列表
	 */
	private List<TaxArrearsInfo> list;

	public List<TaxArrearsInfo> getList() {
		return list;
	}
}

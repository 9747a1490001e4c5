/*
 * Wraps a list of PublicTaxMapInfo entries in a BaseInfo result; the list stays null until setList
 * stores one.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

public class PublicTaxMapResult extends BaseInfo {
	
	private static final long serialVersionUID = 1L;
	private List< PublicTaxMapInfo > list;

	public List< PublicTaxMapInfo > getList()
	{
		return list;
	}

	public void setList( List< PublicTaxMapInfo > list )
	{
		this.list = list;
	}
	
	
}

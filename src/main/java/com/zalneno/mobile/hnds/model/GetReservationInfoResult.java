/*
 * Holds reservation records as a count string and a list of ReservationInfo entries over
 * BaseInfo's code and message.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

public class GetReservationInfoResult extends BaseInfo {

	private static final long serialVersionUID = 5509289673966380445L;
	private String total;
	private List<ReservationInfo> list;
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public List<ReservationInfo> getList() {
		return list;
	}
	public void setList(List<ReservationInfo> list) {
		this.list = list;
	}
	/**
	 * Prints the count and then every ReservationInfo through its own toString.
	 */
	@Override
	public String toString() {
		return "GetReservationInfo [Total=" + total + ", list=" + list + "]";
	}
	

}

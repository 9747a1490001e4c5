package com.zalneno.mobile.hnds.model;

import java.util.ArrayList;

/**
 * 征期日历结果
 */
public class PublicCalendarResult extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 列表
	 */
	private ArrayList<PublicCalendarInfo> list;

	public ArrayList<PublicCalendarInfo> getList() {
		return list;
	}

	/**
	 * 一条申报期限
	 */
	public static class PublicCalendarInfo {

		/**
		 * 年
		 */
		private String year;

		/**
		 * 月,两位
		 */
		private String month;

		/**
		 * 开始日期
		 */
		private String date_begin;

		/**
		 * 截止日期 yyyy-MM-dd
		 */
		private String date_end;

		/**
		 * 税种ID,以-分隔
		 */
		private String item;

		public void setYear(String year) {
			this.year = year;
		}

		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public void setDate_begin(String date_begin) {
			this.date_begin = date_begin;
		}

		public String getDate_end() {
			return date_end;
		}

		public void setDate_end(String date_end) {
			this.date_end = date_end;
		}

		public String getItem() {
			return item;
		}

		public void setItem(String item) {
			this.item = item;
		}
	}
}

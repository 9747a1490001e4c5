package com.zalneno.mobile.hnds.model;

import java.util.List;

/**
 * 税务公告列表结果
 */
public class GetTaxNoticeResult extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 总数
	 */
	private String total;

	/**
	 * 列表
	 */
	private List<TaxNoticeInfo> list;

	public String getTotal() {
		return total;
	}

	public List<TaxNoticeInfo> getList() {
		return list;
	}

	/**
	 * 一条公告
	 */
	public static class TaxNoticeInfo {

		/**
		 * ID
		 */
		private String id;

		/**
		 * 标题
		 */
		private String title;

		/**
		 * 发布时间
		 */
		private String publish_time;

		public String getId() {
			return id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}
	}
}

package com.zalneno.mobile.hnds.model;

import java.util.List;

/**
 * 办税流程列表结果
 */
public class HomeFlowItemResult extends BaseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * 总数
	 */
	private String total;

	/**
	 * 列表
	 */
	private List<HomeFlowItemInfo> list;

	public String getTotal() {
		return total;
	}

	public List<HomeFlowItemInfo> getList() {
		return list;
	}

	/**
	 * 一条办税流程
	 */
	public static class HomeFlowItemInfo {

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

		/**
		 * 排序
		 */
		private String rn;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPublish_time() {
			return publish_time;
		}

		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}

		public void setRn(String rn) {
			this.rn = rn;
		}
	}
}

/*
 * Holds a list of tax-process articles, each with a title, a publish time and a link to a detail
 * HTML page, plus a count string. Field names start with capitals and the accessors follow them,
 * e.g. getURL and setURL.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

public class GetTaxFlowResult extends BaseInfo {

	private static final long serialVersionUID = -3660806665908917308L;

	private List<TaxFlowInfo> list;
	
	/**
	 * 个数
	 */
	private String Total;

	public List<TaxFlowInfo> getList() {
		return list;
	}

	public void setList(List<TaxFlowInfo> list) {
		this.list = list;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	/**
	 * Plain holder; URL is stored as given and is neither validated nor resolved against a base
	 * address here.
	 */
	public static class TaxFlowInfo
	{
		/**
		 * 标题
		 */
		private String Title;
		
		/**
		 * 发表时间
		 */
		private String PublishTime;
		
		
		/**
		 * 详细Html地址
		 */
		private String URL;

		public String getTitle() {
			return Title;
		}

		@Override
		public String toString() {
			return "TaxFlowInfo [Title=" + Title + ", PublishTime="
					+ PublishTime + ", URL=" + URL + "]";
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getPublishTime() {
			return PublishTime;
		}

		public void setPublishTime(String publishTime) {
			PublishTime = publishTime;
		}

		public String getURL() {
			return URL;
		}

		public void setURL(String uRL) {
			URL = uRL;
		}
		
		
	}
	
	@Override
	public String toString() {
		return "GetTaxFlowResult [list=" + list + ", Total=" + Total + "]";
	}
}

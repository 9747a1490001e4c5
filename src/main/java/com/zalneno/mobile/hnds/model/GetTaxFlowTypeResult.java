/*
 * Holds the categories used to group tax-process articles: a count string and a list of Flxx
 * entries, each pairing a category code with a name.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

public class GetTaxFlowTypeResult extends BaseInfo
{

	private static final long serialVersionUID = 5711636886370806550L;
	
	
	/**
	 * 个数
	 */
	private String Total;
	private List<Flxx> list;
	
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public List<Flxx> getList() {
		return list;
	}
	public void setList(List<Flxx> list) {
		this.list = list;
	}
	
	@Override
	public String toString() {
		return "GetTaxFlowTypeResult [Total=" + Total + ", list=" + list + "]";
	}


	public static class Flxx {
	    /**
	     * 分类代码
	     */
        private String FLDM;

		/**
		 * 分类名称
		 */
		private String FLMC;

		
		public String getFLDM() {
			return FLDM;
		}

		public void setFLDM(String fLDM) {
			FLDM = fLDM;
		}

		public String getFLMC() {
			return FLMC;
		}

		public void setFLMC(String fLMC) {
			FLMC = fLMC;
		}

		/**
		 * The label printed here reads GetTaxFlowTypeResult rather than Flxx, so log lines for a
		 * single entry and for the whole result begin with the same name.
		 */
		@Override
		public String toString() {
			return "GetTaxFlowTypeResult [FLDM=" + FLDM + ", FLMC=" + FLMC
					+ "]";
		}
		
		
	}
}

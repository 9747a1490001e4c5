/*
 * Holds the choices offered when making a reservation: a list of business types (Yylx) and a list
 * of time slots (Yysj), each entry being an id and a display name. The two lists are independent,
 * and nothing here links a type to the slots available for it.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

public class GetReservationInitInfoResult extends BaseInfo {

	private static final long serialVersionUID = 8996822819192998638L;

	private List<Yylx> yylx;
	private List<Yysj> yysj;
	public List<Yylx> getYylx() {
		return yylx;
	}
	public void setYylx(List<Yylx> yylx) {
		this.yylx = yylx;
	}
	public List<Yysj> getYysj() {
		return yysj;
	}
	public void setYysj(List<Yysj> yysj) {
		this.yysj = yysj;
	}
	@Override
	public String toString() {
		return "GetReservationInitInfoResult [yylx=" + yylx + ", yysj=" + yysj
				+ "]";
	}


	/**
	 * Pairs an id with a name; its toString shows both fields, so unlike KeyPair it does not
	 * render as a bare display label.
	 */
	public static class Yylx {
		/**
		 * 业务类型代码
		 */
		private String yylx_id;

	    /**
	     * 业务类型名称
	     */
	    private String yylx_name;
	    
		public String getYylx_id() {
			return yylx_id;
		}
		public void setYylx_id(String yylx_id) {
			this.yylx_id = yylx_id;
		}
		public String getYylx_name() {
			return yylx_name;
		}
		public void setYylx_name(String yylx_name) {
			this.yylx_name = yylx_name;
		}
		@Override
		public String toString() {
			return "Yylx [yylx_id=" + yylx_id + ", yylx_name=" + yylx_name + "]";
		}
	    
	    
	}
	/**
	 * The same id and name shape as Yylx, used for a reservation time slot, and its toString
	 * likewise prints both fields.
	 */
	public static class Yysj {
		/**
		 * 预约时段代码
		 */
		private String yysj_id;

	    /**
	     * 预约时段名称
	     */
	    private String yysj_name;
	    
		public String getYysj_id() {
			return yysj_id;
		}

		public void setYysj_id(String yysj_id) {
			this.yysj_id = yysj_id;
		}

		public String getYysj_name() {
			return yysj_name;
		}

		public void setYysj_name(String yysj_name) {
			this.yysj_name = yysj_name;
		}

		@Override
		public String toString() {
			return "Yysj [yysj_id=" + yysj_id + ", yysj_name=" + yysj_name
					+ "]";
		}
	    
	    
	    
	}
}

/*
 * Carries a page of notices: a total count string and a list of NoticeMessage entries on top of
 * BaseInfo's code and message.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

/**
 * 通知公告结果
 */
public class GetMessageNoticeResult extends BaseInfo
{

	private static final long serialVersionUID = -5104979861232836973L;

    private String total;
	
	public String getTotal()
    {
        return total;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    private List<NoticeMessage> list;

	
	public List<NoticeMessage> getList()
    {
        return list;
    }

    public void setList(List<NoticeMessage> list)
    {
        this.list = list;
    }

    /**
     * Includes the whole list, so the output grows with every element's own toString.
     */
    @Override
	public String toString() {
		return "GetMessageNoticeResult [total=" + total + ", list=" + list
				+ "]";
	}
	
}

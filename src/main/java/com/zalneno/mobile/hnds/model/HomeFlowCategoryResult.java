/*
 * Holds business-process categories as a list of HomeFlowCategoryInfo entries, each a type name, a
 * type id and a sort value rn, together with a count string. The list is kept in the order it was
 * set, and nothing here sorts by rn; a caller that needs that order must sort it and parse rn
 * first, since as text "10" sorts before "9".
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

public class HomeFlowCategoryResult extends BaseInfo
{

    private static final long serialVersionUID = -1449577548614421579L;
    
    /**
     * 业务流程列表
     */
    private List<HomeFlowCategoryInfo> list;
    
    /**
     * 个数
     */
    private String total;

    public List<HomeFlowCategoryInfo> getList()
    {
        return list;
    }

    public void setList(List<HomeFlowCategoryInfo> list)
    {
        this.list = list;
    }
    
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Prints the list before the count, with every entry rendered by
     * HomeFlowCategoryInfo.toString.
     */
    @Override
    public String toString()
    {
        return "HomeFlowCategoryResult [list=" + list + ", total=" + total + "]";
    }
        
    public static class HomeFlowCategoryInfo{
        /**
         * 流程类型名称
         */
        private String bslclx_name;
        
        /**
         * 业务流程类型
         */
        private String bslclx_id;
        
        /**
         * 排序
         */
        private String rn;

    
        public String getBslclx_name()
        {
            return bslclx_name;
        }

        public void setBslclx_name(String bslclx_name)
        {
            this.bslclx_name = bslclx_name;
        }

        public String getBslclx_id()
        {
            return bslclx_id;
        }

        public void setBslclx_id(String bslclx_id)
        {
            this.bslclx_id = bslclx_id;
        }

        /**
         * Returned as a string, so numeric ordering needs parsing by the caller.
         */
        public String getRn()
        {
            return rn;
        }

        public void setRn(String rn)
        {
            this.rn = rn;
        }

        @Override
        public String toString()
        {
            return "HomeFlowCategoryInfo [bslclx_name=" + bslclx_name
                    + ", bslclx_id=" + bslclx_id + ", rn=" + rn + "]";
        }
        
    }

}

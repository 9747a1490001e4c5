/*
 * Holds the data needed to start an invoice purchase application: the business address and a list
 * of invoice kinds, each with its code, name, the maximum count allowed this time and the count
 * being requested. Both counts are strings, so any check that bcsqs stays within bcsqzds has to
 * parse them outside this class.
 */
package com.zalneno.mobile.hnds.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the fields change;
 * BaseInfo already supplies Serializable.
 */
public class GetPurchaseApplyInitResult extends BaseInfo implements Serializable {
    
    private String scjydz;
    
    private List<InvoiceInfo> list;

    public String getScjydz() {
        return scjydz;
    }

    public void setScjydz(String scjydz) {
        this.scjydz = scjydz;
    }

    public List<InvoiceInfo> getList() {
        return list;
    }

    public void setList(List<InvoiceInfo> list) {
        this.list = list;
    }
    
    /**
     * Not the same type as GetInvoicePurchaseResult.InvoiceInfo: it has bcsqzds instead of the
     * fpqh/fpzh number range, so qualify it with its outer class name when both are in scope.
     */
    public static class InvoiceInfo implements Serializable
    {
        /**
         * 发票代码
         */
        private String fp_dm;
        
        /**
         * 发票名称
         */
        private String fp_mc;
        
        /**
         * 发票种类代码
         */
        private String fpzl_dm;
        
        /**
         * 发票种类名称
         */
        private String fpzl_mc;
        
        /**
         * 本次申请张数最大值
         */
        private String bcsqzds;
        
        /**
         * 本次申请张数
         */
        private String bcsqs;
        
        public String getFp_dm() {
            return fp_dm;
        }

        public void setFp_dm(String fp_dm) {
            this.fp_dm = fp_dm;
        }

        public String getFp_mc() {
            return fp_mc;
        }

        public void setFp_mc(String fp_mc) {
            this.fp_mc = fp_mc;
        }

        public String getFpzl_dm() {
            return fpzl_dm;
        }

        public void setFpzl_dm(String fpzl_dm) {
            this.fpzl_dm = fpzl_dm;
        }

        public String getFpzl_mc() {
            return fpzl_mc;
        }

        public void setFpzl_mc(String fpzl_mc) {
            this.fpzl_mc = fpzl_mc;
        }

        public String getBcsqzds() {
            return bcsqzds;
        }

        public void setBcsqzds(String bcsqzds) {
            this.bcsqzds = bcsqzds;
        }

        public String getBcsqs() {
            return bcsqs;
        }

        public void setBcsqs(String bcsqs) {
            this.bcsqs = bcsqs;
        }
        
    }
}

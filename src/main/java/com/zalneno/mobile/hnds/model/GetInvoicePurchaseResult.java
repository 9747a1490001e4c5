/*
 * Holds the invoice purchase applications returned by the server: a count string and a list of
 * InvoicePurchaseInfo entries, each carrying application, review and delivery details plus its own
 * list of InvoiceInfo line items. The data therefore nests three levels deep: result, application,
 * invoice item. Nothing here computes or checks values; total is kept as received and is not tied
 * to the list size, and each list stays null until its setter is called.
 */
package com.zalneno.mobile.hnds.model;

import java.io.Serializable;
import java.util.List;

/**
 * BaseInfo already implements Serializable; because no serialVersionUID is declared here, Java
 * computes one from the class shape, so adding or renaming fields changes it.
 */
public class GetInvoicePurchaseResult extends BaseInfo implements Serializable{
    /**
     * 个数
     */
    private String total;
    
    /**
     * For the whole result to serialize, both the list implementation and every element must be
     * serializable; InvoicePurchaseInfo is declared so.
     */
    private List<InvoicePurchaseInfo> list;

    /**
     * Returned exactly as received; parse it before any numeric use and expect null if it was
     * never set.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<InvoicePurchaseInfo> getList() {
        return list;
    }

    public void setList(List<InvoicePurchaseInfo> list) {
        this.list = list;
    }
    
    /**
     * One invoice line inside an application: invoice code and name, invoice kind, the number of
     * sheets requested this time, and the first and last invoice numbers. It is a different type
     * from GetPurchaseApplyInitResult.InvoiceInfo, which shares the simple name but has a maximum
     * count instead of a number range.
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
         * 本次申请张数
         */
        private String bcsqs;
        
        /**
         * 发票起号
         */
        private String fpqh;
        
        /**
         * 发票止号
         */
        private String fpzh;
        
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

        /**
         * Kept as a string; nothing here checks it against the range between fpqh and fpzh.
         */
        public String getBcsqs() {
            return bcsqs;
        }

        public void setBcsqs(String bcsqs) {
            this.bcsqs = bcsqs;
        }

        public String getFpqh() {
            return fpqh;
        }

        public void setFpqh(String fpqh) {
            this.fpqh = fpqh;
        }

        public String getFpzh() {
            return fpzh;
        }

        public void setFpzh(String fpzh) {
            this.fpzh = fpzh;
        }
    }

    /**
     * One purchase application: its id and dates, business address, status code and name,
     * rejection reason, courier details (tracking number, sender, sender phone, company, send and
     * expected arrival dates) and the invoices it covers in mxItem.
     */
    public static class InvoicePurchaseInfo implements Serializable
    {
        /**
         * 申请号
         */
        private String sqid;
        
        /**
         * 申请时间
         */
        private String sqrq;
        
        /**
         * 生产经营地址
         */
        private String scjydz;
        
        /**
         * 完成时间
         */
        private String wcrq;
        
        /**
         * 状态代码
         */
        private String zt_dm;
        
        /**
         * 状态名称
         */
        private String zt_mc;
        
        /**
         * 审核未通过原因
         */
        private String shsbyy;
        
        /**
         * 快递单号
         */
        private String kd_dh;
        
        /**
         * 送票人
         */
        private String spr;
        
        /**
         * 送票人电话
         */
        private String sprdh;
        
        /**
         * 快递公司
         */
        private String kd_gs;
        
        /**
         * 发送时间
         */
        private String kd_fsrq;
        
        /**
         * 预计到达时间
         */
        private String kd_yjddrq;
        
        /**
         * Line items of this application; null until setMxItem is called, so check before
         * iterating.
         */
        private List<InvoiceInfo> mxItem;
        
        public String getSqid() {
            return sqid;
        }

        public void setSqid(String sqid) {
            this.sqid = sqid;
        }

        public String getSqrq() {
            return sqrq;
        }

        public void setSqrq(String sqrq) {
            this.sqrq = sqrq;
        }

        public String getScjydz() {
            return scjydz;
        }

        public void setScjydz(String scjydz) {
            this.scjydz = scjydz;
        }

        public String getWcrq() {
            return wcrq;
        }

        public void setWcrq(String wcrq) {
            this.wcrq = wcrq;
        }

        /**
         * The status code and zt_mc are set independently; nothing here keeps the name in step
         * with the code.
         */
        public String getZt_dm() {
            return zt_dm;
        }

        public void setZt_dm(String zt_dm) {
            this.zt_dm = zt_dm;
        }

        public String getZt_mc() {
            return zt_mc;
        }

        public void setZt_mc(String zt_mc) {
            this.zt_mc = zt_mc;
        }

        public String getShsbyy() {
            return shsbyy;
        }

        public void setShsbyy(String shsbyy) {
            this.shsbyy = shsbyy;
        }

        public String getSpr() {
            return spr;
        }

        public void setSpr(String spr) {
            this.spr = spr;
        }

        public String getSprdh() {
            return sprdh;
        }

        public void setSprdh(String sprdh) {
            this.sprdh = sprdh;
        }

        public String getKd_fsrq() {
            return kd_fsrq;
        }

        public void setKd_fsrq(String kd_fsrq) {
            this.kd_fsrq = kd_fsrq;
        }

        public String getKd_dh() {
            return kd_dh;
        }

        public void setKd_dh(String kd_dh) {
            this.kd_dh = kd_dh;
        }

        public String getKd_gs() {
            return kd_gs;
        }

        public void setKd_gs(String kd_gs) {
            this.kd_gs = kd_gs;
        }

        public String getKd_yjddrq() {
            return kd_yjddrq;
        }

        public void setKd_yjddrq(String kd_yjddrq) {
            this.kd_yjddrq = kd_yjddrq;
        }

        public List<InvoiceInfo> getMxItem() {
            return mxItem;
        }

        public void setMxItem(List<InvoiceInfo> mxItem) {
            this.mxItem = mxItem;
        }
    }
}

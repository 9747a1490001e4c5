/*
 * A serializable data holder, on top of BaseInfo, for nine String properties kept under their
 * abbreviated names; each setter stores its argument unchanged and each getter returns it, with no
 * parsing or validation.
 */
package com.zalneno.mobile.hnds.model;

/**
 * 土地使用信息
 * 
 */
public class TuDiShiYongInfo extends BaseInfo{

    /**
     * Pinned to 1, so serialized copies stay readable as long as this value is not changed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every property, including the area in TDMJ, is kept as raw text; fields are null until their
     * setter is called.
     */
    private String FDCCQRMC;
    private String FDCMC;
    private String FDCWZ;
    private String FDCZH;
    private String JSQSRQ;
    private String JSZZRQ;
    private String TDDJ;
    private String NSE;
    //土地面积
    private String TDMJ;
    public String getFDCCQRMC() {
        return FDCCQRMC;
    }
    public void setFDCCQRMC(String fDCCQRMC) {
        FDCCQRMC = fDCCQRMC;
    }
    public String getFDCMC() {
        return FDCMC;
    }
    public void setFDCMC(String fDCMC) {
        FDCMC = fDCMC;
    }
    public String getFDCWZ() {
        return FDCWZ;
    }
    public void setFDCWZ(String fDCWZ) {
        FDCWZ = fDCWZ;
    }
    public String getFDCZH() {
        return FDCZH;
    }
    public void setFDCZH(String fDCZH) {
        FDCZH = fDCZH;
    }
    public String getJSQSRQ() {
        return JSQSRQ;
    }
    public void setJSQSRQ(String jSQSRQ) {
        JSQSRQ = jSQSRQ;
    }
    public String getJSZZRQ() {
        return JSZZRQ;
    }
    public void setJSZZRQ(String jSZZRQ) {
        JSZZRQ = jSZZRQ;
    }
    public String getTDDJ() {
        return TDDJ;
    }
    public void setTDDJ(String tDDJ) {
        TDDJ = tDDJ;
    }
    public String getNSE() {
        return NSE;
    }
    public void setNSE(String nSE) {
        NSE = nSE;
    }
    public String getTDMJ() {
        return TDMJ;
    }
    public void setTDMJ(String tDMJ) {
        TDMJ = tDMJ;
    }
}

/*
 * Holds one property-tax record as strings alongside BaseInfo's return code and message: owner,
 * original value, relief flag, name, location, certificate number and the start and end of the
 * taxed period. Its only behaviour is convertMoneyToThousandSeperate, which reformats the original
 * value in place and returns the same object so it can be chained right after the object is
 * filled.
 */
package com.zalneno.mobile.hnds.model;

import com.zalneno.mobile.common.utils.StringUtil;

public class FangChanInfo extends BaseInfo
{

    private static final long serialVersionUID = 1L;

    /**
     * 受让产权人名称
     */
    private String FCCQRMC;

    /**
     * 房产原值,单位元,四舍五入保留两位小数
     */
    private String FCYZ;

    /**
     * 是否减免:Y减免,N不减免
     */
    private String ISJM;

    /**
     * 房产名称
     */
    private String FCMC;

    /**
     * 房产位置
     */
    private String FCWZ;

    /**
     * 产权证号
     */
    private String CQZH;


    /**
     * 计税起始日期:yyyy-MM-DD
     */
    private String JSQSRQ;

    /**
     * 计税止止日期:yyyy-MM-DD
     */
    private String JSZZRQ;

    public String getFCCQRMC()
    {
        return FCCQRMC;
    }

    public void setFCCQRMC(String fCCQRMC)
    {
        FCCQRMC = fCCQRMC;
    }

    public String getFCYZ()
    {
        return FCYZ;
    }

    public void setFCYZ(String fCYZ)
    {
        FCYZ = fCYZ;
    }

    public String getISJM()
    {
        return ISJM;
    }

    public void setISJM(String iSJM)
    {
        ISJM = iSJM;
    }

    public String getFCMC()
    {
        return FCMC;
    }

    public void setFCMC(String fCMC)
    {
        FCMC = fCMC;
    }

    public String getFCWZ()
    {
        return FCWZ;
    }

    public void setFCWZ(String fCWZ)
    {
        FCWZ = fCWZ;
    }

    public String getCQZH()
    {
        return CQZH;
    }

    public void setCQZH(String cQZH)
    {
        CQZH = cQZH;
    }

    public String getJSQSRQ()
    {
        return JSQSRQ;
    }

    public void setJSQSRQ(String jSQSRQ)
    {
        JSQSRQ = jSQSRQ;
    }

    public String getJSZZRQ()
    {
        return JSZZRQ;
    }

    public void setJSZZRQ(String jSZZRQ)
    {
        JSZZRQ = jSZZRQ;
    }

    /**
     * 转换金额为千分位格式
     */
    public FangChanInfo convertMoneyToThousandSeperate()
    {
        // An empty value is left untouched, so StringUtil.getPrice only ever receives non-empty
        // input.
        if (!StringUtil.isEmpty(FCYZ))
        {
            // Overwrites the raw value, so a second call feeds the already formatted text back
            // into getPrice; call it once per object.
            FCYZ = StringUtil.getPrice(FCYZ);
        }
        // Returns this rather than a copy, so every reference to the object sees the change.
        return this;
    }

}

/*
 * Holds one real-estate project record as strings next to BaseInfo's return code and message:
 * name, code, address, land area, start time, rate, registration date, land contract number and
 * status. convertThousandSeperate reformats only the land-area field in place through
 * StringUtil.getPrice and returns the same instance, so it can be applied right after an object is
 * built.
 */
package com.zalneno.mobile.hnds.model;

import com.zalneno.mobile.common.utils.StringUtil;

public class FangDiChanXMInfo extends BaseInfo
{

    private static final long serialVersionUID = 1L;

    /**
     * 项目名称
     */
    private String XMMC;

    /**
     * 项目编码
     */
    private String XMBM;

    /**
     * 项目地址
     */
    private String XMDZ;

    /**
     * 宗地面积
     */
    private String KSMJ;

    /**
     * 开始时间
     */
    private String KSTS;

    /**
     * 日均率
     */
    private String RJL;

    /**
     * 登记日期
     */
    private String DJRQ;

    /**
     * 出让土地使用权合同号
     */
    private String TDQSRHTH;

    /**
     * 项目状态
     */
    private String XMZT;

    public String getXMMC()
    {
        return XMMC;
    }

    public void setXMMC(String xMMC)
    {
        XMMC = xMMC;
    }

    public String getXMBM()
    {
        return XMBM;
    }

    public void setXMBM(String xMBM)
    {
        XMBM = xMBM;
    }

    public String getXMDZ()
    {
        return XMDZ;
    }

    public void setXMDZ(String xMDZ)
    {
        XMDZ = xMDZ;
    }

    public String getKSMJ()
    {
        return KSMJ;
    }

    public void setKSMJ(String kSMJ)
    {
        KSMJ = kSMJ;
    }

    public String getKSTS()
    {
        return KSTS;
    }

    public void setKSTS(String kSTS)
    {
        KSTS = kSTS;
    }

    public String getRJL()
    {
        return RJL;
    }

    public void setRJL(String rJL)
    {
        RJL = rJL;
    }

    public String getDJRQ()
    {
        return DJRQ;
    }

    public void setDJRQ(String dJRQ)
    {
        DJRQ = dJRQ;
    }

    public String getTDQSRHTH()
    {
        return TDQSRHTH;
    }

    public void setTDQSRHTH(String tDQSRHTH)
    {
        TDQSRHTH = tDQSRHTH;
    }

    public String getXMZT()
    {

        return XMZT;
    }

    public void setXMZT(String xMZT)
    {
        XMZT = xMZT;
    }

    /**
     * 转换为千分位格式
     */
    public FangDiChanXMInfo convertThousandSeperate()
    {
        // Skipped when the area is empty, so getPrice never receives an empty value.
        if (!StringUtil.isEmpty(KSMJ))
        {
            // Replaces the stored value; repeating the call would pass the already converted text
            // back through getPrice.
            KSMJ = StringUtil.getPrice(KSMJ);
        }
        // The same instance is returned, allowing the call to be chained.
        return this;
    }

}

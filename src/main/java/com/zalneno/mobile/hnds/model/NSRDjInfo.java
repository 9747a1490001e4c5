/*
 * Carries a taxpayer's registration record as plain String fields on top of BaseUserInfo, with one
 * getter and setter per field and no other logic. Nothing is parsed, checked or derived: each
 * setter stores its argument as given and each getter hands it back, so a null, empty or badly
 * formatted value from the source reaches the caller unchanged. Callers fill the object field by
 * field, in any order, and a field never set reads as null.
 */
package com.zalneno.mobile.hnds.model;

/**
 * @ClassName NSRDjInfo
 * @Description 纳税人登记信息
 * 
 */
public class NSRDjInfo extends BaseUserInfo
{
    /**
     * 
     * @Fields nsrsbh 纳税人识别号
     */
    private String nsrsbh;
    
    /**
     * 
     * @Fields nsrmc 纳税人名称
     */
    private String nsrmc;
    
    /**
     * 
     * @Fields nsr_xzswjg 行政税务机关
     */
    private String nsr_xzswjg;
    
    /**
     * 
     * @Fields nsr_swjg 征收税务机关
     */
    private String nsr_swjg;
    
    /**
     * 
     * @Fields skss_swjg 所属税务机关
     */
    private String skss_swjg;
    
    /**
     * 
     * @Fields zgswry 责任人员
     */
    private String zgswry;
    
    /**
     * 
     * @Fields swdjblx 税务登记证类型
     */
    private String swdjblx;
    
    /**
     * 
     * @Fields nsrzt 状态
     */
    private String nsrzt;
    
    /**
     * 
     * @Fields ghlx 管户类型
     */
    private String ghlx;   
    
    /**
     * 
     * @Fields djzclx 登记注册类型
     */
    private String djzclx;  
    /**
     * 
     * @Fields jdxz 街道乡镇
     */
    private String jdxz;   
    /**
     * 
     * @Fields kyslrq 开业时间日期
     */
    private String kyslrq;    
    /**
     * 
     * @Fields scjyd_dz 生产经营地址
     */
    private String scjyd_dz;    
    /**
     * 
     * @Fields fddbr_mc 法定名称
     */
    private String fddbr_mc;    
    /**
     * 
     * @Fields fddbr_zjlx 法定证件类型
     */
    private String fddbr_zjlx;    
    /**
     * 
     * @Fields fddbr_zjhm 法定证件号
     */
    private String fddbr_zjhm;    
    
    /**
     * The identifier has no format or length check here, so an invalid or blank value is stored as
     * readily as a valid one.
     */
    public String getNsrsbh()
    {
        return nsrsbh;
    }
    
    public void setNsrsbh(String nsrsbh)
    {
        this.nsrsbh = nsrsbh;
    }
    
    public String getNsrmc()
    {
        return nsrmc;
    }
    
    public void setNsrmc(String nsrmc)
    {
        this.nsrmc = nsrmc;
    }
    
    public String getNsr_xzswjg()
    {
        return nsr_xzswjg;
    }
    
    public void setNsr_xzswjg(String nsr_xzswjg)
    {
        this.nsr_xzswjg = nsr_xzswjg;
    }
    
    public String getNsr_swjg()
    {
        return nsr_swjg;
    }
    
    public void setNsr_swjg(String nsr_swjg)
    {
        this.nsr_swjg = nsr_swjg;
    }
    
    public String getSkss_swjg()
    {
        return skss_swjg;
    }
    
    public void setSkss_swjg(String skss_swjg)
    {
        this.skss_swjg = skss_swjg;
    }
    
    public String getZgswry()
    {
        return zgswry;
    }
    
    public void setZgswry(String zgswry)
    {
        this.zgswry = zgswry;
    }
    
    public String getSwdjblx()
    {
        return swdjblx;
    }
    
    public void setSwdjblx(String swdjblx)
    {
        this.swdjblx = swdjblx;
    }
    
    /**
     * The status is a free String rather than an enumerated type, so comparisons on it must match
     * the exact text the source sends.
     */
    public String getNsrzt()
    {
        return nsrzt;
    }
    
    public void setNsrzt(String nsrzt)
    {
        this.nsrzt = nsrzt;
    }
    
    public String getGhlx()
    {
        return ghlx;
    }
    
    public void setGhlx(String ghlx)
    {
        this.ghlx = ghlx;
    }
    
    public String getDjzclx()
    {
        return djzclx;
    }
    
    public void setDjzclx(String djzclx)
    {
        this.djzclx = djzclx;
    }
    
    public String getJdxz()
    {
        return jdxz;
    }
    
    public void setJdxz(String jdxz)
    {
        this.jdxz = jdxz;
    }
    
    /**
     * The opening date stays a raw String, and this class has no formatDateStr step like the tax
     * record classes do, so the text that was set is the text returned.
     */
    public String getKyslrq()
    {
        return kyslrq;
    }
    
    public void setKyslrq(String kyslrq)
    {
        this.kyslrq = kyslrq;
    }
    
    /**
     * The address is returned verbatim, including any surrounding whitespace the source supplied.
     */
    public String getScjyd_dz()
    {
        return scjyd_dz;
    }
    
    public void setScjyd_dz(String scjyd_dz)
    {
        this.scjyd_dz = scjyd_dz;
    }
    
    public String getFddbr_mc()
    {
        return fddbr_mc;
    }
    
    public void setFddbr_mc(String fddbr_mc)
    {
        this.fddbr_mc = fddbr_mc;
    }
    
    public String getFddbr_zjlx()
    {
        return fddbr_zjlx;
    }
    
    /**
     * The document type and number are separate fields with no link enforced between them, so
     * setting one neither clears nor checks the other.
     */
    public void setFddbr_zjlx(String fddbr_zjlx)
    {
        this.fddbr_zjlx = fddbr_zjlx;
    }
    
    public String getFddbr_zjhm()
    {
        return fddbr_zjhm;
    }
    
    public void setFddbr_zjhm(String fddbr_zjhm)
    {
        this.fddbr_zjhm = fddbr_zjhm;
    }

    
}

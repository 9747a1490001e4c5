/*
 * Pairs a display value MC with a code DM and an optional SELECTED marker; toString yields only
 * the display value, so wherever this object is turned into text it shows the name.
 */
package com.zalneno.mobile.hnds.model;

public class KeyPair {
    private Object MC;
    private String DM;
    private String SELECTED;
    
    /**
     * SELECTED stays null when this constructor is used.
     */
    public KeyPair(Object name,String val)
    {
        this.DM = val;
        this.MC = name;
    }
    
    public KeyPair(Object name,String val,String isSelected)
    {
        this.DM = val;
        this.MC = name;
        this.SELECTED = isSelected;
    }

    
    public String getSELECTED()
    {
        return SELECTED;
    }

    public void setSELECTED(String isSelected)
    {
        this.SELECTED = isSelected;
    }

    public String getDM()
    {
        return DM;
    }

    public void setDM(String value)
    {
        this.DM = value;
    }

    public Object getMC()
    {
        return MC;
    }

    public void setMC(Object name)
    {
        this.MC = name;
    }

    @Override
    public String toString()
    {
        // Throws NullPointerException when MC is null.
        return MC.toString();
    }
    
    
}

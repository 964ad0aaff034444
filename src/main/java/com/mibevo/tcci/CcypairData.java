/*
 * Carries per-currency-pair settings: the pair name, several DPS counts (spot, spot highlight,
 * all-in, fp and fractional), an fp coefficient, a spot date and a clearing-required flag. It is a
 * plain Serializable holder with a getter and setter for each field and no checks between them.
 */
package com.mibevo.tcci;

import java.io.Serializable;
import java.util.Date;

/**
 * Does what it says. Transports data around.
 * 
 */
public class CcypairData implements Serializable {
	/**
	 * The fixed serialVersionUID keeps earlier serialized instances readable after a recompile,
	 * provided the fields stay compatible; changing the number makes that data fail to
	 * deserialize.
	 */
	static final long serialVersionUID = 5702184668410969600L;
	private String ccypair;
	/**
	 * Every numeric field is an Integer, so each stays null until its setter runs, and unboxing it
	 * before then throws NullPointerException.
	 */
	private Integer spotDPS;
	private Integer spotHighlightDPS;
	private Integer allInDPS;
	private java.util.Date spotDate;
	private static final Integer DEFAULT_DPS = new Integer(2);
    private Integer fpCoefficient;
    private Integer fpDPS;
    private Integer fractionalDPS;
    /**
     * A primitive, so it reads false until set; its getter is getClearingRequiredForCurrencyPair,
     * not an is-prefixed name.
     */
    private boolean clearingRequiredForCurrencyPair;
        
    public Integer getFpCoefficient() {
        return fpCoefficient;
    }
    
    public void setFpCoefficient(Integer fpCoefficient) {
        this.fpCoefficient = fpCoefficient;
    }
    public String getCcypair() {
        return ccypair;
    }
    public Integer getSpotDPS() {
        return spotDPS;
    }
    public Integer getSpotHighlightDPS() {
        return spotHighlightDPS;
    }
    /**
     * Only ccypair, spotDPS, spotHighlightDPS and spotDate appear; the other DPS fields, the
     * coefficient and the clearing flag are left out.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("CcypairData[");
        buf.append("ccypair=");
        buf.append(ccypair);
        buf.append(";spotdps=");
        buf.append(spotDPS);
        buf.append(";spotHighlightDPS=");
        buf.append(spotHighlightDPS);
        buf.append(";spotdate=");
        buf.append(spotDate);
        buf.append("]");
        return buf.toString();
    }
    public Date getSpotDate() {
        return spotDate;
    }
    public void setSpotDate(Date spotDate) {
        this.spotDate = spotDate;
    }
    public void setCcypair(String ccypair) {
        this.ccypair = ccypair;
    }
    public void setSpotDPS(Integer dps) {
        spotDPS = dps;
    }
    public void setSpotHighlightDPS(Integer highlightdps) {
        spotHighlightDPS = highlightdps;
    }
    public Integer getAllInDPS() {
        return allInDPS;
    }
    public void setAllInDPS(Integer allIndps) {
        allInDPS = allIndps;
    }

	/**
	 * Reads no field and returns 2 on every call, so no setter changes what it gives back.
	 */
	public Integer getLittleOffSetDPS() {
		return 2 ;
	}
	
    public Integer getFpDPS() {
        return fpDPS;
    }
    
    public void setFpDPS(Integer fpDPS) {
        this.fpDPS = fpDPS;
    }
    public void setFractionalDPS(Integer fractionalDPS) {
        this.fractionalDPS = fractionalDPS;
    }
    public Integer getFractionalDPS() {
        return fractionalDPS;
    }
    
    public void setClearingRequiredForCurrencyPair(boolean clearingRequiredForCurrencyPair){
    	 this.clearingRequiredForCurrencyPair = clearingRequiredForCurrencyPair;
    }
    public boolean getClearingRequiredForCurrencyPair(){
    	return clearingRequiredForCurrencyPair;
    }
}

package com.mibevo.trade;

import java.io.Serializable;

/*
 * 
 * Represents a quoted price for an FX_Leg.
 *  
 * */


public class FX_Quote implements Serializable {

    /**
     * Defaults to 0 until set.
     */
    private int spotDecimalPlaces;
    private String spotRate;
    private String fwdPoints;
    private String allInRate;
    /**
     * Defaults to 0 until set; no unit is fixed by this class.
     */
    private int timeToLive;
    private String reference;
    /**
     * Defaults to false, so a quote counts as firm unless it is marked indicative.
     */
    private boolean indicative;

    /**
     * @return the dps of rates
     */
    public int getSpotDecimalPlaces() {
        return this.spotDecimalPlaces;
    }
    /**
     * Sets the dps of rates.
     * @param dps The dps to set
     */
    public void setSpotDecimalPlaces(int dps) {
        this.spotDecimalPlaces = dps;
    }
    
    /**
     * Returns the interbank spotRate string.
     * @return String
     */
    public String getSpotRate() {
        return spotRate;
    }

    /**
     * Sets the interbank spotRate string.
     * @param spotRate The spotRate to set
     */
    public void setSpotRate(String spotRate) {
        this.spotRate = spotRate;
    }

    /**
     * Returns the fwdPoints string
     * @return String
     */
    public String getFwdPoints() {
        return fwdPoints;
    }

    /**
     * Sets the fwdPoints string
     * @param fwdPoints The fwdPoints to set
     */
    public void setFwdPoints(String fwdPoints) {
        this.fwdPoints = fwdPoints;
    }

    /**
     * Returns the allInRate string.
     * @return String
     */
    public String getAllInRate() {
        return allInRate;
    }

    /**
     * Sets the allInRate string.
     * @param allInRate The allInRate to set
     */
    public void setAllInRate(String allInRate) {
        this.allInRate = allInRate;
    }

    /**
     * Returns the timeToLive.
     * @return int
     */
    public int getTimeToLive() {
        return timeToLive;
    }

    /**
     * Sets the timeToLive.
     * @param timeToLive The timeToLive to set
     */
    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    /**
     * Returns the reference.
     * @return String
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets the reference.
     * @param reference The reference to set
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Returns the indicative.
     * @return boolean
     */
    public boolean isIndicative() {
        return indicative;
    }

    /**
     * Sets the indicative.
     * @param indicative The indicative to set
     */
    public void setIndicative(boolean indicative) {
        this.indicative = indicative;
    }

}

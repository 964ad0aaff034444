package com.mibevo.trade;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/*
 * Represents a master order that will be used to trade in FX with the given details & fx details.
 * */


public class FX_Order implements Serializable, Cloneable {
    /**
     * Fields are plain holders with no validation; amounts and currencies are kept as strings
     * exactly as set, and the DPS fields default to 0 until set.
     */
    private String customerName;
    private FX_OrderType type;
    private String baseCurrency;
    private String termsCurrency;
    private String dealtCurrency;
    private String dealtAmount;
    private String contraAmount;
    private int rateDPS;
    private int baseDPS;
    private int termsDPS; 

    /**
     * Written by setNumLegs but never read; getNumLegs and toString report legs.size() instead, so
     * this value can disagree with the real leg count.
     */
    private int numLegs;

    /**
     * Starts empty, not null, so addLeg, clone and toString work on a new order; setLegs(null)
     * would make those calls throw NullPointerException.
     */
    private Vector legs = new Vector();
    private String userField;

    /**
     * Returns the customerName.
     * @return String
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * Sets the customerName.
     * @param customerName The customerName to set
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns the type.
     * @return FX_OrderType
     */
    public FX_OrderType getType() {
        return type;
    }

    /**
     * Sets the type.
     * @param type The type to set
     */
    public void setType(FX_OrderType type) {
        this.type = type;
    }

    /**
     * Returns the baseCurrency.
     * @return String
     */
    public String getBaseCurrency() {
        return baseCurrency;
    }

    /**
     * Sets the baseCurrency.
     * @param baseCurrency The baseCurrency to set
     */
    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    /**
     * Returns the termsCurrency.
     * @return String
     */
    public String getTermsCurrency() {
        return termsCurrency;
    }

    /**
     * Sets the termsCurrency.
     * @param termsCurrency The termsCurrency to set
     */
    public void setTermsCurrency(String termsCurrency) {
        this.termsCurrency = termsCurrency;
    }

    /**
     * Returns the dealtCurrency.
     * @return String
     */
    public String getDealtCurrency() {
        return dealtCurrency;
    }

    /**
     * Sets the dealtCurrency.
     * @param dealtCurrency The dealtCurrency to set
     */
    public void setDealtCurrency(String dealtCurrency) {
        this.dealtCurrency = dealtCurrency;
    }

    /**
     * Returns the dealtAmount.
     * @return String
     */
    public String getDealtAmount() {
        return dealtAmount;
    }

    /**
     * Sets the dealtAmount.
     * @param dealtAmount The dealtAmount to set
     */
    public void setDealtAmount(String dealtAmount) {
        this.dealtAmount = dealtAmount;
    }

    /**
     * Returns the contraAmount.
     * @return String
     */
    public String getContraAmount() {
        return contraAmount;
    }

    /**
     * Sets the contraAmount.
     * @param contraAmount The contraAmount to set
     */
    public void setContraAmount(String contraAmount) {
        this.contraAmount = contraAmount;
    }

    /**
     * Returns the numLegs.
     * @return int
     */
    public int getNumLegs() {
        // Counts the legs actually held rather than returning the numLegs field.
        return this.legs.size();
    }

    /**
     * Sets the numLegs.
     * @param numLegs The numLegs to set
     */
    public void setNumLegs(int numLegs) {
        this.numLegs = numLegs;
    }

    /**
     * Returns the legs.
     * @return Vector
     */
    public Vector getLegs() {
        // Returns the live vector, not a copy, so changes made by the caller change this order.
        return legs;
    }

    /**
     * Sets the legs.
     * @param legs The legs to set
     */
    public void setLegs(Vector legs) {
        // Stores the caller's vector itself, so later changes through that reference show up here;
        // null is accepted and breaks the leg methods.
        this.legs = legs;
    }

    /**
     * Returns the userField.
     * @return String
     */
    public String getUserField() {
        return userField;
    }

    /**
     * Sets the userField.
     * @param userField The userField to set
     */
    public void setUserField(String userField) {
        this.userField = userField;
    }

    /**
     * Always returns true; duplicates are allowed and null is accepted, since Vector.addElement
     * does not check.
     */
    public boolean addLeg(FX_Leg l) {
        this.legs.addElement(l);
        return true;
    }

    /**
     * Removes only the first element equal to l by equals, and returns true even when nothing
     * matched.
     */
    public boolean removeLeg(FX_Leg l) {
        this.legs.removeElement(l);
        return true;
    }

    // Overridden clone; the legs vector is copied as well
    public Object clone() {
        try {
            FX_Order myClone = (FX_Order)super.clone();
            // The vector is copied even when empty, so a leg added to either copy stays in that
            // copy only.
            if ( this.legs != null ) {
                // Vector.clone is shallow: the clone gets its own list, but the FX_Leg objects in
                // it are shared with this order.
                myClone.legs = (Vector)this.legs.clone();
            }
            
            return myClone;
        } catch (CloneNotSupportedException e) {
            // super.clone cannot throw here because the class implements Cloneable.
            return null; // shouldn't happen
        }
    }


    /**
     * Builds an XML-like string for logs; values are not escaped and null fields print as "null".
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("<customerName>" + this.customerName + "</customerName>");
        strBuf.append("<type>" + this.type + "</type>");
        strBuf.append("<baseCurrency>" + this.baseCurrency + "</baseCurrency>");
        strBuf.append("<termsCurrency>" + this.termsCurrency + "</termsCurrency>");
        strBuf.append("<dealtCurrency>" + this.dealtCurrency + "</dealtCurrency>");
        strBuf.append("<dealtAmount>" + this.dealtAmount + "</dealtAmount>");
        strBuf.append("<contraAmount>" + this.contraAmount + "</contraAmount>");
        strBuf.append("<numLegs>" + this.getNumLegs() + "</numLegs>");

        Enumeration i = this.legs.elements();
        strBuf.append("<FXLegs>");
        // Each leg is written with its own toString, and all legs sit inside a single FXLegs
        // element.
        while(i.hasMoreElements())
            strBuf.append(i.nextElement());
        strBuf.append("</FXLegs>");
        return strBuf.toString();
    }
    /**
     * Returns the num dps for base currency.
     * The Number of decimal places that was use to generate the rate if stream was streaming
     * @return int
     */
    public int getBaseDPS() {
        // The value is 0 if setBaseDPS was never called.
        return baseDPS;
    }
    /**
     * Returns the num dps for terms currency.
     * The Number of decimal places that was use to generate the rate if stream was streaming
     * @return int
     */
    public int getTermsDPS() {
        return termsDPS;
    }


    /**
     * Sets the booking dps for baseCurr.
     * @param dps booking dps for the base currency
     */
    public void setBaseDPS(int dps) {
        this.baseDPS = dps;
    }


    /**
     * Sets the booking dps for terms curr.
     * @param dps booking dps for the terms currency
     */
    public void setTermsDPS(int dps) {
        this.termsDPS = dps;
    }

    /**
     * get the booking rate dps.
     * @return the booking rate dps
     */
    public int getRateDPS() {
        return this.rateDPS;
    }

    /**
     * set the booking rate dps.
     * @param dps the booking rate dps
     */
    public void setRateDPS(int dps) {
        this.rateDPS = dps;
    }
}

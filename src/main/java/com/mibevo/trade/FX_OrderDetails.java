package com.mibevo.trade;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/*
 * The class is just a lighter version of FX_Order.
 * The lower level object of FX_Order, which doesn't really need to know everything about an Order.
 *
 */

public class FX_OrderDetails implements Serializable, Cloneable {
    private String customerName;
    private FX_OrderType type;
    private String baseCurrency;
    private String termsCurrency;
    private String dealtCurrency;
    private String dealtAmount;
    private String contraAmount;
    /**
     * Never read; getNumLegs and toString use legs.size(), so this field can disagree with the
     * real count.
     */
    private int numLegs;

    /**
     * Starts empty rather than null so the leg methods work on a new object; setLegs(null) would
     * break them.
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
        // Returns the live vector, not a copy, so caller changes affect this object.
        return legs;
    }

    /**
     * Sets the legs.
     * @param legs The legs to set
     */
    public void setLegs(Vector legs) {
        // Keeps the caller's reference itself; null is accepted and makes the leg methods throw.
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
     * Always returns true; duplicates and null are accepted.
     */
    public boolean addLeg(FX_Leg l) {
        this.legs.addElement(l);
        return true;
    }

    /**
     * Removes only the first equal element and returns true even when nothing was removed.
     */
    public boolean removeLeg(FX_Leg l) {
        this.legs.removeElement(l);
        return true;
    }

    // Overridden clone; the legs vector is copied as well
    public Object clone() {
        try {
            FX_OrderDetails myClone = (FX_OrderDetails)super.clone();
            // Even an empty vector is copied, so later additions show in one object only.
            if ( this.legs != null ) {
                // Shallow copy: the list is separate, but the FX_Leg objects are shared.
                myClone.legs = (Vector)this.legs.clone();
            }
            
            return myClone;
        } catch (CloneNotSupportedException e) {
            return null; // shouldn't happen
        }
    }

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

        // Unlike FX_Order.toString, each leg gets its own FXLegs wrapper, and no FXLegs element is
        // written at all when there are no legs.
        Enumeration i = this.legs.elements();
        
        while(i.hasMoreElements()) {
            strBuf.append("<FXLegs>");
            strBuf.append(i.nextElement());
            strBuf.append("</FXLegs>");
        }
        return strBuf.toString();
    }


}

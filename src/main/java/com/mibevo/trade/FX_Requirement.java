package com.mibevo.trade;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/*
 * 
 * A Taker's indication of interest in obtaining a fixed quantity of the dealt currency.
 *
 * */

public class FX_Requirement implements Serializable, Cloneable {
    private int num;
    private boolean takerBuysBase;
    private String account;  // Wad of information on the bank and the account.
    private String accountLongName;  // Readable name for the account.
    private String dealtCurrency;   // Unambiguous Identifier of the dealt Currency.
    private String dealtAmount;   // Amount of the dealt Currency.
    private String contraAmount;   // Amount of Contra Currency to buy (on taker's side).
    private String makerCustom;   // Maker's Custom Field
    private String takerCustom;   // Taker's Custom Field
    private String takerReference;
    /**
     * Set only through setNumSettlementDetails and never synced with the vector, unlike
     * getNumSettlementDetails, which counts the vector.
     */
    private int numSettlementDetails;
    private String source_id;
    private String remarks;
    private String origAccount;

    /**
     * Starts empty rather than null so add, remove and toString work;
     * setSettlementDetails(null) would break them.
     */
    private Vector settlementDetails = new Vector();


    /**
     * Returns taker reference id.
     * @return String
     */
    public String getTakerReference() {
        return takerReference;
    }

    /**
     * Sets the taker reference
     * @param takerReference The taker reference to set
     */
    public void setTakerReference(String takerReference) {
        this.takerReference = takerReference;
    }


    /**
     * Returns the num.
     * @return int
     */
    public int getNum() {
        return num;
    }

    /**
     * Sets the num.
     * @param num The num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Returns the takerBuysBase.
     * @return boolean
     */
    public boolean isTakerBuysBase() {
        return takerBuysBase;
    }

    /**
     * Sets the takerBuysBase.
     * @param takerBuysBase The takerBuysBase to set
     */
    public void setTakerBuysBase(boolean takerBuysBase) {
        this.takerBuysBase = takerBuysBase;
    }

    /**
     * Returns the account.
     * @return String
     */
    public String getAccount() {
        return account;
    }

    /**
     * Sets the account.
     * @param account The account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the accountLongName.
     * @return String
     */
    public String getAccountLongName() {
        return accountLongName;
    }

    /**
     * Sets the accountLongName.
     * @param accountLongName The accountLongName to set
     */
    public void setAccountLongName(String accountLongName) {
        this.accountLongName = accountLongName;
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
     * Returns the makerCustom.
     * @return String
     */
    public String getMakerCustom() {
        return makerCustom;
    }

    /**
     * Sets the makerCustom.
     * @param makerCustom The makerCustom to set
     */
    public void setMakerCustom(String makerCustom) {
        this.makerCustom = makerCustom;
    }

    /**
     * Returns the takerCustom.
     * @return String
     */
    public String getTakerCustom() {
        return takerCustom;
    }

    /**
     * Sets the takerCustom.
     * @param takerCustom The takerCustom to set
     */
    public void setTakerCustom(String takerCustom) {
        this.takerCustom = takerCustom;
    }

    /**
     * Returns the numSettlementDetails.
     * @return int
     */
    public int getNumSettlementDetails() {
        // Returns the real number of entries, which can differ from the numSettlementDetails field
        // printed by toString.
        return this.settlementDetails.size();
    }

    /**
     * Sets the numSettlementDetails.
     * @param numSettlementDetails The numSettlementDetails to set
     */
    public void setNumSettlementDetails(int numSettlementDetails) {
        this.numSettlementDetails = numSettlementDetails;
    }

    /**
     * Returns the settlementDetails.
     * @return Vector
     */
    public Vector getSettlementDetails() {
        // Returns the live vector, so caller changes affect this requirement.
        return settlementDetails;
    }

    /**
     * Sets the settlementDetails.
     * @param settlementDetails The settlementDetails to set
     */
    public void setSettlementDetails(Vector settlementDetails) {
        // Keeps the caller's reference itself; null is accepted.
        this.settlementDetails = settlementDetails;
    }

    /**
     * Always returns true; duplicates and null are accepted.
     */
    public boolean addSettlementDetails(FX_SettlementDetails sd) {
        this.settlementDetails.addElement(sd);
        return true;
    }

    /**
     * Removes only the first element equal by equals; FX_SettlementDetails does not override
     * equals, so in practice only the same instance matches. Returns true whether or not anything
     * was removed.
     */
    public boolean removeSettlementDetails(FX_SettlementDetails sd){
        this.settlementDetails.removeElement(sd);
        return true;

    }

     public String getSource_id() {
         return this.source_id;
     }

     public void setSource_id(String s) {
         this.source_id = s;
     }

     public String getRemarks() {
         return this.remarks;
     }

     public void setRemarks(String remarks) {
         this.remarks = remarks;
     }

    // Overridden clone; the settlementDetails vector is copied as well
    public Object clone() {
        try {
            FX_Requirement myClone = (FX_Requirement)super.clone();
            // The vector is always copied, so additions to either one do not show in the other.
            if ( this.settlementDetails != null ) {
                // Shallow copy: the FX_SettlementDetails objects are shared, not cloned.
                myClone.settlementDetails = (Vector)this.settlementDetails.clone();
            }
            
            return myClone;
        } catch (CloneNotSupportedException e) {
            return null; // shouldn't happen
        }
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("<FXRequirement>");
        strBuf.append("<num>" + this.num + "</num>");
        strBuf.append("<takerBuysBase>" + this.takerBuysBase + "</takerBuysBase>");
        strBuf.append("<account>" + this.account + "</account>");
        strBuf.append("<accountLongName>" + this.accountLongName + "</accountLongName>");
        strBuf.append("<dealtCurrency>" + this.dealtCurrency + "</dealtCurrency>");
        strBuf.append("<dealtAmount>" + this.dealtAmount + "</dealtAmount>");
        strBuf.append("<contraAmount>" + this.contraAmount + "</contraAmount>");
        strBuf.append("<makerCustom>" + this.makerCustom + "</makerCustom>");
        strBuf.append("<takerCustom>" + this.takerCustom + "</takerCustom>");
        strBuf.append("<takerReference>" + this.takerReference + "</takerReference>");
        strBuf.append("<source_id>" + this.source_id + "</source_id>");
        strBuf.append("<remarks>" + this.remarks + "</remarks>");
        // Prints the stored field, not the vector size, so this can disagree with the number of
        // FXSettlementDetails elements that follow.
        strBuf.append("<numSettlementDetails>" + this.numSettlementDetails + "</numSettlementDetails>");

        Enumeration e = this.settlementDetails.elements();
        while(e.hasMoreElements()) {
            strBuf.append("<FXSettlementDetails>");
            strBuf.append(e.nextElement());
            strBuf.append("</FXSettlementDetails>");
        }
        strBuf.append("</FXRequirement>");
        return strBuf.toString();
    }

    /**
     * Not included in toString or in any other method of this class.
     */
    public String getOrigAccount() {
        return origAccount;
    }

    public void setOrigAccount(String origAccount) {
        this.origAccount = origAccount;
    }
}

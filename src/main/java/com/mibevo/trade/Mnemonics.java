package com.mibevo.trade;

import java.io.Serializable;

/**
 * Account, user and customer mnemonics of an order.
 */
public class Mnemonics implements Serializable {
    
    /**
     * This is mnemonic sent to us by Salesforce and should be considered the master.
     * It is associated with a specific salesforce account. Even if a firm has multiple
     * mnemonics, each mnemonic represents a single (distinct) salesforce account.
     * 
     * It is unique per firm. 
     */
    private String acctMnemonic; 
    /**
     * This is a mnemonic for a specific trader/user at the firm.
     * If firm is not onboarded for multi-blotter, then this will be null.
     * Used to identify multiple traders at a firm (represented by the acctMnemonic above).
     * 
     * This map is configured and coded by us -- so it is unique to us, not the firm.
     * Uniqueness per firm is guaranteed. 
     */
    private String userMnemonic;
    /**
     *  This is the mnemonic we know our customer by. Note currently this is also the acct mnemonic, but 
     *  that will change with multi-blotter tracker. So lets treat is different here.
     *  Unique per firm. Represents the org/firm mnemonic.
     */
    private String customerMnemonic;
    
    /**
     * Values are stored as given; userMnemonic may be null, and nothing is checked.
     */
    public Mnemonics(String acctMnemonic , String userMnemonic ,String customerMnemonic) {
        this.acctMnemonic = acctMnemonic;
        this.userMnemonic = userMnemonic;
        this.customerMnemonic = customerMnemonic;
    }
    
    public String getAcctMnemonic() {
        return this.acctMnemonic;
    }
    
    public void setAcctMnemonic(String mnemonic) {
        this.acctMnemonic = mnemonic;
    }
    
    public String getCustomerMnemonic() {
        return this.customerMnemonic;    
    }
    
    public void setCustomerMnemonic(String mnemonic) {
        this.customerMnemonic = mnemonic;    
    }
    
    public String getUserMnemonic() {
        return this.userMnemonic;
    }
    
    public void setUserMnemonic(String mnemonic) {
        this.userMnemonic = mnemonic;
    }
    
}

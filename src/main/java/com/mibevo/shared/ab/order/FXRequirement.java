/*
 * Describes one allocation of an FX order: account details, the dealt currency and amounts as
 * strings, who buys the base currency, settlement instructions, user fields and a fixing series.
 * Named fields hold the core data, while a single values map holds everything else under string
 * keys, reached through typed getters and setters or through the generic setValue and getValue.
 * The constructor normalizes the fixing series and stores the link allocation ID in the map;
 * hasSSI scans the settlement details; clone copies the details array entry by entry.
 * Serialization writes the map first and then each field in a fixed order that readExternal
 * mirrors.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FXRequirement implements Externalizable, Cloneable
{

  private static final long serialVersionUID = -5400909346284073658L;

  private static final    Logger   LOGGER           = Logger.getLogger(FXRequirement.class.getName());
  private static final    String   VERSION          = "$Id$";

  static
  {
    LOGGER.info(VERSION);
  }

  /**
   * Private keys into values for the modifier, the creator, the account mnemonic and the getMxdID
   * value. The public constants below are exposed key names that setValue and getValue accept like
   * any other string.
   */
  private static final String MODIFIER_ID   = "MODIFIER_ID";
  private static final String CREATOR_ID    = "CREATOR_ID";
  private static final String ACCT_MNEMONIC = "ACCT_MNEMONIC";
  private static final String MXD_ID        = "MXD_ID"; 
  public static final String EUE          = "EUE";
  public static final String VOLUNTARY_SEF          = "VOLUNTARY_SEF";
  public static final String DFA          = "DFA";
  public static final String SEFMEMBER          = "SEFMEMBER";
  public static final String DCO          = "DCO";
  public static final String CREATE_DATE  = "CREATE_DATE";
  public static final String CLEARING_BROKER   = "ClearingBroker";
  public static final String READY_DATE   = "READY_DATE";
  public static final String ACCOUNT_LEI   = "ACCOUNT_LEI";
  public static final String SEC_CONV   = "SEC_CONV";
  public static final String PROVIDER_BRANCH_LEI = "PROVIDER_BRANCH_LEI";
  public static final String PB_PARTICIPANT_NAME = "PB_PARTICIPANT_NAME";
  public static final String CUST_SEF_SPONSOR_LEI = "CUST_SEF_SPONSOR_LEI";
  public static final String CUST_SEF_SPONSOR_NAME = "CUST_SEF_SPONSOR_NAME";
  public static final String PB_ACCOUNT = "PB_ACCOUNT";
  public static final String USER_DEFINED_FIELD = "USER_DEFINED_FIELD";
  public static final String MTF_MEMBER = "MTF_MEMBER";
  public static final String OFF_VENUE_MEMBER = "OFF_VENUE_MEMBER";
  public static final String SEC_FIN = "SEC_FIN";
  public static final String NPFT = "NPFT";
  public static final String CUST_CAPACITY  = "CUST_CAPACITY";
  public static final String PROV_CAPACITY   = "PROV_CAPACITY";

  private int    id;
  /**
   * A Boolean rather than a boolean, so it may be null; it is serialized with writeObject rather
   * than writeBoolean, and takerBuysBase() and getTakerBuysBase() both return it.
   */
  private Boolean takerBuysBase;
  private String account;
  private String accountLongName;
  private String providerMnemonic;
  private String dealtCurrency;
  private String dealtAmount;
  private String contraAmount;
  private String sourceId;
  private String remarks;
  private String origAccount;
  private FXSettlementDetails[] details;
  private String[] userDefinedFields;
  private String accountGroup;
  private String fixingSeries;
  
  /**
   * Key under which the split order list is stored in values. It is an instance field that
   * writeExternal does not write, so after deserialization it keeps its initializer's value.
   */
  private String splitOrderString = "splitorder";

  /**
   * Returns the stored list, or null if none was set; a non-ArrayList placed under this key
   * through setValue makes the cast throw ClassCastException.
   */
  public ArrayList getSplitOrder() {
	return (ArrayList)values.get(splitOrderString);
  }

  public void setSplitOrder(ArrayList splitOrder) {
	  values.put(splitOrderString, splitOrder);
  }
  
  /**
   * Declared after the split order methods, but, like any field initializer, it runs before a
   * constructor body, so every constructor sees an empty map.
   */
  protected Map values = new HashMap();
  
  public FXRequirement()
  {
  }

  /**
   * linkAllocationID has no field and is put into values even when null. fixingSeries goes through
   * setFixingSeries for normalization, and a null details array becomes an empty one so that
   * hasSSI can loop over it.
   */
  public FXRequirement(int id, Boolean takerBuysBase, String account,
  		String accountLongName, String providerMnemonic,
  		String dealtCurrency, String dealtAmount, String contraAmount,
  		String sourceId, String remarks, FXSettlementDetails[] details,
  		String[] userDefinedFields, String origAccount, String accountGroup,
  		String fixingSeries, String linkAllocationID)
  {
    this.id                 	   = id;
    this.takerBuysBase      	   = takerBuysBase;
    this.account              = account;
    this.accountLongName      = accountLongName;
    this.providerMnemonic     = providerMnemonic;
    this.dealtCurrency        = dealtCurrency;
    this.dealtAmount          = dealtAmount;
    this.contraAmount         = contraAmount;
    this.sourceId          	  = sourceId;
    this.remarks              = remarks;
    this.details              = details != null ? details : new FXSettlementDetails[0];
    this.userDefinedFields    = userDefinedFields;
    this.origAccount          = origAccount;
    this.accountGroup         = accountGroup;
    setFixingSeries(fixingSeries);
    this.setLinkAllocationID(linkAllocationID);
  }

  public String getOrigAccount() {
	return origAccount;
  }

  public void setOrigAccount(String origAccount) {
	this.origAccount = origAccount;
  }

  public Boolean takerBuysBase()
  {
    return takerBuysBase;
  }

  public void setTakerBuysBase(Boolean takerBuysBase) {
    this.takerBuysBase = takerBuysBase;
  }

  
  public String getAccount()
  {
    return account;
  }

  public String getAccountLongName()
  {
    return accountLongName;
  }

  public void setAccountLongName(String accountLongName) {
    this.accountLongName = accountLongName;
  }

  public String getProviderMnemonic()
  {
    return providerMnemonic;
  }

  public void setProviderMnemonic(String providerMnemonic)
  {
    this.providerMnemonic = providerMnemonic;
  }  

  public String getDealtAmount()
  {
    return dealtAmount;
  }

  public void setDealtAmount(String dealtAmount)
  {
    this.dealtAmount = dealtAmount;
  }

  public String getDealtCurrency()
  {
    return dealtCurrency;
  }

  public String getContraAmount()
  {
    return contraAmount;
  }

  public void setContraAmount(String contraAmount)  {
    this.contraAmount = contraAmount;
  }

  public String getSourceId() {
    return sourceId;
  }

  public String getRemark()
  {
    return remarks;
  }

  public FXSettlementDetails[] getSettlementDetails()
  {
    return details;
  }

  public String[] getUserDefinedFields()
  {
    return userDefinedFields;
  }

  public void setUserDefinedFields(String[] userDefinedFields) {
    this.userDefinedFields = userDefinedFields;
  }
  
  public FXSettlementDetails[] getDetails()
  {
    return details;
  }

  public int getId()
  {
    return id;
  }

  public String getRemarks() {
    return remarks;
  }

  public Boolean getTakerBuysBase() {
    return takerBuysBase;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setModifierID(String value) 
  {
    values.put(MODIFIER_ID, value);
  }
    
  public String getModifierID() 
  {
    return (String)values.get(MODIFIER_ID);
  }

  public void setCreatorID(String value) 
  {
    values.put(CREATOR_ID, value);
  }

  public String getCreatorID() 
  {
    return (String)values.get(CREATOR_ID);
  }

  public String getAccountMnemonic()
  {
    return (String)values.get(ACCT_MNEMONIC);
  }

  public void setAccountMnemonic(String value)
  {
    values.put(ACCT_MNEMONIC, value);
  }

  /**
   * Returns true when no entry is special, including when the array is empty; for details
   * {standard, special}, the loop stops at index 1 and returns false. The array and each entry
   * must be non-null here.
   */
  public boolean hasSSI() 
  {
    boolean standard = true;
    for (int i = 0; i < details.length; i++) 
    {
      if (details[i].isSpecial()) 
      {
        standard = false;
        break;
      }
    }
    return standard;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public void setDealtCurrency(String dealtCurrency) {
    this.dealtCurrency = dealtCurrency;
  }

  public void setDetails(FXSettlementDetails[] details)  {
    this.details = details;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  
  public String getAccountGroup() {
	return accountGroup;
  }

  public void setAccountGroup(String accountGroup) {
	this.accountGroup = accountGroup;
  }
  
  public String getFixingSeries() {
	  return fixingSeries;
  }
  
  /**
   * Only a value containing space-colon-space is changed: every colon is then removed and the ends
   * trimmed, so "A : B" becomes "A  B" with two inner spaces. "A:B" has no such sequence and stays
   * as it is, and null is stored as null.
   */
  public void setFixingSeries(String fixingSeries) {
	  if (fixingSeries == null)
		  this.fixingSeries = fixingSeries;
	  else {
		  int index = fixingSeries.indexOf(" : ");
		  this.fixingSeries = (index < 0) ? fixingSeries : fixingSeries.replace(":", "").trim();
	  }
	  }
  
  /**
   * These map-backed values use literal keys rather than constants, so getValue must be called
   * with the exact same strings. The acctLongname entry is separate from the accountLongName
   * field, and toString prints only the field.
   */
  public String getLinkAllocationID(){
	  return (String)values.get("linkAllocationID");
  }
  
  public void setLinkAllocationID(String linkAllocationID){
     values.put("linkAllocationID", linkAllocationID);	  
  }
  
  public String getClientAllocationID(){
	  return (String)values.get("clientAllocationID");
  }
  
  public void setClientAllocationID(String yourAllocationID){
     values.put("clientAllocationID", yourAllocationID);	  
  }  

  public String getUsdAllocationAmt(){
	  return (String)values.get("usdAllocationAmt");
  }
  
  public void setUsdAllocationAmt(String usdAllocAmt){
     values.put("usdAllocationAmt", usdAllocAmt);	  
  }    
  
  public String getAcctLongname(){
	  return (String)values.get("acctLongname");
  }
  public void setAcctLongname(String acctLongname){
    values.put("acctLongname", acctLongname);	  
  } 
  
  public String getMxdID(){
	  return (String)values.get(MXD_ID);
  }
  public void setMxdID(String mxdID){
    values.put(MXD_ID, mxdID);	  
  } 

  /**
   * Mixes fields with map values read through the getters. The split order list, the client
   * allocation ID, origAccount and userDefinedFields are not printed.
   */
  public String toString()
  {
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("\nid = " + id);
    strBuf.append("\ntakerbuysBase = " + takerBuysBase);
    strBuf.append("\taccount = " + account);
    strBuf.append("\taccountLongName = " + accountLongName);
    strBuf.append("\taccountGroup = " + accountGroup);
    strBuf.append("\taccountMnemonic = " + getAccountMnemonic());
    strBuf.append("\tproviderMnemonic = " + providerMnemonic);
    strBuf.append("\ndealtCurrency = " + dealtCurrency);
    strBuf.append("\tdealtAmount = " + dealtAmount);
    strBuf.append("\tcontraAmount = " + contraAmount);
    strBuf.append("\tsourceId = " + sourceId);
    strBuf.append("\tremark = " + remarks);

    if(details  != null) 
    {
      for (int i = 0; i < details.length; i++)  
      {
        strBuf.append("\ndetails " + i + ": "  + details[i]);
      } 
    }
    strBuf.append("\tfixingSeries = " + fixingSeries);
    strBuf.append("\tlinkedAllocationID = " + getLinkAllocationID());
    strBuf.append("\tCreatorID = " + getCreatorID());
    strBuf.append("\tModifierID = " + getModifierID());
    strBuf.append("\tmxdID = " + getMxdID());
    return strBuf.toString();
  }

  /**
   * super.clone gives a shallow copy, and only details is replaced with a new array of cloned
   * entries. The values map and the userDefinedFields array stay shared, so setValue on the clone
   * also changes the original. The class implements Cloneable, so Object.clone does not throw the
   * checked exception that the catch wraps.
   */
  public Object clone()
  {
    try
    {
      FXRequirement clonedRequirement  = (FXRequirement) super.clone();
      
      if(details != null) 
      {
        clonedRequirement.details = new FXSettlementDetails[details.length];

        for (int i = 0; i < details.length; i++)  
        {
          // FXSettlementDetails.clone is itself shallow, so each copied entry still shares its
          // lines array with the original entry.
          clonedRequirement.details[i] = (FXSettlementDetails) details[i].clone();
        } 

      }

      return clonedRequirement;
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException("Clone not supported");
    }
  }

  /**
   * Accepts any key, including those the typed setters use, so setValue("linkAllocationID", x) has
   * the same effect as setLinkAllocationID(x).
   */
  public void setValue(String name, Object value) 
  {
    values.put(name, value);
  }

  public Object getValue(String name) 
  {
    return values.get(name);
  }
  
  /**
   * Reads in the order writeExternal wrote: the map, then id with readInt, then each object field.
   * fixingSeries is assigned directly, so it is not normalized the way the constructor normalizes
   * it.
   */
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException
  {
    values                 = (Map)      in.readObject();
    id                     = in.readInt();
    takerBuysBase          = (Boolean)  in.readObject();
    account                = (String)   in.readObject();
    accountLongName        = (String)   in.readObject();
    providerMnemonic       = (String)   in.readObject();
    dealtCurrency          = (String)   in.readObject();
    dealtAmount            = (String)   in.readObject();
    contraAmount           = (String)   in.readObject();
    sourceId               = (String)   in.readObject();
    remarks                = (String)   in.readObject();
    origAccount            = (String)   in.readObject();
    details                = (FXSettlementDetails[])  in.readObject();  //FXSettlementDetails
    userDefinedFields      = (String[])in.readObject();
    accountGroup           = (String)   in.readObject();
    fixingSeries           = (String) in.readObject();
  }

  /**
   * Because the map goes first, every map-backed value, such as the creator, modifier and link
   * allocation ID, is written before the named fields; any reordering needs the same change in
   * readExternal.
   */
  public void writeExternal(ObjectOutput out)
      throws IOException
  {
    out.writeObject(values);
    out.writeInt(id);
    out.writeObject(takerBuysBase);
    out.writeObject(account);
    out.writeObject(accountLongName);
    out.writeObject(providerMnemonic);
    out.writeObject(dealtCurrency);
    out.writeObject(dealtAmount);
    out.writeObject(contraAmount);
    out.writeObject(sourceId);
    out.writeObject(remarks);
    out.writeObject(origAccount);
    out.writeObject(details);
    out.writeObject(userDefinedFields);
    out.writeObject(accountGroup);
    out.writeObject(fixingSeries);
  }
    
}

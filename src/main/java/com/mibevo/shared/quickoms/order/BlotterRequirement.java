/*
 * Declares the contract for one blotter requirement record: paired getters and setters for
 * identifiers, currency pair, dates, amounts, rates and account details, plus an open key-value
 * store reached through setValue, getValue, removeValue and getAllValues. Most fields are carried
 * as strings even when they hold numbers or dates, and the modify date has both a String and a
 * Date form. Implementations must also render themselves as XML through toXML. The interface fixes
 * no order in which fields must be set or read.
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.shared.quickoms.OMSError;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This is a simple bean for blotter requirements
 *
 */
public interface BlotterRequirement {

	/**
	 * String constants shared by implementers and callers; no method in this interface refers to
	 * them, so what each one names is settled by the code that uses it. The stored text can differ
	 * from the constant's name, as with CHANGE_STATUS_SOURCE holding "CSSOURCE" and PARENT_ID_KEY
	 * holding "PARENT_KEY".
	 */
	public static final String valueDateType = "VALUEDATETYPE";
    public static final String READY_DATE = "READY_DATE";
    public static final String SEF_ACCOUNT_VENUE ="SEF_ACCOUNT_VENUE";
	public static final String SOURCE = "SOURCE";
	public static final String CHANGE_STATUS_SOURCE = "CSSOURCE";
	public static final String PARENT_ID_KEY = "PARENT_KEY";

	public static final String addedAccountForAdminByPass = "ADDEDACCOUNT";
	public static final String refreshAdminData = "REFRESHREFERENCEDATA";

	/**
	 * Holds "T" as the text form of true.
	 */
	public static final String trueString = "T";

	String getIdKey();
	void setIdKey(String idKey);
	String getParentIdKey();
	void setParentIdKey(String parentIdKey);
	String getCustOrderId();
	void setCustOrderId(String custOrderId);
	String getCustRequirementId();
	void setCustRequirementId(String custRequirementId);
	String getGuiRequirementId();
	void setGuiRequirementId(String guiRequirementId);

	String getCcyPair();
	void setCcyPair(String ccyPair);
	String getValueDate();
	void setValueDate(String valueDate);
	String getInternalAccount();
	void setInternalAccount(String account);
	/**
	 * Unlike the string fields around it, the direction is typed; BuySell has a private
	 * constructor, so its only values are BUY, SELL or null.
	 */
	BuySell getBuySell();
	void setBuySell(BuySell buySell);
	String getDealtCcy();
	void setDealtCcy(String dealtCcy);
	String getAmount();
	void setAmount(String amount);
	String getWinningBank();
	void setWinningBank(String bank);
	String getAccountGroup();
	void setAccountGroup(String accountGroup);
	String getAllInRate();
	void setAllInRate(String allInRate);
	AllocationType getAllocationType();
	void setAllocationType(AllocationType allocationType);
	/**
	 * Banks and UDFs are exchanged as whole arrays; whether an implementation copies them is left
	 * to that implementation.
	 */
	String[] getBanks();
	void setBanks(String[] banks);
	String getExternalAccount();
	void setExternalAccount(String externalAccount);
	String getFwdPoints();
	void setFwdPoints(String fwdPoints);
	String getLinkedDealRef();
	void setLinkedDealRef(String linkedDealRef);
	String getMt304();
	void setMt304(String mt304);
	String getRemarks();
	void setRemarks(String remarks);
	String getSendDetailsAllInRate();
	void setSendDetailsAllInRate(String sendDetailsAllInRate);
	String getSendDetailsFwdPoints();
	void setSendDetailsFwdPoints(String sendDetailsFwdPoints);
	String getSendDetailsSpotRate();
	void setSendDetailsSpotRate(String sendDetailsSpotRate);
	String getSourceID();
	void setSourceID(String sourceID);
	String getSpotRate();
	void setSpotRate(String spotRate);
	boolean isSsiFlag();
	void setSsiFlag(boolean ssiFlag);
	BlotterUDF[] getUdfs();
	void setUdfs(BlotterUDF[] udfs);
	String getIndicativeRate();
	void setIndicativeRate(String indicativeRate);
	Date getTradeDate();
	void setTradeDate(Date tradeDate);
	void setUsername(String username);
	String getUsername();
	void setInternalOrderID(String internalOrderID);
	String getInternalOrderID();
	void setInternalSpotRate(String internalSpotRate);
	String getInternalSpotRate();
	void setInternalFwdPoints(String internalFwdPoints);
	String getInternalFwdPoints();
	String getInternalAllInRate();
	void setInternalAllInRate(String internalAllInRate);

	String getInternalUser();
	void setInternalUser(String internalUser);
	void setOwnerID(String ownerID);
	String getOwnerID();
	void setModifierID(String modifierID);
	String getModifierID();
	String getInternalCustomerOrderID();
	void setInternalCustomerOrderID(String internalCustomerOrderID);
	String getInternalCustomerRequirementID();
	void setInternalCustomerRequirementID(String internalCustomerRequirementID);
	void setFixingdate(String fixingdate);
	String getFixingdate();
	String getInternalMibevoOrderID();
	void setInternalMibevoOrderID(String internalMibevoOrderID);
	String getInternalWinningBank();
	void setInternalWinningBank(String internalWinningBank);
	String getLinkedallocationID();
	void setLinkedallocationID(String linkedallocationID);
	String getModifyDate();
	void setModifyDate(String modifyDate);
	String getCreateDate();
	void setCreateDate(String createDate);
	String getContraAmount();
	void setContraAmount(String contraAmount);

	/**
	 * The modify date exists both as text through getModifyDate and as a Date object here; the
	 * interface does not tie the two together, so an implementation may keep them apart.
	 */
	Date getModifyDateObj();
	void setModifyDateObj(Date modifyDate);
	/**
	 * Returns Boolean but the setter takes boolean, so a value read before any set may be null,
	 * depending on the implementation; unboxing that into a boolean would throw
	 * NullPointerException.
	 */
	Boolean isStpDealDirectionFlipped();
	void setStpDealDirectionFlipped(boolean isStpDealDirectionFlipped);
	String getInternalContraAmount();
	void setInternalContraAmount(String internalContraAmount);

	String getInternalRiskAmount();
	void setInternalRiskAmount(String internalRiskAmount);

	Boolean isAllocationInvalid();
	void setAllocationInvalid(boolean isAllocationInvalid);

	boolean isSTPBypassValidation();
	void setSTPBypassValidation(boolean stpBypassValidation);

	/**
	 * Upload errors are grouped as lists of OMSError under Integer keys; this interface does not
	 * fix what a key stands for.
	 */
	Map<Integer, List<OMSError>> getSTPUploadErrors();
	void setSTPUploadErrors(Map <Integer, List<OMSError>> errors);

	String getAcctLongname();
	void setAcctLongname(String acctLongname);
	String getIntAcctLongname();
	void setIntAcctLongname(String intAcctLongname);
	String getProviderMnemonicForAcct();
	void setProviderMnemonicForAcct(String provMnemonicForAcct);
	/**
	 * Stores a named value; it can be read back with getValue(String).
	 *
	 * @param key
	 * @param value
	 */
	void setValue(String key, Object value);
	/**
	 * Returns Object, so callers cast to whatever type they stored under that key.
	 */
	Object getValue(String key);
	void removeValue(String key);
	/**
	 * Raw Map view of the stored values; its key and value types are unchecked, so entries read
	 * from it need casting.
	 */
	Map getAllValues();

	/**
	 * Serializes the requirement to an XML string; the format is set by the implementation.
	 */
	String toXML();
}

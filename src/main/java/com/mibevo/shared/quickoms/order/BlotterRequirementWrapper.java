/*
 * Forwards every BlotterRequirement call to one held BlotterRequirement instance, so the wrapper
 * itself stores no requirement data. A caller builds it around an existing requirement and may
 * later swap that instance with setBlotterRequirement; each getter and setter then reads or writes
 * the current delegate, including the key-value store and toXML. Because the state lives in the
 * delegate, any other reference to the same delegate sees changes made through the wrapper, and
 * the other way round. The class is not final, so a subclass can override single methods while the
 * rest keep forwarding.
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.shared.quickoms.OMSError;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serializable only takes effect if the delegate is serializable too: writing this object also
 * writes the blotterRequirement field, and Java throws NotSerializableException when that
 * instance's class does not implement Serializable.
 */
public class BlotterRequirementWrapper implements BlotterRequirement, Serializable {

	/**
	 * Package-private and non-final, so classes in this package can read or replace it directly
	 * without going through setBlotterRequirement. It must be non-null before any forwarding
	 * method runs, since each one dereferences it and would throw NullPointerException.
	 */
	BlotterRequirement blotterRequirement;

	/**
	 * Stores the given requirement as is, with no null check or copy, so the caller and the
	 * wrapper share the same instance.
	 */
	public BlotterRequirementWrapper(BlotterRequirement blotterRequirement) {
		super();
		this.blotterRequirement = blotterRequirement;
	}

	/**
	 * Returns the delegate itself, giving callers the unwrapped object.
	 */
	public BlotterRequirement getBlotterRequirement() {
		return blotterRequirement;
	}

	/**
	 * Replacing the delegate redirects every later call; values set on the old instance are not
	 * carried over to the new one.
	 */
	public void setBlotterRequirement(BlotterRequirement blotterRequirement) {
		this.blotterRequirement = blotterRequirement;
	}

	/**
	 * Every accessor below follows one pattern: call the method of the same name on the current
	 * delegate and return its result unchanged, so nulls, defaults and exceptions all come from
	 * the delegate.
	 */
	public String getIdKey() {
		return blotterRequirement.getIdKey();
	}
	public void setIdKey(String key) {
		blotterRequirement.setIdKey(key);
	}
	public String getParentIdKey() {
		return blotterRequirement.getParentIdKey();
	}
	public void setParentIdKey(String parentIdKey) {
		blotterRequirement.setParentIdKey(parentIdKey);
	}
	public String getCustOrderId() {
		return blotterRequirement.getCustOrderId();
	}
	public void setCustOrderId(String custOrderId) {
		blotterRequirement.setCustOrderId(custOrderId);
	}
	public String getCustRequirementId() {
		return blotterRequirement.getCustRequirementId();
	}
	public void setCustRequirementId(String custRequirementId) {
		blotterRequirement.setCustRequirementId(custRequirementId);
	}
	public String getGuiRequirementId() {
		return blotterRequirement.getGuiRequirementId();
	}
	public void setGuiRequirementId(String guiRequirementId) {
		blotterRequirement.setGuiRequirementId(guiRequirementId);
	}
	public String getCcyPair() {
		return blotterRequirement.getCcyPair();
	}
	public void setCcyPair(String ccyPair) {
		blotterRequirement.setCcyPair(ccyPair);
	}
	public String getValueDate() {
		return blotterRequirement.getValueDate();
	}
	public void setValueDate(String valueDate) {
		blotterRequirement.setValueDate(valueDate);
	}
	public String getInternalAccount() {
		return blotterRequirement.getInternalAccount();
	}
	/**
	 * The parameter named account is passed straight to setInternalAccount on the delegate.
	 */
	public void setInternalAccount(String account) {
		blotterRequirement.setInternalAccount(account);
	}
	public BuySell getBuySell() {
		return blotterRequirement.getBuySell();
	}
	public void setBuySell(BuySell buySell) {
		blotterRequirement.setBuySell(buySell);
	}
	public String getDealtCcy() {
		return blotterRequirement.getDealtCcy();
	}
	public void setDealtCcy(String dealtCcy) {
		blotterRequirement.setDealtCcy(dealtCcy);
	}
	public String getAmount() {
		return blotterRequirement.getAmount();
	}
	public void setAmount(String amount) {
		blotterRequirement.setAmount(amount);
	}
	public String getWinningBank() {
		return blotterRequirement.getWinningBank();
	}
	public void setWinningBank(String bank) {
		blotterRequirement.setWinningBank(bank);
	}
	public String getAccountGroup() {
		return blotterRequirement.getAccountGroup();
	}
	public void setAccountGroup(String accountGroup) {
		blotterRequirement.setAccountGroup(accountGroup);
	}
	public String getAllInRate() {
		return blotterRequirement.getAllInRate();
	}
	public void setAllInRate(String allInRate) {
		blotterRequirement.setAllInRate(allInRate);
	}
	public AllocationType getAllocationType() {
		return blotterRequirement.getAllocationType();
	}
	public void setAllocationType(AllocationType allocationType) {
		blotterRequirement.setAllocationType(allocationType);
	}
	/**
	 * The delegate's array is returned as is; any copying happens only if the delegate does it.
	 */
	public String[] getBanks() {
		return blotterRequirement.getBanks();
	}
	public void setBanks(String[] banks) {
		blotterRequirement.setBanks(banks);
	}
	public String getExternalAccount() {
		return blotterRequirement.getExternalAccount();
	}
	public void setExternalAccount(String externalAccount) {
		blotterRequirement.setExternalAccount(externalAccount);
	}
	public String getFwdPoints() {
		return blotterRequirement.getFwdPoints();
	}
	public void setFwdPoints(String fwdPoints) {
		blotterRequirement.setFwdPoints(fwdPoints);
	}

	public String getLinkedDealRef() {
		return blotterRequirement.getLinkedDealRef();
	}
	public void setLinkedDealRef(String linkedDealRef) {
		blotterRequirement.setLinkedDealRef(linkedDealRef);
	}
	public String getMt304() {
		return blotterRequirement.getMt304();
	}
	public void setMt304(String mt304) {
		blotterRequirement.setMt304(mt304);
	}
	public String getRemarks() {
		return blotterRequirement.getRemarks();
	}
	public void setRemarks(String remarks) {
		blotterRequirement.setRemarks(remarks);
	}
	public String getSendDetailsAllInRate() {
		return blotterRequirement.getSendDetailsAllInRate();
	}
	public void setSendDetailsAllInRate(String sendDetailsAllInRate) {
		blotterRequirement.setSendDetailsAllInRate(sendDetailsAllInRate);
	}
	public String getSendDetailsFwdPoints() {
		return blotterRequirement.getSendDetailsFwdPoints();
	}
	public void setSendDetailsFwdPoints(String sendDetailsFwdPoints) {
		blotterRequirement.setSendDetailsFwdPoints(sendDetailsFwdPoints);
	}
	public String getSendDetailsSpotRate() {
		return blotterRequirement.getSendDetailsSpotRate();
	}
	public void setSendDetailsSpotRate(String sendDetailsSpotRate) {
		blotterRequirement.setSendDetailsSpotRate(sendDetailsSpotRate);
	}
	public String getSourceID() {
		return blotterRequirement.getSourceID();
	}
	public void setSourceID(String sourceID) {
		blotterRequirement.setSourceID(sourceID);
	}
	public String getSpotRate() {
		return blotterRequirement.getSpotRate();
	}
	public void setSpotRate(String spotRate) {
		blotterRequirement.setSpotRate(spotRate);
	}
	/**
	 * Primitive boolean here, so the delegate's own default decides what an unset flag reads as.
	 */
	public boolean isSsiFlag() {
		return blotterRequirement.isSsiFlag();
	}
	public void setSsiFlag(boolean ssiFlag) {
		blotterRequirement.setSsiFlag(ssiFlag);
	}
	/**
	 * UDFs pass through as the delegate's array.
	 */
	public BlotterUDF[] getUdfs() {
		return blotterRequirement.getUdfs();
	}
	public void setUdfs(BlotterUDF[] udfs) {
		blotterRequirement.setUdfs(udfs);
	}
	public String getIndicativeRate() {
		return blotterRequirement.getIndicativeRate();
	}
	public void setIndicativeRate(String indicativeRate) {
		blotterRequirement.setIndicativeRate(indicativeRate);
	}
	/**
	 * Trade date is a Date object, unlike the string dates, and the reference the delegate returns
	 * reaches the caller directly.
	 */
	public Date getTradeDate() {
		return blotterRequirement.getTradeDate();
	}
	public void setTradeDate(Date tradeDate) {
		blotterRequirement.setTradeDate(tradeDate);
	}
	public void setUsername(String username) {
		blotterRequirement.setUsername(username);
	}
	public String getUsername() {
		return blotterRequirement.getUsername();
	}
	public void setInternalOrderID(String internalOrderID) {
		blotterRequirement.setInternalOrderID(internalOrderID);
	}
	public String getInternalOrderID() {
		return blotterRequirement.getInternalOrderID();
	}
	public void setInternalSpotRate(String internalSpotRate) {
		blotterRequirement.setInternalSpotRate(internalSpotRate);
	}
	public String getInternalSpotRate() {
		return blotterRequirement.getInternalSpotRate();
	}
	public void setInternalFwdPoints(String internalFwdPoints) {
		blotterRequirement.setInternalFwdPoints(internalFwdPoints);
	}
	public String getInternalFwdPoints() {
		return blotterRequirement.getInternalFwdPoints();
	}
	public String getInternalAllInRate() {
		return blotterRequirement.getInternalAllInRate();
	}
	public void setInternalAllInRate(String internalAllInRate) {
		blotterRequirement.setInternalAllInRate(internalAllInRate);
	}
	public String getInternalCustomerOrderID() {
		return blotterRequirement.getInternalCustomerOrderID();
	}
	public void setInternalCustomerOrderID(String internalCustomerOrderID) {
		blotterRequirement.setInternalCustomerOrderID(internalCustomerOrderID);
	}
	public String getInternalCustomerRequirementID() {
		return blotterRequirement.getInternalCustomerRequirementID();
	}
	public void setInternalCustomerRequirementID(
			String internalCustomerRequirementID) {
		blotterRequirement.setInternalCustomerRequirementID(internalCustomerRequirementID);
	}
	public String getInternalUser() {
		return blotterRequirement.getInternalUser();
	}
	public void setInternalUser(String internalUser) {
		blotterRequirement.setInternalUser(internalUser);
	}
	public void setOwnerID(String ownerID) {
		blotterRequirement.setOwnerID(ownerID);
	}
	public String getOwnerID() {
		return blotterRequirement.getOwnerID();
	}
	public void setModifierID(String modifierID) {
		blotterRequirement.setModifierID(modifierID);
	}
	public String getModifierID() {
		return blotterRequirement.getModifierID();
	}
	/**
	 * The lowercase d in the name matches the interface exactly; Java method names are
	 * case-sensitive, so a name such as setFixingDate would not implement it.
	 */
	public void setFixingdate(String fixingdate) {
		blotterRequirement.setFixingdate(fixingdate);
	}
	public String getFixingdate() {
		return blotterRequirement.getFixingdate();
	}

	public void setInternalMibevoOrderID(String internalMibevoOrderID) {
		blotterRequirement.setInternalMibevoOrderID(internalMibevoOrderID);
	}
	public String getInternalMibevoOrderID() {
		return blotterRequirement.getInternalMibevoOrderID();
	}
	public String getInternalWinningBank() {
		return blotterRequirement.getInternalWinningBank();
	}
	public void setInternalWinningBank(String internalWinningBank) {
		blotterRequirement.setInternalWinningBank(internalWinningBank);
	}
	public String getLinkedallocationID() {
		return blotterRequirement.getLinkedallocationID();
	}
	public void setLinkedallocationID(String linkedallocationID) {
		blotterRequirement.setLinkedallocationID(linkedallocationID);
	}
	/**
	 * The XML comes entirely from the delegate and describes the delegate's data; the wrapper has
	 * no fields of its own to add.
	 */
	public String toXML() {
		return blotterRequirement.toXML();
	}
	public String getModifyDate() {
		return blotterRequirement.getModifyDate();
	}
	public void setModifyDate(String modifyDate) {
		blotterRequirement.setModifyDate(modifyDate);
	}
	/**
	 * The Date form and the string form of the modify date are forwarded separately; the wrapper
	 * does not keep them in step.
	 */
	public Date getModifyDateObj() {
		return blotterRequirement.getModifyDateObj();
	}
	public void setModifyDateObj(Date modifyDate) {
		blotterRequirement.setModifyDateObj(modifyDate);
	}
	public String getCreateDate() {
		return blotterRequirement.getCreateDate();
	}
	public void setCreateDate(String createDate) {
		blotterRequirement.setCreateDate(createDate);
	}
	public String getContraAmount() {
		return blotterRequirement.getContraAmount();
	}
	public void setContraAmount(String contraAmount) {
		blotterRequirement.setContraAmount(contraAmount);
	}
	/**
	 * The Boolean result is returned without unboxing, so a null from the delegate reaches the
	 * caller as null; the setter takes a primitive and can never pass null.
	 */
	public Boolean isStpDealDirectionFlipped() {
		return blotterRequirement.isStpDealDirectionFlipped();
	}
	public void setStpDealDirectionFlipped(boolean isStpDealDirectionFlipped) {
		blotterRequirement.setStpDealDirectionFlipped(isStpDealDirectionFlipped);
	}

	@Override
	public String getInternalContraAmount() {
		return blotterRequirement.getInternalContraAmount();
	}

	@Override
	public void setInternalContraAmount(String internalContraAmount) {
		blotterRequirement.setInternalContraAmount(internalContraAmount);
	}

	@Override
	public String getInternalRiskAmount() {
		return blotterRequirement.getInternalRiskAmount();
	}

	@Override
	public void setInternalRiskAmount(String internalRiskAmount) {
		blotterRequirement.setInternalRiskAmount(internalRiskAmount);
	}

	/**
	 * Same Boolean pass-through as isStpDealDirectionFlipped.
	 */
	@Override
	public Boolean isAllocationInvalid() {
		return blotterRequirement.isAllocationInvalid();
	}

	@Override
	public void setAllocationInvalid(boolean isAllocationInvalid) {
		blotterRequirement.setAllocationInvalid(isAllocationInvalid);
	}

	/**
	 * Returns whatever map the delegate gives, with no copy made here; the this qualifier refers
	 * to the same field used elsewhere.
	 */
	@Override
	public Map<Integer, List<OMSError>> getSTPUploadErrors() {
		return this.blotterRequirement.getSTPUploadErrors();
	}

	/**
	 * The errors map is handed to the delegate without any check of its keys or lists.
	 */
	@Override
	public void setSTPUploadErrors(Map<Integer, List<OMSError>> errors) {
		this.blotterRequirement.setSTPUploadErrors(errors);
	}

	@Override
	public boolean isSTPBypassValidation() {
		return blotterRequirement.isSTPBypassValidation();
	}
	@Override
	public void setSTPBypassValidation(boolean stpBypassValidation) {
		blotterRequirement.setSTPBypassValidation(stpBypassValidation);
	}

	@Override
	public String getAcctLongname() {
		return blotterRequirement.getAcctLongname();
	}
	@Override
	public void setAcctLongname(String acctLongname) {
		blotterRequirement.setAcctLongname(acctLongname);
	}
	@Override
	public String getIntAcctLongname() {
		return blotterRequirement.getIntAcctLongname();
	}
	@Override
	public void setIntAcctLongname(String intAcctLongname) {
		blotterRequirement.setIntAcctLongname(intAcctLongname);
	}

	@Override
	public String getProviderMnemonicForAcct() {
		return blotterRequirement.getProviderMnemonicForAcct();
	}

	@Override
	public void setProviderMnemonicForAcct(String provMnemonicForAcct) {
		blotterRequirement.setProviderMnemonicForAcct(provMnemonicForAcct);
	}

	/**
	 * Entries live in the delegate's store, so a value set here can be read through getValue on
	 * the delegate and on any other wrapper around the same delegate.
	 */
	@Override
	public void setValue(String key, Object value) {
		blotterRequirement.setValue(key,value);
	}

	@Override
	public Object getValue(String key) {
		return blotterRequirement.getValue(key);
	}

	@Override
	public void removeValue(String key) {
		blotterRequirement.removeValue(key);
	}
	/**
	 * The raw Map from the delegate is passed through unchanged.
	 */
	@Override
	public Map getAllValues(){
		return this.blotterRequirement.getAllValues();
	}

}

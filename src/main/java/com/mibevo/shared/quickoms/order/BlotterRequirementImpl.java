/*
 * Holds one blotter requirement as a mutable bean, with named fields for identifiers, currency
 * pair, amounts, rates, accounts and their internal counterparts. A string-keyed map sits beside
 * those fields and backs the timestamps, contra amount, account long names, STP flags and STP
 * upload errors, as well as any extra entry stored through setValue. Callers fill the object
 * through setters, then move it with writeExternal and readExternal, which must stream the same
 * fields in the same order, or render it as text with toString and toXML. equals and hashCode
 * cover most named fields plus the create and modify timestamps, but no other map entries.
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.shared.quickoms.OMSError;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Because the class is Externalizable, its serialized form is exactly what writeExternal writes,
 * and the public no-arg constructor must stay so that readExternal has an instance to fill.
 */
public class BlotterRequirementImpl implements BlotterRequirement, Externalizable, Cloneable {

    /**
     * Used only by the static block below, which writes the version string once when the class is
     * initialised.
     */
    private static Logger LOGGER = Logger.getLogger(BlotterRequirementImpl.class.getName());

    /**
     * Only logged at class initialisation; it takes no part in serialization, equality or
     * rendering.
     */
    private static final String VERSION = "$Id: BlotterRequirementImpl.java 11178 2012-03-08 18:35:00Z jdoe $";
    /**
     * Still checked against the class descriptor in the stream, but the field layout inside comes
     * from writeExternal, so changing that layout breaks the reading of streams written with the
     * old layout even when this number stays the same.
     */
    private static final long serialVersionUID = -6489443673321686702L;

    static {
        // Runs once per class loader, before the first instance is built, so the version line
        // appears in the log once rather than once per object.
        LOGGER.info(VERSION);
    }


    /**
     * Primary identifier, read and written through getIdKey and setIdKey; it is the first named
     * field streamed after the map and the first term of hashCode.
     */
    private String key;
    /**
     * Exposed as getParentIdKey and setParentIdKey; it is only stored, copied and compared here
     * and never resolved against another object.
     */
    private String parentKey;
    private String custOrderId;
    private String custRequirementId;
    private String guiRequirementId;
    private String ccyPair;
    private String valueDate;
    private String internalAccount;
    private BuySell buySell;
    private String dealtCcy;
    /**
     * Kept as text rather than a number, so equals compares characters: "1000" and "1000.00" count
     * as different amounts.
     */
    private String amount;
    private String winningBank;
    /**
     * A new object starts as PRE_TRADE, but readExternal overwrites this with whatever was
     * streamed, including null.
     */
    private AllocationType allocationType = AllocationType.PRE_TRADE;
    private String externalAccount;
    private String accountGroup;
    /**
     * Stored by reference, since the setter and getter neither copy nor check the array. equals
     * compares it element by element with Arrays.equals, while hashCode leaves it out.
     */
    private String[] banks;
    private String mt304;
    /**
     * Defaults to true for new objects and is streamed as a primitive boolean, so it can never be
     * null after readExternal.
     */
    private boolean ssiFlag = true;
    /**
     * The spot, forward-point and all-in rates are held as strings, as are their sendDetails and
     * internal variants below, and no arithmetic ties them together in this class.
     */
    private String spotRate;
    private String fwdPoints;
    private String allInRate;
    private String linkedDealRef;
    private String sendDetailsSpotRate;
    private String sendDetailsFwdPoints;
    private String sendDetailsAllInRate;
    private String remarks;
    private String sourceID;
    /**
     * Each element renders its own XML fragment in toXML; equals compares the arrays element by
     * element and hashCode ignores them.
     */
    private BlotterUDF[] udfs;
    private String indicativeRate;
    /**
     * The only field held as a Date. toString and toXML print it through Date.toString, so the
     * text depends on the default time zone of the JVM.
     */
    private Date tradeDate;
    private String username;
    /**
     * The internal fields from here to internalWinningBank are streamed, compared in equals,
     * hashed and printed just like their customer-facing counterparts.
     */
    private String internalOrderID;
    private String internalSpotRate;
    private String internalFwdPoints;
    private String internalAllInRate;
    private String internalUser;
    private String internalCustomerOrderID;
    private String internalCustomerRequirementID;
    private String internalMibevoOrderID;
    private String internalWinningBank;

    /**
     * This field and internalRiskAmount are not written by writeExternal, not read by readExternal
     * and not used by equals or hashCode, so after deserialization both are null; only toString
     * and toXML show them.
     */
    private String internalContraAmount;

    private String internalRiskAmount;


    /**
     * Streamed last by both writeExternal and readExternal, so any new streamed field must be
     * added after it in both methods to keep the two in step.
     */
    private String linkedallocationID;

    private String ownerID;

    private String modifierID;
    /**
     * The fixing date is kept as a string, unlike tradeDate, so it is printed and compared exactly
     * as it was set.
     */
    private String fixingdate;

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public String getModifierID() {
        return modifierID;
    }

    public void setModifierID(String modifierID) {
        this.modifierID = modifierID;
    }


    // additional parameter values
    protected Map values = new HashMap();

    /**
     * Needed by Externalizable, since deserialization builds the object with this constructor and
     * then calls readExternal. It leaves key null, the map empty and the defaults of
     * allocationType and ssiFlag in place.
     */
    public BlotterRequirementImpl() {

    }


    public String getGuiRequirementId() {
        return guiRequirementId;
    }

    public void setGuiRequirementId(String guiRequirementId) {
        this.guiRequirementId = guiRequirementId;
    }


    /**
     * Sets only the key; every other field keeps its default until a setter or readExternal fills
     * it.
     */
    public BlotterRequirementImpl(String key) {
        this.key = key;
    }

    public String getIdKey() {
        return key;
    }

    public void setIdKey(String key) {
        this.key = key;
    }

    public String getParentIdKey() {
        return parentKey;
    }

    public void setParentIdKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public String getInternalAccount() {
        return internalAccount;
    }

    public void setInternalAccount(String internalAccount) {
        this.internalAccount = internalAccount;
    }


    public String getCustOrderId() {
        return custOrderId;
    }

    public void setCustOrderId(String custOrderId) {
        this.custOrderId = custOrderId;
    }

    public String getCustRequirementId() {
        return custRequirementId;
    }

    public void setCustRequirementId(String custRequirementId) {
        this.custRequirementId = custRequirementId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWinningBank() {
        return winningBank;
    }

    public void setWinningBank(String bank) {
        this.winningBank = bank;
    }

    public BuySell getBuySell() {
        return buySell;
    }

    public void setBuySell(BuySell buySell) {
        this.buySell = buySell;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }


    public String getDealtCcy() {
        return dealtCcy;
    }

    public void setDealtCcy(String dealtCcy) {
        this.dealtCcy = dealtCcy;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }


    public String getAccountGroup() {
        return accountGroup;
    }

    public void setAccountGroup(String accountGroup) {
        this.accountGroup = accountGroup;
    }

    public String getAllInRate() {
        return allInRate;
    }

    public void setAllInRate(String allInRate) {
        this.allInRate = allInRate;
    }

    public AllocationType getAllocationType() {
        return allocationType;
    }

    public void setAllocationType(AllocationType allocationType) {
        this.allocationType = allocationType;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object and anything sharing
     * the array, such as a clone.
     */
    public String[] getBanks() {
        return banks;
    }

    /**
     * Keeps the caller's array without copying, so later changes the caller makes to that array
     * show up here.
     */
    public void setBanks(String[] banks) {
        this.banks = banks;
    }

    public String getExternalAccount() {
        return externalAccount;
    }

    public void setExternalAccount(String externalAccount) {
        this.externalAccount = externalAccount;
    }

    public String getFwdPoints() {
        return fwdPoints;
    }

    public void setFwdPoints(String fwdPoints) {
        this.fwdPoints = fwdPoints;
    }

    public String getLinkedDealRef() {
        return linkedDealRef;
    }

    public void setLinkedDealRef(String linkedDealRef) {
        this.linkedDealRef = linkedDealRef;
    }

    public String getMt304() {
        return mt304;
    }

    public void setMt304(String mt304) {
        this.mt304 = mt304;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSendDetailsAllInRate() {
        return sendDetailsAllInRate;
    }

    public void setSendDetailsAllInRate(String sendDetailsAllInRate) {
        this.sendDetailsAllInRate = sendDetailsAllInRate;
    }

    public String getSendDetailsFwdPoints() {
        return sendDetailsFwdPoints;
    }

    public void setSendDetailsFwdPoints(String sendDetailsFwdPoints) {
        this.sendDetailsFwdPoints = sendDetailsFwdPoints;
    }

    public String getSendDetailsSpotRate() {
        return sendDetailsSpotRate;
    }

    public void setSendDetailsSpotRate(String sendDetailsSpotRate) {
        this.sendDetailsSpotRate = sendDetailsSpotRate;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getSpotRate() {
        return spotRate;
    }

    public void setSpotRate(String spotRate) {
        this.spotRate = spotRate;
    }

    public boolean isSsiFlag() {
        return ssiFlag;
    }

    public void setSsiFlag(boolean ssiFlag) {
        this.ssiFlag = ssiFlag;
    }

    /**
     * Returns the live array, as getBanks does, so elements replaced through it change this
     * object's XML output and equality.
     */
    public BlotterUDF[] getUdfs() {
        return udfs;
    }

    public void setUdfs(BlotterUDF[] udfs) {
        this.udfs = udfs;
    }

    public String getIndicativeRate() {
        return indicativeRate;
    }

    public void setIndicativeRate(String indicativeRate) {
        this.indicativeRate = indicativeRate;
    }

    public Date getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(Date tradeDate) {
        this.tradeDate = tradeDate;
    }


    public void setUsername(String username) {
        this.username = username;
    }


    public String getUsername() {
        return this.username;
    }


    public void setInternalOrderID(String internalOrderID) {
        this.internalOrderID = internalOrderID;
    }


    public String getInternalOrderID() {
        return this.internalOrderID;
    }


    public void setInternalSpotRate(String internalSpotRate) {
        this.internalSpotRate = internalSpotRate;
    }

    public String getInternalSpotRate() {
        return this.internalSpotRate;

    }

    public void setInternalFwdPoints(String internalFwdPoints) {
        this.internalFwdPoints = internalFwdPoints;
    }


    public String getInternalFwdPoints() {
        return this.internalFwdPoints;

    }

    public String getInternalAllInRate() {
        return internalAllInRate;
    }

    public void setInternalAllInRate(String internalAllInRate) {
        this.internalAllInRate = internalAllInRate;
    }


    public String getInternalUser() {
        return this.internalUser;

    }


    public void setInternalUser(String internalUser) {
        this.internalUser = internalUser;

    }


    public String getInternalCustomerOrderID() {
        return this.internalCustomerOrderID;
    }


    public void setInternalCustomerOrderID(String internalCustomerOrderID) {
        this.internalCustomerOrderID = internalCustomerOrderID;
    }


    public String getInternalCustomerRequirementID() {
        return this.internalCustomerRequirementID;
    }


    public void setInternalCustomerRequirementID(String internalCustomerRequirementID) {
        this.internalCustomerRequirementID = internalCustomerRequirementID;
    }


    public void setFixingdate(String fixingdate) {
        this.fixingdate = fixingdate;
    }


    public String getFixingdate() {
        return this.fixingdate;
    }


    public String getInternalMibevoOrderID() {
        return internalMibevoOrderID;
    }


    public void setInternalMibevoOrderID(String internalMibevoOrderID) {
        this.internalMibevoOrderID = internalMibevoOrderID;
    }


    public String getInternalWinningBank() {
        return internalWinningBank;
    }


    public void setInternalWinningBank(String internalWinningBank) {
        this.internalWinningBank = internalWinningBank;
    }


    public String getLinkedallocationID() {
        return linkedallocationID;
    }

    public void setLinkedallocationID(String linkedallocationID) {
        this.linkedallocationID = linkedallocationID;
    }

    /**
     * Read from the map under MODIFY_TIMESTAMP, so setValue with that name changes it too; a
     * non-String stored there makes this cast throw ClassCastException.
     */
    public String getModifyDate() {
        return (String) values.get("MODIFY_TIMESTAMP");
    }

    public void setModifyDate(String modifyDate) {
        values.put("MODIFY_TIMESTAMP", modifyDate);
    }

    /**
     * Stored under its own key, separate from the string timestamp, so setting one does not update
     * the other. This one takes no part in equals or hashCode and appears in toXML only through
     * the map loop.
     */
    public Date getModifyDateObj() {
        return (Date) values.get("MODIFY_DATEOBJ");
    }

    public void setModifyDateObj(Date modifyDate) {
        values.put("MODIFY_DATEOBJ", modifyDate);
    }


    /**
     * Map-backed like the modify timestamp. With it, it is one of the only two map entries that
     * equals and hashCode take into account.
     */
    public String getCreateDate() {
        return (String) values.get("CREATE_TIMESTAMP");

    }

    public void setCreateDate(String createDate) {
        values.put("CREATE_TIMESTAMP", createDate);
    }

    /**
     * Map-backed under CONTRA_AMT, unlike internalContraAmount, which is a plain field. So this
     * value travels with the map in serialization, while the internal one is not streamed.
     */
    public String getContraAmount() {
        return (String) values.get("CONTRA_AMT");
    }


    public void setContraAmount(String contraAmount) {
        values.put("CONTRA_AMT", contraAmount);

    }

    /**
     * Returns null, not FALSE, when the flag was never set, so callers that unbox the result must
     * first check for null.
     */
    public Boolean isStpDealDirectionFlipped() {
        return (Boolean) values.get("STP_DEAL_DIRECTION_FLIPPED");
    }

    public void setStpDealDirectionFlipped(boolean isStpDealDirectionFlipped) {
        // Boxes the primitive so it can live in the untyped map; any later read through
        // isStpDealDirectionFlipped gets this Boolean back.
        values.put("STP_DEAL_DIRECTION_FLIPPED", new Boolean(isStpDealDirectionFlipped));
    }

    public String getInternalContraAmount() {
        return this.internalContraAmount;

    }

    public void setInternalContraAmount(String contraAmount) {
        this.internalContraAmount = contraAmount;
    }


    public String getInternalRiskAmount() {
        return this.internalRiskAmount;
    }


    public void setInternalRiskAmount(String riskAmount) {
        this.internalRiskAmount = riskAmount;
    }


    /**
     * Unlike isStpDealDirectionFlipped, this maps an absent entry to FALSE, so callers always get
     * a non-null Boolean.
     */
    public Boolean isAllocationInvalid() {
        if (values.get("INVALID_ALLOCATION") != null)
            return (Boolean) values.get("INVALID_ALLOCATION");
        return Boolean.FALSE;
    }

    public void setAllocationInvalid(boolean isAllocationInvalid) {
        values.put("INVALID_ALLOCATION", new Boolean(isAllocationInvalid));
    }


    /**
     * Unchecked cast of whatever was stored under STP_UPLOAD_ERRORS. It returns null when nothing
     * was set, and the map returned is the one the caller supplied, not a copy.
     */
    public Map<Integer, List<OMSError>> getSTPUploadErrors() {
        return (Map<Integer, List<OMSError>>) values.get("STP_UPLOAD_ERRORS");
    }

    public void setSTPUploadErrors(Map<Integer, List<OMSError>> errors) {
        values.put("STP_UPLOAD_ERRORS", errors);
    }


    /**
     * The primitive return unboxes the stored Boolean, and an absent entry yields false; a
     * non-Boolean stored under this name makes the cast throw.
     */
    public boolean isSTPBypassValidation() {
        if (values.get("STPBypassValidation") != null)
            return (Boolean) values.get("STPBypassValidation");
        return Boolean.FALSE;
    }

    /**
     * Uses a mixed-case key, unlike the upper-case keys of the other flags, so a setValue call
     * meant to reach this flag must use exactly this spelling.
     */
    public void setSTPBypassValidation(boolean stpBypassValidation) {
        values.put("STPBypassValidation", new Boolean(stpBypassValidation));
    }

    /**
     * Flattens every OMSError across all lists in the upload-error map into one string of
     * major:minor pairs joined by commas. The order follows the map's own iteration order. An
     * absent or empty map gives an empty string.
     */
    private String printSTPUploadErrors() {
        StringBuilder bldr = new StringBuilder();
        Map<Integer, List<OMSError>> errors = getSTPUploadErrors();
        if (errors != null && errors.size() > 0) {
            Collection<List<OMSError>> errLists = errors.values();
            if (errLists != null && errLists.size() > 0) {
                for (List<OMSError> errList : errLists) {
                    for (OMSError err : errList) {
                        bldr.append(err.getMajorCode());
                        bldr.append(":");
                        bldr.append(err.getMinorCode());
                        bldr.append(",");
                    }

                }
            }
        }

        // Drops the trailing comma left by the loop. For errors (1,2) and (3,4) the builder holds
        // "1:2,3:4," and this trims it to "1:2,3:4"; an empty builder is left alone.
        if (bldr.length() > 1)
            bldr.setLength(bldr.length() - 1);

        return bldr.toString();
    }

    /**
     * Backed by the ACCT_LONGNAME map entry, so it is serialized as part of the map rather than as
     * a named field.
     */
    public String getAcctLongname() {
        return (String) values.get("ACCT_LONGNAME");
    }

    public void setAcctLongname(String acctLongname) {
        values.put("ACCT_LONGNAME", acctLongname);
    }

    /**
     * Stored under INT_ACCT_LONGNAME and, like the external long name, shown in toString and toXML
     * but ignored by equals and hashCode.
     */
    public String getIntAcctLongname() {
        return (String) values.get("INT_ACCT_LONGNAME");
    }

    public void setIntAcctLongname(String intAcctLongname) {
        values.put("INT_ACCT_LONGNAME", intAcctLongname);
    }

    /**
     * Map-backed under PROV_MNEMONIC_FOR_ACCT; absent entries read as null and print as the text
     * "null".
     */
    public String getProviderMnemonicForAcct() {
        return (String) values.get("PROV_MNEMONIC_FOR_ACCT");

    }

    public void setProviderMnemonicForAcct(String provMnemonicForAcct) {
        values.put("PROV_MNEMONIC_FOR_ACCT", provMnemonicForAcct);

    }

    /**
     * Writes into the same map as the typed map-backed accessors, so a name such as CONTRA_AMT
     * here replaces the value that getContraAmount returns. Every name also becomes an element
     * name in the toXML output.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    /**
     * Removing a name used by a typed accessor makes that accessor return null, or FALSE and false
     * for the two flags that default.
     */
    public void removeValue(String name) {
        values.remove(name);
    }

    /**
     * Returns the raw stored object with no cast, and null for both an absent name and a name
     * stored with a null value.
     */
    public Object getValue(String name) {
        return values.get(name);
    }


    /**
     * Reads fields in exactly the order writeExternal writes them. Reading one out of place makes
     * the later casts fail or shift values into the wrong fields. The map is replaced outright by
     * the streamed one, so entries set before this call are lost.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();
        key = (String) in.readObject();
        parentKey = (String) in.readObject();
        custOrderId = (String) in.readObject();
        custRequirementId = (String) in.readObject();
        guiRequirementId = (String) in.readObject();
        ccyPair = (String) in.readObject();
        valueDate = (String) in.readObject();
        internalAccount = (String) in.readObject();
        buySell = (BuySell) in.readObject();
        dealtCcy = (String) in.readObject();
        amount = (String) in.readObject();
        winningBank = (String) in.readObject();
        allocationType = (AllocationType) in.readObject();
        externalAccount = (String) in.readObject();
        accountGroup = (String) in.readObject();
        banks = (String[]) in.readObject();
        mt304 = (String) in.readObject();
        // Read as a primitive at the same position where writeExternal calls writeBoolean; using
        // readObject here would misread the stream.
        ssiFlag = in.readBoolean();
        spotRate = (String) in.readObject();
        fwdPoints = (String) in.readObject();
        allInRate = (String) in.readObject();
        linkedDealRef = (String) in.readObject();
        sendDetailsSpotRate = (String) in.readObject();
        sendDetailsFwdPoints = (String) in.readObject();
        sendDetailsAllInRate = (String) in.readObject();
        remarks = (String) in.readObject();
        sourceID = (String) in.readObject();
        udfs = (BlotterUDF[]) in.readObject();
        indicativeRate = (String) in.readObject();
        tradeDate = (Date) in.readObject();
        this.username = (String) in.readObject();
        this.ownerID = (String) in.readObject();
        this.modifierID = (String) in.readObject();
        this.internalOrderID = (String) in.readObject();
        this.internalSpotRate = (String) in.readObject();
        this.internalFwdPoints = (String) in.readObject();
        this.internalAllInRate = (String) in.readObject();
        this.internalUser = (String) in.readObject();
        this.internalCustomerOrderID = (String) in.readObject();
        this.internalCustomerRequirementID = (String) in.readObject();
        this.fixingdate = (String) in.readObject();
        this.internalMibevoOrderID = (String) in.readObject();
        this.internalWinningBank = (String) in.readObject();
        this.linkedallocationID = (String) in.readObject();

    }


    /**
     * Writes the map first and then each named field in a fixed order that readExternal mirrors.
     * Every value in the map and every udf must itself be serializable, or writeObject throws
     * NotSerializableException.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(key);
        out.writeObject(parentKey);
        out.writeObject(custOrderId);
        out.writeObject(custRequirementId);
        out.writeObject(guiRequirementId);
        out.writeObject(ccyPair);
        out.writeObject(valueDate);
        out.writeObject(internalAccount);
        out.writeObject(buySell);
        out.writeObject(dealtCcy);
        out.writeObject(amount);
        out.writeObject(winningBank);
        out.writeObject(allocationType);
        out.writeObject(externalAccount);
        out.writeObject(accountGroup);
        out.writeObject(banks);
        out.writeObject(mt304);
        // The only primitive in the stream, written between mt304 and spotRate; readExternal must
        // read it at the same point.
        out.writeBoolean(ssiFlag);
        out.writeObject(spotRate);
        out.writeObject(fwdPoints);
        out.writeObject(allInRate);
        out.writeObject(linkedDealRef);
        out.writeObject(sendDetailsSpotRate);
        out.writeObject(sendDetailsFwdPoints);
        out.writeObject(sendDetailsAllInRate);
        out.writeObject(remarks);
        out.writeObject(sourceID);
        out.writeObject(udfs);
        out.writeObject(indicativeRate);
        out.writeObject(tradeDate);
        out.writeObject(username);
        out.writeObject(ownerID);
        out.writeObject(modifierID);
        out.writeObject(internalOrderID);
        out.writeObject(internalSpotRate);
        out.writeObject(internalFwdPoints);
        out.writeObject(internalAllInRate);
        out.writeObject(internalUser);
        out.writeObject(internalCustomerOrderID);
        out.writeObject(internalCustomerRequirementID);
        out.writeObject(fixingdate);
        out.writeObject(internalMibevoOrderID);
        out.writeObject(internalWinningBank);
        out.writeObject(linkedallocationID);
    }


    /**
     * Builds a single-line dump of the named fields, followed by the map-backed values and the
     * flattened STP upload error codes. Nulls print as the text "null", and the STP flags and the
     * Date-typed modify timestamp are not included.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer(256);
        sb.append("BlotterRequirementImpl{");
        sb.append("key='").append(key).append("'");
        sb.append(", parentKey='").append(parentKey).append("'");
        sb.append(", custOrderId='").append(custOrderId).append("'");
        sb.append(", custRequirementId='").append(custRequirementId).append("'");
        sb.append(", guitRequirementId='").append(guiRequirementId).append("'");
        sb.append(", ccyPair='").append(ccyPair).append("'");
        sb.append(", valueDate='").append(valueDate).append("'");
        sb.append(", internalAccount='").append(internalAccount).append("'");
        sb.append(", buySell=").append(buySell);
        sb.append(", dealtCcy='").append(dealtCcy).append("'");
        sb.append(", amount='").append(amount).append("'");
        sb.append(", winningBank='").append(winningBank).append("'");
        sb.append(", allocationType=").append(allocationType);
        sb.append(", externalAccount='").append(externalAccount).append("'");
        sb.append(", accountGroup='").append(accountGroup).append("'");
        // The array is wrapped in a list so that its elements print, for example [A, B], instead
        // of the array's identity string.
        sb.append(", banks=").append(banks == null ? null : Arrays.asList(banks));
        sb.append(", mt304='").append(mt304).append("'");
        sb.append(", ssiFlag=").append(ssiFlag);
        sb.append(", spotRate='").append(spotRate).append("'");
        sb.append(", fwdPoints='").append(fwdPoints).append("'");
        sb.append(", allInRate='").append(allInRate).append("'");
        sb.append(", linkedDealRef='").append(linkedDealRef).append("'");
        sb.append(", sendDetailsSpotRate='").append(sendDetailsSpotRate).append("'");
        sb.append(", sendDetailsFwdPoints='").append(sendDetailsFwdPoints).append("'");
        sb.append(", sendDetailsAllInRate='").append(sendDetailsAllInRate).append("'");
        sb.append(", remarks='").append(remarks).append("'");
        sb.append(", sourceID='").append(sourceID).append("'");
        sb.append(", udfs=").append(udfs == null ? null : Arrays.asList(udfs));
        sb.append(", indicativeRate='").append(indicativeRate).append("'");
        sb.append(", tradeDate=").append(tradeDate).append("'");
        sb.append(", username=").append(this.username);
        sb.append(", ownerID=").append(this.ownerID);
        sb.append(", modifierID=").append(this.modifierID);
        sb.append(", internalOrderID=").append(this.internalOrderID);
        sb.append(", internalSpotRate=").append(this.internalSpotRate);
        sb.append(", internalFwdPoints=").append(this.internalFwdPoints);
        sb.append(", internalAllInRate=").append(this.internalAllInRate);
        sb.append(", internalUser=").append(this.internalUser);
        sb.append(", internalCustomerOrderID=").append(this.internalCustomerOrderID);
        sb.append(", internalCustomerRequirementID=").append(this.internalCustomerRequirementID);
        sb.append(", fixingdate=").append(this.fixingdate);
        sb.append(", internalMibevoOrderID=").append(this.internalMibevoOrderID);
        sb.append(", internalWinningBank=").append(this.internalWinningBank);
        sb.append(", linkedallocationID=").append(this.linkedallocationID);
        sb.append(", create=").append(getCreateDate());
        sb.append(", modify=").append(getModifyDate());
        sb.append(", contraAmount=").append(getContraAmount());
        sb.append(", internalContraAmount=").append(getInternalContraAmount());
        sb.append(", internalRiskAmount=").append(getInternalRiskAmount());
        // Uses the same flattening as toXML, so with errors (1,2) and (3,4) this section reads
        // STPUploadErrorCodes=1:2,3:4.
        sb.append(", STPUploadErrorCodes=").append(printSTPUploadErrors());
        sb.append(", acctLongname=").append(getAcctLongname());
        sb.append(", intAcctLongname=").append(getIntAcctLongname());
        sb.append(", provMnemonicForAcct=").append(getProviderMnemonicForAcct());
        sb.append("}");
        return sb.toString();
    }


    /**
     * Values are appended with XML escaping, and null fields appear as the text "null". Each
     * udf supplies its own fragment, and null entries in the array are skipped.
     */
    public String toXML() {
        StringBuffer sb = new StringBuffer(256);
        sb.append("<BlotterRequirement>");
        sb.append("<key>").append(escapeXml(this.key)).append("</key>");
        sb.append("<parentKey>").append(escapeXml(parentKey)).append("</parentKey>");
        sb.append("<custOrderId>").append(escapeXml(custOrderId)).append("</custOrderId>");
        sb.append("<custRequirementId>").append(escapeXml(custRequirementId)).append("</custRequirementId>");
        sb.append("<guiRequirementId>").append(escapeXml(guiRequirementId)).append("</guiRequirementId>");
        sb.append("<ccyPair>").append(escapeXml(ccyPair)).append("</ccyPair>");
        sb.append("<valueDate>").append(escapeXml(valueDate)).append("</valueDate>");
        sb.append("<externalAccount>").append(escapeXml(externalAccount)).append("</externalAccount>");
        sb.append("<acctLongname>").append(escapeXml(getAcctLongname())).append("</acctLongname>");
        sb.append("<internalAccount>").append(escapeXml(internalAccount)).append("</internalAccount>");
        sb.append("<intAcctLongname>").append(escapeXml(getIntAcctLongname())).append("</intAcctLongname>");
        sb.append("<provMnemonicForAcct>").append(escapeXml(getProviderMnemonicForAcct())).append("</provMnemonicForAcct>");
        sb.append("<buySell>").append(escapeXml(buySell)).append("</buySell>");
        sb.append("<dealtCcy>").append(escapeXml(dealtCcy)).append("</dealtCcy>");
        sb.append("<amount>").append(escapeXml(amount)).append("</amount>");
        sb.append("<winningBank>").append(escapeXml(winningBank)).append("</winningBank>");
        sb.append("<allocationType>").append(escapeXml(allocationType)).append("</allocationType>");
        sb.append("<accountGroup>").append(escapeXml(accountGroup)).append("</accountGroup>");
        sb.append("<mt304>").append(escapeXml(mt304)).append("</mt304>");
        sb.append("<ssiFlag>").append(ssiFlag).append("</ssiFlag>");
        sb.append("<spotRate>").append(escapeXml(spotRate)).append("</spotRate>");
        sb.append("<fwdPoints>").append(escapeXml(fwdPoints)).append("</fwdPoints>");
        sb.append("<allInRate>").append(escapeXml(allInRate)).append("</allInRate>");
        sb.append("<linkedDealRef>").append(escapeXml(linkedDealRef)).append("</linkedDealRef>");
        sb.append("<sendDetailsSpotRate>").append(escapeXml(sendDetailsSpotRate)).append("</sendDetailsSpotRate>");
        sb.append("<sendDetailsFwdPoints>").append(escapeXml(sendDetailsFwdPoints)).append("</sendDetailsFwdPoints>");
        sb.append("<sendDetailsAllInRate>").append(escapeXml(sendDetailsAllInRate)).append("</sendDetailsAllInRate>");
        sb.append("<remarks>").append(escapeXml(remarks)).append("</remarks>");
        sb.append("<sourceID>").append(escapeXml(sourceID)).append("</sourceID>");
        sb.append("<indicativeRate>").append(escapeXml(indicativeRate)).append("</indicativeRate>");
        sb.append("<tradeDate>").append(escapeXml(tradeDate)).append("</tradeDate>");
        sb.append("<username>").append(escapeXml(this.username)).append("</username>");
        sb.append("<ownerID>").append(escapeXml(this.ownerID)).append("</ownerID>");
        sb.append("<modifierID>").append(escapeXml(this.modifierID)).append("</modifierID>");
        sb.append("<internalOrderID>").append(escapeXml(this.internalOrderID)).append("</internalOrderID>");
        sb.append("<internalSpotRate>").append(escapeXml(this.internalSpotRate)).append("</internalSpotRate>");
        sb.append("<internalFwdPoints>").append(escapeXml(this.internalFwdPoints)).append("</internalFwdPoints>");
        sb.append("<internalAllInRate>").append(escapeXml(this.internalAllInRate)).append("</internalAllInRate>");
        sb.append("<internalUser>").append(escapeXml(this.internalUser)).append("</internalUser>");
        sb.append("<internalCustomerOrderID>").append(escapeXml(this.internalCustomerOrderID)).append("</internalCustomerOrderID>");
        sb.append("<internalCustomerRequirementID>").append(escapeXml(this.internalCustomerRequirementID)).append("</internalCustomerRequirementID>");
        sb.append("<fixingdate>").append(escapeXml(this.fixingdate)).append("</fixingdate>");
        sb.append("<internalMibevoOrderID>").append(escapeXml(this.internalMibevoOrderID)).append("</internalMibevoOrderID>");
        sb.append("<internalWinningBank>").append(escapeXml(this.internalWinningBank)).append("</internalWinningBank>");
        sb.append("<linkedallocationID>").append(escapeXml(this.linkedallocationID)).append("</linkedallocationID>");
        sb.append("<create>").append(escapeXml(getCreateDate())).append("</create>");
        sb.append("<modify>").append(escapeXml(getModifyDate())).append("</modify>");
        sb.append("<contraAmount>").append(escapeXml(getContraAmount())).append("</contraAmount>");
        sb.append("<internalContraAmount>").append(escapeXml(getInternalContraAmount())).append("</internalContraAmount>");
        sb.append("<internalRiskAmount>").append(escapeXml(getInternalRiskAmount())).append("</internalRiskAmount>");
        // The bank list is rendered as list text before escaping, so banks A and B give <banks>[A,
        // B]</banks>, and a null array gives the text "null".
        sb.append("<banks>").append(escapeXml(banks == null ? null : Arrays.asList(banks))).append("</banks>");
        // The fragments are placed between banks and STPUploadErrorCodes in array order, without
        // any wrapping element.
        if (udfs != null && udfs.length > 0) {
            for (int i = 0; i < udfs.length; i++) {
                BlotterUDF udf = udfs[i];
                if (udf != null) {
                    sb.append(udf.toXML());
                }
            }

        }
        // The error codes go into the element unescaped; a code containing < or & would change the
        // XML structure.
        sb.append("<STPUploadErrorCodes>").append(printSTPUploadErrors()).append("</STPUploadErrorCodes>");

        // Emits each map entry as an element named after its key, in HashMap iteration order,
        // which is not stable across contents. Entries already written under their own element
        // names, such as ACCT_LONGNAME or CONTRA_AMT, appear a second time here under their map
        // key.
        if (values != null) {
            Iterator iterator = values.keySet().iterator();

            while (iterator.hasNext()) {
                Object key = iterator.next();

                sb.append("<").append(key).append(">").append(escapeXml(values.get(key))).append("</").append(key).append(">");
            }
        }
        sb.append("</BlotterRequirement>");
        return sb.toString();
    }

    /**
     * Converts any value with toString and replaces the five XML special characters with entities,
     * so "A&B<1>" becomes "A&amp;B&lt;1&gt;". A null value stays null, and the caller's append
     * then prints the text "null".
     */
    private static String escapeXml(Object value) {
        if (value == null) return null;
        String s = value.toString();
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }


    /**
     * Requires the exact same runtime class, so a subclass instance never equals a
     * BlotterRequirementImpl. Beyond the named fields, only the create and modify timestamps are
     * compared from the map; every other map entry, internalContraAmount and internalRiskAmount
     * are ignored.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BlotterRequirementImpl that = (BlotterRequirementImpl) o;

        if (ssiFlag != that.ssiFlag) return false;
        if (accountGroup != null ? !accountGroup.equals(that.accountGroup) : that.accountGroup != null) return false;
        if (allInRate != null ? !allInRate.equals(that.allInRate) : that.allInRate != null) return false;
        if (allocationType != null ? !allocationType.equals(that.allocationType) : that.allocationType != null)
            return false;
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        // Arrays.equals treats two null arrays as equal and otherwise compares length and each
        // element with equals, so the arrays need not be the same objects.
        if (!Arrays.equals(banks, that.banks)) return false;
        if (buySell != null ? !buySell.equals(that.buySell) : that.buySell != null) return false;
        if (ccyPair != null ? !ccyPair.equals(that.ccyPair) : that.ccyPair != null) return false;
        if (custOrderId != null ? !custOrderId.equals(that.custOrderId) : that.custOrderId != null) return false;
        if (custRequirementId != null ? !custRequirementId.equals(that.custRequirementId) : that.custRequirementId != null)
            return false;
        if (dealtCcy != null ? !dealtCcy.equals(that.dealtCcy) : that.dealtCcy != null) return false;
        if (externalAccount != null ? !externalAccount.equals(that.externalAccount) : that.externalAccount != null)
            return false;
        if (fwdPoints != null ? !fwdPoints.equals(that.fwdPoints) : that.fwdPoints != null) return false;
        if (guiRequirementId != null ? !guiRequirementId.equals(that.guiRequirementId) : that.guiRequirementId != null)
            return false;
        if (indicativeRate != null ? !indicativeRate.equals(that.indicativeRate) : that.indicativeRate != null)
            return false;
        if (internalAccount != null ? !internalAccount.equals(that.internalAccount) : that.internalAccount != null)
            return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (linkedDealRef != null ? !linkedDealRef.equals(that.linkedDealRef) : that.linkedDealRef != null)
            return false;
        if (mt304 != null ? !mt304.equals(that.mt304) : that.mt304 != null) return false;
        if (parentKey != null ? !parentKey.equals(that.parentKey) : that.parentKey != null) return false;
        if (remarks != null ? !remarks.equals(that.remarks) : that.remarks != null) return false;
        if (sendDetailsAllInRate != null ? !sendDetailsAllInRate.equals(that.sendDetailsAllInRate) : that.sendDetailsAllInRate != null)
            return false;
        if (sendDetailsFwdPoints != null ? !sendDetailsFwdPoints.equals(that.sendDetailsFwdPoints) : that.sendDetailsFwdPoints != null)
            return false;
        if (sendDetailsSpotRate != null ? !sendDetailsSpotRate.equals(that.sendDetailsSpotRate) : that.sendDetailsSpotRate != null)
            return false;
        if (sourceID != null ? !sourceID.equals(that.sourceID) : that.sourceID != null) return false;
        if (spotRate != null ? !spotRate.equals(that.spotRate) : that.spotRate != null) return false;
        if (tradeDate != null ? !tradeDate.equals(that.tradeDate) : that.tradeDate != null) return false;
        // Element comparison relies on BlotterUDF.equals; without an override there, only
        // identical udf instances match.
        if (!Arrays.equals(udfs, that.udfs)) return false;
        if (username != null ? !username.equals(that.username) : that.username != null) return false;
        if (ownerID != null ? !ownerID.equals(that.ownerID) : that.ownerID != null) return false;
        if (modifierID != null ? !modifierID.equals(that.modifierID) : that.modifierID != null) return false;
        if (internalOrderID != null ? !internalOrderID.equals(that.internalOrderID) : that.internalOrderID != null)
            return false;
        if (internalSpotRate != null ? !internalSpotRate.equals(that.internalSpotRate) : that.internalSpotRate != null)
            return false;
        if (internalFwdPoints != null ? !internalFwdPoints.equals(that.internalFwdPoints) : that.internalFwdPoints != null)
            return false;
        if (internalAllInRate != null ? !internalAllInRate.equals(that.internalAllInRate) : that.internalAllInRate != null)
            return false;
        if (internalUser != null ? !internalUser.equals(that.internalUser) : that.internalUser != null) return false;
        if (internalCustomerOrderID != null ? !internalCustomerOrderID.equals(that.internalCustomerOrderID) : that.internalCustomerOrderID != null)
            return false;
        if (internalCustomerRequirementID != null ? !internalCustomerRequirementID.equals(that.internalCustomerRequirementID) : that.internalCustomerRequirementID != null)
            return false;
        if (valueDate != null ? !valueDate.equals(that.valueDate) : that.valueDate != null) return false;
        if (winningBank != null ? !winningBank.equals(that.winningBank) : that.winningBank != null) return false;
        if (fixingdate != null ? !fixingdate.equals(that.fixingdate) : that.fixingdate != null) return false;
        if (internalMibevoOrderID != null ? !internalMibevoOrderID.equals(that.internalMibevoOrderID) : that.internalMibevoOrderID != null)
            return false;
        if (internalWinningBank != null ? !internalWinningBank.equals(that.internalWinningBank) : that.internalWinningBank != null)
            return false;
        if (linkedallocationID != null ? !linkedallocationID.equals(that.linkedallocationID) : that.linkedallocationID != null)
            return false;
        // The timestamps are read through the map-backed getters, so two objects with the same
        // named fields differ when one has a create or modify timestamp and the other does not.
        if (getCreateDate() != null ? !getCreateDate().equals(that.getCreateDate()) : that.getCreateDate() != null)
            return false;
        if (getModifyDate() != null ? !getModifyDate().equals(that.getModifyDate()) : that.getModifyDate() != null)
            return false;

        return true;
    }


    /**
     * Folds each field into the result with the multiplier 29, using 0 for nulls. banks and udfs
     * are left out even though equals compares them, which still gives equal objects equal hashes
     * because every hashed field is also one that equals compares.
     */
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 29 * result + (parentKey != null ? parentKey.hashCode() : 0);
        result = 29 * result + (custOrderId != null ? custOrderId.hashCode() : 0);
        result = 29 * result + (custRequirementId != null ? custRequirementId.hashCode() : 0);
        result = 29 * result + (guiRequirementId != null ? guiRequirementId.hashCode() : 0);
        result = 29 * result + (ccyPair != null ? ccyPair.hashCode() : 0);
        result = 29 * result + (valueDate != null ? valueDate.hashCode() : 0);
        result = 29 * result + (internalAccount != null ? internalAccount.hashCode() : 0);
        result = 29 * result + (buySell != null ? buySell.hashCode() : 0);
        result = 29 * result + (dealtCcy != null ? dealtCcy.hashCode() : 0);
        result = 29 * result + (amount != null ? amount.hashCode() : 0);
        result = 29 * result + (winningBank != null ? winningBank.hashCode() : 0);
        result = 29 * result + (allocationType != null ? allocationType.hashCode() : 0);
        result = 29 * result + (externalAccount != null ? externalAccount.hashCode() : 0);
        result = 29 * result + (accountGroup != null ? accountGroup.hashCode() : 0);
        result = 29 * result + (mt304 != null ? mt304.hashCode() : 0);
        // The boolean contributes 1 or 0, so with every other field null and key null, a new
        // object hashes according to this flag and allocationType alone.
        result = 29 * result + (ssiFlag ? 1 : 0);
        result = 29 * result + (spotRate != null ? spotRate.hashCode() : 0);
        result = 29 * result + (fwdPoints != null ? fwdPoints.hashCode() : 0);
        result = 29 * result + (allInRate != null ? allInRate.hashCode() : 0);
        result = 29 * result + (linkedDealRef != null ? linkedDealRef.hashCode() : 0);
        result = 29 * result + (sendDetailsSpotRate != null ? sendDetailsSpotRate.hashCode() : 0);
        result = 29 * result + (sendDetailsFwdPoints != null ? sendDetailsFwdPoints.hashCode() : 0);
        result = 29 * result + (sendDetailsAllInRate != null ? sendDetailsAllInRate.hashCode() : 0);
        result = 29 * result + (remarks != null ? remarks.hashCode() : 0);
        result = 29 * result + (sourceID != null ? sourceID.hashCode() : 0);
        result = 29 * result + (indicativeRate != null ? indicativeRate.hashCode() : 0);
        result = 29 * result + (tradeDate != null ? tradeDate.hashCode() : 0);
        result = 29 * result + (username != null ? username.hashCode() : 0);
        result = 29 * result + (ownerID != null ? ownerID.hashCode() : 0);
        result = 29 * result + (modifierID != null ? modifierID.hashCode() : 0);
        result = 29 * result + (internalOrderID != null ? internalOrderID.hashCode() : 0);
        result = 29 * result + (internalSpotRate != null ? internalSpotRate.hashCode() : 0);
        result = 29 * result + (internalFwdPoints != null ? internalFwdPoints.hashCode() : 0);
        result = 29 * result + (internalAllInRate != null ? internalAllInRate.hashCode() : 0);
        result = 29 * result + (internalUser != null ? internalUser.hashCode() : 0);
        result = 29 * result + (internalCustomerOrderID != null ? internalCustomerOrderID.hashCode() : 0);
        result = 29 * result + (internalCustomerRequirementID != null ? internalCustomerRequirementID.hashCode() : 0);
        result = 29 * result + (fixingdate != null ? fixingdate.hashCode() : 0);
        result = 29 * result + (internalMibevoOrderID != null ? internalMibevoOrderID.hashCode() : 0);
        result = 29 * result + (internalWinningBank != null ? internalWinningBank.hashCode() : 0);
        result = 29 * result + (linkedallocationID != null ? linkedallocationID.hashCode() : 0);
        // The map-backed timestamps are hashed as equals compares them; adding another map entry
        // to equals later would need a matching line here.
        result = 29 * result + (getCreateDate() != null ? getCreateDate().hashCode() : 0);
        result = 29 * result + (getModifyDate() != null ? getModifyDate().hashCode() : 0);
        return result;
    }


    /**
     * super.clone is a shallow copy, except that the clone gets its own copy of the values map. The
     * clone shares the banks and udfs arrays with the original, so changing an array element on one
     * object is visible through the other. CloneNotSupportedException cannot occur because the class
     * implements Cloneable, so the null return path is never taken in practice.
     */
    public BlotterRequirement clone() {
        BlotterRequirement br = null;

        try {
            // Object.clone copies every field reference, including the map; the next statement
            // swaps in a new HashMap so that setValue on the clone does not affect the original.
            br = (BlotterRequirement) super.clone();
            ((BlotterRequirementImpl) br).values = values == null ? null : new HashMap(values);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return br;
    }


    /**
     * Returns the live map, not a copy, so puts and removes through it act directly on this
     * object's map-backed values and its toXML output.
     */
    public Map getAllValues() {
        return values;
    }
}

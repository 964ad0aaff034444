/*
 * Holds one blotter order: a set of fixed fields (key, customer order id, status, type, lock
 * state, customer, lockedBy, external order id, fixing details), an ordered requirement list, and
 * a string-keyed map that backs the other properties such as trade id, batch id, trading user,
 * modify dates and entry time. The map-backed getters and setters use private string constants as
 * keys, so setValue and getValue with the same name reach the same entries. writeExternal and
 * readExternal stream the map and the fields in one fixed order. toString and toXML render the
 * order as text, and equals compares most fixed fields plus several map entries while hashCode
 * uses only the key.
 */
package com.mibevo.shared.quickoms.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements Externalizable, so serialization runs only through writeExternal/readExternal and
 * needs the public no-arg constructor.
 */
public class BlotterOrderImpl implements BlotterOrder,
		Externalizable {


	/**
	 * Shared logger; whether INFO is loggable also decides which form toXML builds.
	 */
	private static Logger LOGGER = Logger.getLogger(
			BlotterOrderImpl.class.getName());
	static {
			// Logs the source revision tag once, when the class is first initialized.
			LOGGER.info("$Id: BlotterOrderImpl.java 10969 2012-01-27 20:20:37Z devuser $");
	}
    /**
     * Required by Externalizable: readExternal runs after this and overwrites every field,
     * including the initial empty requirement list and UNLOCKED lock state.
     */
    public BlotterOrderImpl(){
    }

    /**
     * Sets only the key; everything else keeps its initial value (empty requirements, UNLOCKED,
     * empty map).
     */
    public BlotterOrderImpl(String key){
        this();
        this.key = key;
    }

    public String getIdKey() {
        return key;
    }

    public void setIdKey(String key) {
        this.key = key;
    }

    public String getCustOrderId() {
        return custOrderId;
    }

    public void setCustOrderId(String custOrderId) {
        this.custOrderId = custOrderId;
    }

    /**
     * The trade id lives in the values map under FXALLID rather than in a field, so it is
     * serialized as part of the map and shows up in the full toXML map dump.
     */
    public String getTradeId() {
        return (String) values.get(FXALLID);
    }

    public void setTradeId(String tradeId) {
        values.put(FXALLID, tradeId);

    }

    /**
     * Counts requirements only, not map entries or fields.
     */
    public int getSize(){
        return reqs.size();
    }

    public void clearRequirements(){
        reqs.clear();
    }

    public void addRequirement(BlotterRequirement requirement) {
        this.reqs.add(requirement);
    }

    /**
     * Inserts at index and shifts later requirements right; ArrayList throws
     * IndexOutOfBoundsException for index < 0 or index > size.
     */
    public void addRequirement(int index, BlotterRequirement requirement) {
        this.reqs.add(index, requirement);
    }

    /**
     * Replaces the requirement at index (0..size-1) and returns the one it replaced.
     */
    public BlotterRequirement setRequirement(int index, BlotterRequirement requirement) {
        BlotterRequirement oldReq = (BlotterRequirement) this.reqs.set(index, requirement);

        return oldReq;
    }

    public BlotterRequirement getRequirement(int index) {
        return (BlotterRequirement) this.reqs.get(index);
    }

    /**
     * Linear search: returns the first requirement whose getIdKey() equals the argument, or null
     * for a null argument or no match. Example: with requirements keyed "A", "B", "A", asking for
     * "A" returns the first one.
     */
    public BlotterRequirement getRequirement(Object requirementIdKey) {
        if (requirementIdKey == null) {
            return null;
        }
        for (Iterator iterator = this.reqs.iterator(); iterator.hasNext();) {
            BlotterRequirement req = (BlotterRequirement) iterator.next();
            if (requirementIdKey.equals(req.getIdKey())) {

               return req;
            }
        }

        return null;
    }

    /**
     * Returns the live list, so callers that modify it change this order's requirements directly.
     */
    public List getRequirements() {
        return reqs;
    }

    public BlotterRequirement removeRequirement(int index) {
        return (BlotterRequirement) this.reqs.remove(index);
    }

    /**
     * Removes the first element that equals the argument; does nothing if none does.
     */
    public void removeRequirement(BlotterRequirement requirement) {

        this.reqs.remove(requirement);
    }

    /**
     * Finds the first requirement with a matching id key and removes it through remove(Object),
     * returning it, or null when nothing matched or the removal reported false. Returning right
     * after the removal keeps the iterator from advancing over a list that has just changed, which
     * would throw ConcurrentModificationException.
     */
    public BlotterRequirement removeRequirement(Object requirementIdKey) {

        if (requirementIdKey == null) {
            return null;
        }
        for (Iterator iterator = this.reqs.iterator(); iterator.hasNext();) {
            BlotterRequirement req = (BlotterRequirement) iterator.next();
            if (requirementIdKey.equals(req.getIdKey())) {
                if (this.reqs.remove(req)) {
                    return req;
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    public void setStatus(DealStatus status) {
        this.status = status;
    }

    public DealStatus getStatus() {
        return status;
    }

    public void setType(DealType type) {
        this.type = type;
    }

    public DealType getType() {
        return type;
    }

    public void setLockState(LockState lockState) {
        this.lockState = lockState;
    }

    public LockState getLockState() {
        return lockState;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public BlotterFixingOrderDetails getFixingOrderDetails() {
        return this.fixingOrderDetails;
    }

    public void setFixingOrderDetails(BlotterFixingOrderDetails fixingOrderDetails) {
        this.fixingOrderDetails = fixingOrderDetails;
    }

    /**
     * An order counts as a fixing order exactly when fixing details are set; setting them back to
     * null makes it an ordinary order again.
     */
    public boolean isFixingOrder() {
        return this.fixingOrderDetails != null;
    }

    /**
     * Never returns null: an absent entry or a stored null reads as FALSE. A non-Boolean stored
     * under EXEC_ON_SPOT through setValue throws ClassCastException here.
     */
    public Boolean isExecOnSpot() {
        if (values.get(EXEC_ON_SPOT) != null) {
            return (Boolean) values.get(EXEC_ON_SPOT);
        }
        return Boolean.FALSE;
    }

    /**
     * Stores the value as given, including null, which isExecOnSpot then reports as FALSE.
     */
    public void execOnSpot(Boolean execOnSpot) {
        values.put(EXEC_ON_SPOT, execOnSpot);
    }

    public String getOriginalMibevoID() {
        return (String) values.get(ORIGINAL_FXALLID);
    }

    public void setOriginalMibevoID(String originalMibevoID) {
        values.put(ORIGINAL_FXALLID, originalMibevoID);
    }

    public void setModifierID(String modifierID) {
        values.put(MODIFIER_ID, modifierID);
    }

    public String getTradingUser() {
        return (String) values.get(TRADING_USER);
    }

    public void setTradingUser(String tradingUser) {
        values.put(TRADING_USER, tradingUser);
    }

    public String getOrderBatchID() {
        return (String) values.get(BATCH_ID);
    }

    public void setOrderBatchID(String orderBatchID) {
        values.put(BATCH_ID, orderBatchID);
    }

    public String getModifierID() {
        return (String) values.get(MODIFIER_ID);
    }

    /**
     * The modify date is kept twice, as a string under MODIFIED_DATE and as a Date under
     * MODIFIED_DATE_OBJECT; the two entries are independent and nothing here keeps them in step.
     */
    public void setModifyDate(String modifyDate) {
        values.put(MODIFIED_DATE, modifyDate);
    }

    public String getModifyDate() {
        return (String) values.get(MODIFIED_DATE);
    }

    public void setModifyDateObj(Date modifyDate) {
        values.put(MODIFIED_DATE_OBJECT, modifyDate);
    }

    public Date getModifyDateObj() {
        return (Date) values.get(MODIFIED_DATE_OBJECT);
    }

    public void setEntryTime(String entry) {
        values.put(ENTRY_TIME, entry);
    }

    public String getEntryTime() {
        return (String) values.get(ENTRY_TIME);
    }
    
    /**
     * The map holds the caller's set reference, so later changes to that set show through the
     * getter.
     */
    public void setMixedDealtConstituentOrderIds(Set<String> mixedDealtConstituentOrderIds) {
        values.put(MIXED_DEALT_IDS,mixedDealtConstituentOrderIds);
    }

    /**
     * Unchecked cast: throws ClassCastException if a non-Set was stored under this name through
     * setValue, and element types are never checked.
     */
    public Set<String> getMixedDealtConstituentOrderIds() {
        return (Set<String>) values.get(MIXED_DEALT_IDS);
    }

    /**
     * Reaches the same map as the typed accessors; each constant equals its own name, so
     * setValue("BATCH_ID", x) is what getOrderBatchID then returns.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }
    /**
     * Raw-typed and protected so subclasses can reach it; readExternal replaces it wholesale.
     */
    protected Map values = new HashMap();
    public Object getValue(String name) {
        return values.get(name);
    }

    /**
     * Constant for ENTRY_TIME
     */
    private static final String ENTRY_TIME = "ENTRY_TIME";
    /**
     * Constant for MODIFIED_DATE
     */
    private static final String MODIFIED_DATE = "MODIFIED_DATE";
    /**
     * Constant for MODIFIED_DATE_OBJECT
     */
    private static final String MODIFIED_DATE_OBJECT = "MODIFIED_DATE_OBJECT";
    /**
     * Constant for MODIFIER_ID
     */
    private static final String MODIFIER_ID = "MODIFIER_ID";
    /**
     * Constant for ORIGINAL_FXALLID
     */
    private static final String ORIGINAL_FXALLID = "ORIGINAL_FXALLID";
    /**
     * Constant for EXEC_ON_SPOT
     */
    private static final String EXEC_ON_SPOT = "EXEC_ON_SPOT";

    /** Constant for FXALLID */
    private static final String FXALLID = "FXALLID";

    /** Constant for MIXED_DEALT_IDS */
    private static final String MIXED_DEALT_IDS="MIXED_DEALT_IDS";

    /** Constant for BATCH_ID */
    private static final String BATCH_ID="BATCH_ID";
    /**
	 * Constant for TRADING_USER
	 */
	private static final String TRADING_USER = "TRADING_USER";

	/**
	 * Reads the eleven objects in exactly the order writeExternal writes them; changing one list
	 * without the other assigns values to the wrong fields or throws ClassCastException. Each
	 * field takes whatever was written, null included.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		values = (Map)in.readObject();
        key = (String)in.readObject();
        custOrderId = (String)in.readObject();
        reqs = (List)in.readObject();
        status = (DealStatus)in.readObject();
        type = (DealType) in.readObject();
        customer = (String)in.readObject();
        lockState = (LockState)in.readObject();
        lockedBy  = (String)in.readObject();
        externalOrderID = (String)in.readObject();
        fixingOrderDetails = (BlotterFixingOrderDetails) in.readObject();

	}

	/**
	 * Writes the map first and then the fields. A new map-backed property needs no change here,
	 * but a new field needs a matching line in both this method and readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(values);
        out.writeObject(key);
        out.writeObject(custOrderId);
        out.writeObject(reqs);
        out.writeObject(status);
        out.writeObject(type);
        out.writeObject(customer);
        out.writeObject(lockState);
        out.writeObject(lockedBy);
        out.writeObject(externalOrderID);
        out.writeObject(fixingOrderDetails);
	}


    public void setExternalOrderID(String externalOrderID) {
      this.externalOrderID = externalOrderID;
    }

    public String getExternalOrderID() {
      return externalOrderID;
    }

	private static final String VERSION = "$Id: BlotterOrderImpl.java 10969 2012-01-27 20:20:37Z devuser $";

    /**
     * Fixes the stream class id; keep it unchanged if streams written earlier must still be
     * readable.
     */
    private static final long serialVersionUID = 7070058111964319748L;

    private String key;

    private String custOrderId;

    /**
     * Order matters: index-based add, set, get and remove all address positions in this list.
     */
    private List reqs = new ArrayList();

    private DealStatus status;

    private DealType type;

    /**
     * New orders start UNLOCKED.
     */
    private LockState lockState = LockState.UNLOCKED;

    private String customer;

    private String lockedBy;

    private BlotterFixingOrderDetails fixingOrderDetails;
    
    private String externalOrderID;

    /**
     * True for null or for text that is only whitespace, since trim() then leaves nothing.
     */
    public static boolean isEmptyKey(String key) {
        return (key == null || key.trim().equals(""));
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Lists the fields and named map-backed properties, then the whole map again, so
        // map-backed values appear twice in the output.
        StringBuffer sb = new StringBuffer(128);
        sb.append("BlotterOrderImpl{");
        sb.append("key='").append(key).append("'");
        sb.append(", custOrderId='").append(custOrderId).append("'");
        sb.append(", tradeId='").append(getTradeId()).append("'");
        sb.append(", batchId='").append(getOrderBatchID()).append("'");
        sb.append(", tradingUser='").append(getTradingUser()).append("'");
        sb.append(", reqs='").append(reqs).append("'");
        sb.append(", status='").append(status).append("'");
        sb.append(", type='").append(type).append("'");
        sb.append(", lockState='").append(lockState).append("'");
        sb.append(", lockedBy='").append(lockedBy).append("'");
        sb.append(", externalOrderID='").append(externalOrderID).append("'");
        sb.append(", isExecOnSpot='").append(isExecOnSpot()).append("'");
        sb.append(", originalMibevoID='").append(getOriginalMibevoID()).append("'");
        sb.append(", mixedDealtConstituentOrderIds='").append(getMixedDealtConstituentOrderIds()).append("'");
        sb.append(", fixingOrderDetails='").append(fixingOrderDetails).append("'");
        sb.append(", modifierID='").append(getModifierID()).append("'");
        sb.append(", modifiedDate='").append(getModifyDate()).append("'");
        sb.append(", entryTime='").append(getEntryTime()).append("'");
        sb.append(", valuesMap= [ ").append(values.toString()).append(" ] ");
        sb.append("}");
        return sb.toString();
    }

    /**
     * @see com.mibevo.shared.quickoms.order.BlotterOrder#toXML()
     */
    public String toXML() {
        // When INFO is loggable the XML is full, with each requirement's own XML and one element
        // per map entry; otherwise it is compact, giving only the requirement count and no map
        // dump.
        if (LOGGER.isLoggable(Level.INFO)) {
            StringBuffer sb = new StringBuffer(1024);
            sb.append("<BlotterOrder>");
            sb.append("<key>").append(this.key).append("</key>");
            sb.append("<custOrderId>").append(this.custOrderId).append("</custOrderId>");
            sb.append("<batchId>").append(this.getOrderBatchID()).append("</batchId>");
            sb.append("<TradingUser>").append(this.getTradingUser()).append("</TradingUser>");
            sb.append("<status>").append(this.status).append("</status>");
            sb.append("<type>").append(this.type).append("</type>");
            sb.append("<lockState>").append(this.lockState).append("</lockState>");
            sb.append("<lockedBy>").append(this.lockedBy).append("</lockedBy>");
            sb.append("<customer>").append(this.customer).append("</customer>");
            sb.append("<externalOrderID>").append(this.externalOrderID).append("</externalOrderID>");
            sb.append("<isExecOnSpot>").append(this.isExecOnSpot()).append("</isExecOnSpot>");
            // AUTOEXEC is read from the map by name; when it was never set, StringBuffer writes
            // the text null.
            sb.append("<isAutoExec>").append(this.getValue("AUTOEXEC")).append("</isAutoExec>");
            sb.append("<originalMibevoID>").append(this.getOriginalMibevoID()).append("</originalMibevoID>");
            sb.append("<mixedDealtConstituentOrderIds>").append(this.getMixedDealtConstituentOrderIds()).append("</mixedDealtConstituentOrderIds>");
            if (this.fixingOrderDetails != null) {
                sb.append("<FixingOrderDetails>").append(this.fixingOrderDetails.toXML()).append("</FixingOrderDetails>");
            }
            if (this.reqs != null && this.reqs.size() > 0) {
            	sb.append("<reqs>");
            	for (int i = 0; i < this.reqs.size(); i++) {
            		BlotterRequirement blotterRequirement = (BlotterRequirement) this.reqs.get(i);
            		sb.append(blotterRequirement.toXML());
            	}
            	sb.append("</reqs>");
            }
            // Each element name is the map key's string form and its content is the value's string
            // form, so map-backed properties such as the trade id appear here too.
            if (this.values != null) {
                    for(Iterator iterator = values.keySet().iterator();iterator.hasNext();) {
                    	Object key = iterator.next();
                    	sb.append("<").append(key).append(">").append(this.values.get(key)).append("</").append(key).append(">");
                    }
                }
            sb.append("<modifierID>").append(this.getModifierID()).append("</modifierID>");
            sb.append("<modifyDate>").append(this.getModifyDate()).append("</modifyDate>");
            sb.append("<entryTime>").append(this.getEntryTime()).append("</entryTime>");
            sb.append("</BlotterOrder>");

            return sb.toString();
        } else {
            StringBuffer sb = new StringBuffer(256);
            sb.append("<BlotterOrder>");
            sb.append("<key>").append(this.key).append("</key>");
            sb.append("<custOrderId>").append(this.custOrderId).append("</custOrderId>");
            // The trade id is written explicitly here because the compact form has no map dump to
            // carry it.
            sb.append("<tradeId>").append(this.getTradeId()).append("</tradeId>");
            sb.append("<batchId>").append(this.getOrderBatchID()).append("</batchId>");
            sb.append("<TradingUser>").append(this.getTradingUser()).append("</TradingUser>");
            sb.append("<status>").append(this.status).append("</status>");
            sb.append("<type>").append(this.type).append("</type>");
            sb.append("<lockState>").append(this.lockState).append("</lockState>");
            sb.append("<lockedBy>").append(this.lockedBy).append("</lockedBy>");
            sb.append("<customer>").append(this.customer).append("</customer>");
            sb.append("<externalOrderID>").append(this.externalOrderID).append("</externalOrderID>");
            sb.append("<isExecOnSpot>").append(this.isExecOnSpot()).append("</isExecOnSpot>");
            sb.append("<originalMibevoID>").append(this.getOriginalMibevoID()).append("</originalMibevoID>");
            sb.append("<mixedDealtConstituentOrderIds>").append(this.getMixedDealtConstituentOrderIds()).append("</mixedDealtConstituentOrderIds>");
            if (this.fixingOrderDetails != null) {
                sb.append("<FixingOrderDetails>").append(this.fixingOrderDetails.toXML()).append("</FixingOrderDetails>");
            }
            sb.append("<reqs>");
            // Only the count, e.g. <reqs>2</reqs> for two requirements.
            sb.append(reqs.size());
            sb.append("</reqs>");
            sb.append("<modifierID>").append(this.getModifierID()).append("</modifierID>");
            sb.append("<modifyDate>").append(this.getModifyDate()).append("</modifyDate>");
            sb.append("<entryTime>").append(this.getEntryTime()).append("</entryTime>");
            sb.append("</BlotterOrder>");

            return sb.toString();

        }
    }

    /**
     * Compares the fixed fields plus trade id, original id, batch id, mixed-dealt ids and
     * exec-on-spot from the map. lockedBy, trading user, modifier, dates and other map entries are
     * not compared, so orders that differ only in those are equal. The instanceof check also
     * admits subclasses.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BlotterOrderImpl)) return false;
        BlotterOrderImpl that = (BlotterOrderImpl) o;
        if (custOrderId != null ? !custOrderId.equals(that.custOrderId) : that.custOrderId != null) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (lockState != null ? !lockState.equals(that.lockState) : that.lockState != null) return false;
        if (reqs != null ? !reqs.equals(that.reqs) : that.reqs != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (getTradeId() != null ? !getTradeId().equals(that.getTradeId()) : that.getTradeId() != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (customer != null ? !customer.equals(that.customer) : that.customer != null) return false;
        if (externalOrderID != null ? !externalOrderID.equals(that.externalOrderID) : that.externalOrderID != null) return false;
        if (fixingOrderDetails != null ? !fixingOrderDetails.equals(that.fixingOrderDetails) : that.fixingOrderDetails != null) return false;
        if (getOriginalMibevoID() != null ? !getOriginalMibevoID().equals(that.getOriginalMibevoID()) : that.getOriginalMibevoID() != null) return false;
        if (getOrderBatchID() != null ? !getOrderBatchID().equals(that.getOrderBatchID()) : that.getOrderBatchID() != null) return false;
        if (getMixedDealtConstituentOrderIds() != null ? !getMixedDealtConstituentOrderIds().equals(that.getMixedDealtConstituentOrderIds()) : that.getMixedDealtConstituentOrderIds() != null) return false;
        // isExecOnSpot never returns null, so this compares two Booleans, and an absent entry
        // equals an explicit FALSE.
        if (isExecOnSpot() != null ? !isExecOnSpot().equals(that.isExecOnSpot()) : that.isExecOnSpot() != null) return false;

        return true;
    }

    /**
     * Only the key feeds the hash; equals requires equal keys, so equal orders hash alike.
     * Changing the key while the order sits in a HashSet or serves as a HashMap key leaves it
     * unfindable there.
     */
    public int hashCode() {
        return (key != null ? key.hashCode() : 0);
    }



	/**
	 * Removes the named map entry and returns its old value, or null if it was absent; it also
	 * clears map-backed properties, e.g. removing "BATCH_ID" makes getOrderBatchID return null.
	 */
	public Object removeKeyValue(String key) {
		return values.remove(key);
	}

	/**
	 * Returns the live map, not a copy, so changes made through it alter this order.
	 */
	public Map getAllValues() {
		return values;
	}

}

package com.mibevo.shared.quickoms.order;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface BlotterOrder {
    /**
     * Key name for a generic value; the interface itself does not use it.
     */
    public static final String NETTED_ORDERS = "NETTED_ORDERS";

    /**
     * This will return the unique key of the order.
     * @return the id key of the order.
     */
    public String getIdKey();

    /**
     * Set the unique key of the order.
     */
    public void setIdKey(String idKey);

    /**
     * This is the order-id (customer rfq id) of the order.
     */
    public String getCustOrderId();

    /**
     * Set the id of the order that the customer uses to refer to their orders.
     */
    public void setCustOrderId(String orderId);

    /**
     * This is the trade id. Could be null.
     */
    public String getTradeId();

    /**
     * Set the trade id that is associated with this order.
     * @param tradeId the unique id that will be used to refer this order in the system.
     */
    public void setTradeId(String tradeId);

    /**
     * Get the original time the order was entered.
     * @return the entry time.
     */
    public String getEntryTime();

    /**
     * Set the original time the order was entered.
     * @param entryTime the time the order was entered.
     */
    public void setEntryTime(String entryTime);

    /**
     * Get the number of underlying requirements that belong to this order.
     * @return the number of requirements this order is made up of.
     */
    public int getSize();

    /**
     * Clear the requirements that currently belong to this order.
     */
    public void clearRequirements();

    /**
     * Add a underlying requirement that belongs to this order.
     * @param requirement the requirement that belongs to this order.
     */
    public void addRequirement(BlotterRequirement requirement);

    /**
     * Insert the requirement at the provided index in the order.
     * @param index the location to insert the requirement in the order.
     * @param requirement the requirement that belongs to this order.
     */
    public void addRequirement(int index, BlotterRequirement requirement);

    /**
     * Replace the requirement at the provided position in this order.
     * @return the old requirement that was at the provided position in the order.
     */
    public BlotterRequirement setRequirement(int index, BlotterRequirement requirement);

    /**
     * Get the underlying requirement for a given order at the given location.
     * @param index the index number the requirement belongs to.
     * @return the requirement at the provided index.
     */
    public BlotterRequirement getRequirement(int index);

    /**
     * Get the underlying requirement with the provided key.
     * @param key the key of the requirement.
     * @return the requirement or null if the key is not found.
     */
    public BlotterRequirement getRequirement(Object key);

    /**
     * Get all of the requirements that make up this order.
     * @return all of the requirements else empty list.
     */
    public List getRequirements();

    /**
     * Remove the requirement at the provided index from this order.
     * @param index the index of the requirement to remove.
     * @return the requirement that is being removed.
     * @exception IndexOutOfBoundsException the index is out of range (index < 0 || index >= requirement size for this order).
     */
    public BlotterRequirement removeRequirement(int index) throws IndexOutOfBoundsException;

    /**
     * Remove the requirement with the given key from this order.
     * @param key the key of the requirement that needs to be removed.
     */
    public BlotterRequirement removeRequirement(Object key);

    /**
     * Remove the given requirement from the set of requirements represented by the order.
     * @param requirement the requirement that needs to be removed.
     */
    public void removeRequirement(BlotterRequirement requirement);

    /**
     * Set the overall status of this order.
     * @param status the new status.
     */
    public void setStatus(DealStatus status);

    /**
     * Get the status of the order.
     * @return the status of the order could be null.
     */
    public DealStatus getStatus();

    /**
     * Set the overall deal type of this order.
     * @param type the new type.
     */
    public void setType(DealType type);

    /**
     * Get the type of the order.
     * @return the type of the order could be null.
     */
    public DealType getType();

    /**
     * Set the lock state of the order.
     */
    public void setLockState(LockState lockState);
    /**
     * Get the lock state of the order.
     * @return the lock state of this order.
     */
    public LockState getLockState();

    /**
     *  Get the name of customer associated with the order.
     */
    public String getCustomer();

    /**
     *  Set the name of the customer associated with the order.
     */
    public void setCustomer(String customer);

    /**
     *  get the user who locked this order
     */
    public String getLockedBy();

    /**
     *  Set the name of the user that has locked this order
     */
    public void setLockedBy(String userName);

    /**
     * Marshal the order into a XML format.
     */
    public String toXML();

    /**
     * Set a external order id, the order id for the order is attached with.
     * @param externalOrderID order id, could be null.
     */
    public void setExternalOrderID(String externalOrderID);

    /**
     * Get the Order Id that was sent as part of the request.
     */
    public String getExternalOrderID();

    public void setFixingOrderDetails(BlotterFixingOrderDetails details);
    public BlotterFixingOrderDetails getFixingOrderDetails();

    public Boolean isExecOnSpot();
    public boolean isFixingOrder();
    public void execOnSpot(Boolean execOnSpot);

    /**
     * Get the original trade ID on modified/cancelled orders
     */
    public String getOriginalMibevoID();

    /**
     * Set the original trade ID on modified/cancelled orders
     */
    public void setOriginalMibevoID(String originalMibevoID);

    /**
     * Get the order batch id, if not in batch then null
     */
    public String getOrderBatchID();
    public void setOrderBatchID(String batchID);

    /**
     * set the id of the user last modifies the order
     */
    public void setModifierID(String modifierID);

    /**
     * get the id of the user who last modified the order
     */
    public String getModifierID();

    /**
     * set the textual modify date
     */
    public void setModifyDate(String modifyDate);

    /**
     * get the textual modify date
     */
    public String getModifyDate();

    /**
     * set the modify date object
     */
    public void setModifyDateObj(Date mdate);

    /**
     * get the modify date object
     */
    public Date getModifyDateObj();

    public Set<String> getMixedDealtConstituentOrderIds();
    public void setMixedDealtConstituentOrderIds(Set<String> mixedDealtConstituentOrderIds);

    /** set generic values on the order to be used for future data or to pass thru values that the order is not aware of */
    public void setValue(String key, Object value);
    /**
     * Shares one key space with setValue, so every caller must use distinct key names.
     */
    public Object getValue(String key);
	
	/** Attempt to set the trading user which originated this order */
	public void setTradingUser(String tgUserName);

    /** obtain the trading user which originated this order */
	public String getTradingUser();
	
    /**
     * remove the value of a generic key
     */
    public Object removeKeyValue(String key);

    /**
     * Whether the returned map is a live view or a copy depends on the implementation.
     */
    public Map getAllValues();
}

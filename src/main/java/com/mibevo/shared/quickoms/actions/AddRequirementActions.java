package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.BlotterOrder;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * A bunch of actions which are all Add Requirement
 */
public class AddRequirementActions extends OMSActionList {
    private static final Logger LOGGER = Logger.getLogger(AddRequirementActions.class.getName());
    private static final String VERSION="$Id$";
    static {LOGGER.info(VERSION);}

    /**
     * Both sets stay null until first use and are never serialized, so they exist only on the side
     * that processed the action.
     */
    private Set<String> toBeDeletedOrders = null; 
    private Set<BlotterOrder> updatedInNettingOrders = null; 
	private static final long serialVersionUID = 775270664789019405L;
    
    
    public AddRequirementActions(boolean netRequirements) {
        super(OMSActionType.LIST);
        this.netRequirements = netRequirements;
    }

    public AddRequirementActions() {
        super(OMSActionType.LIST);
    }
    
    public void addAction(AddRequirementAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }
        list.add(action);
    }

    public AddRequirementAction getAction(int i) {
        return (AddRequirementAction)list.get(i);
    }

    public AddRequirementAction[] getActions() {
        return (AddRequirementAction[])list.toArray(new AddRequirementAction[list.size()]);
    }

    /**
     * Written after the superclass state in writeExternal, so it must stay the last field read in
     * readExternal.
     */
    private boolean netRequirements;    

    public boolean isNetRequirements() {
        return netRequirements;
    }
    public void setNetRequirements(boolean netRequirements) {
        this.netRequirements = netRequirements;
    }
    
	public boolean isIgnoreNRDirection() {
		// Stored in the inherited values map rather than a field, so it travels with whatever
		// state the superclass writes for that map; absent means false.
		Object o = values.get("IgnoreNRDirection");
		if (o!=null) {
			// The cast assumes only setIgnoreNRDirection writes this key; any other type stored
			// under it throws ClassCastException.
			return ((Boolean)o).booleanValue();
		}
		return false;
	}
	public void setIgnoreNRDirection(boolean ignoreNRDirection) {
		// The boolean is autoboxed to Boolean, matching the cast in the getter.
		values.put("IgnoreNRDirection",ignoreNRDirection);
	}
	
    
    @Override
    protected String innerXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<netRequirements>").append(netRequirements).append("</netRequirements>");
        sb.append("<IgnoreNRDirection>").append(isIgnoreNRDirection()).append("</IgnoreNRDirection>");
        sb.append(super.innerXML());
        return sb.toString();
    }
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Must match writeExternal: superclass state first, then this one boolean.
        netRequirements = in.readBoolean();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeBoolean(netRequirements);
    }
    
    // Add orderIds to be deleted as result of the processing of this add req action
    public void addToDelete(String orderId) {
        // Lazily creates the set; duplicate ids collapse because it is a HashSet.
        if (toBeDeletedOrders == null) toBeDeletedOrders = new HashSet<String>();
        toBeDeletedOrders.add(orderId);
    }

    public void addToDelete(Set<String> ids) {
        if (toBeDeletedOrders == null) toBeDeletedOrders = new HashSet<String>();
        // A null set argument throws NullPointerException from addAll.
        toBeDeletedOrders.addAll(ids);
    }

    // Add a BlotterOrder to be updated as result of the processing of this add req action
    public void addToUpdatedInNettingOrders(BlotterOrder updatedNettingOrder) {
        if (updatedInNettingOrders == null) updatedInNettingOrders = new HashSet<BlotterOrder>();
        // Duplicate detection uses BlotterOrder equals and hashCode.
        updatedInNettingOrders.add(updatedNettingOrder);
    }

    // Add BlotterOrders to be updated as result of the processing of this add req action
    public void addToUpdatedInNettingOrders(Set<BlotterOrder> updatedNettingOrders) {
        if (updatedInNettingOrders == null) updatedInNettingOrders = new HashSet<BlotterOrder>();
        updatedInNettingOrders.addAll(updatedNettingOrders);
    }
    
    // get Set of order ids to delete as result of the processing of this add req action
    public Set<String> getOrderIdsToDelete() {
        // When nothing was added, a fresh empty set is returned, so adding to it has no effect on
        // this action; otherwise the live set is returned and changes to it are kept.
        return toBeDeletedOrders == null ? new HashSet<String>() : toBeDeletedOrders;
    }
    
    // get orders updated as result of the processing of this add req action
    public Set<BlotterOrder> getUpdatedInNettingOrders() {
        // Same rule as getOrderIdsToDelete: an empty, detached set before the first add, the live
        // set afterwards.
        return updatedInNettingOrders == null ? new HashSet<BlotterOrder>() : updatedInNettingOrders;
    }
}

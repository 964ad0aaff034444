/*
 * Requests a new lock state for one order. The locking user is kept in the inherited values map
 * under LOCKEDBY rather than in a field. Order id and lock are serialized here after the
 * superclass. lockedBy is not written here, so it crosses the stream only if the inherited state
 * carries the values map.
 */
package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.LockState;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class ChangeOrderLockAction extends OMSAction {
	private final static Logger LOGGER = Logger.getLogger(ChangeOrderLockAction.class.getName());
	private static final String VERSION="$Id$";
	static {LOGGER.info(VERSION);}

    private static final long serialVersionUID = 8909592253031573708L;
	private String orderId;
    private LockState lock;
    
    public ChangeOrderLockAction() {
        super(OMSActionType.CHANGE_ORDER_LOCK);
    }
    
    public ChangeOrderLockAction(String orderId, LockState lock) {
        this();
        this.orderId = orderId;
        this.lock = lock;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }    

    public LockState getLock() {
        return lock;
    }

    public void setLock(LockState lock) {
        this.lock = lock;
    }
    
    public String getLockedBy() {
        // Reads the same LOCKEDBY key that setLockedBy writes, so the two key strings must match
        // exactly. The cast assumes that only a String was stored under it.
        return (String)values.get("LOCKEDBY");
    }
    
    public void setLockedBy(String lockedBy) {
        values.put("LOCKEDBY",lockedBy);
    }

    //@see java.io.Externalizable
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        orderId = (String)in.readObject();
        // Must follow the order writeExternal uses: order id, then lock.
        lock = (LockState)in.readObject();
    }

    //@see java.io.Externalizable
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(orderId);
        out.writeObject(lock);
    }

    //@see com.mibevo.shared.quickoms.actions.OMSAction
    public String innerXML() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("<orderId>").append(orderId).append("</orderId>"); 
        sb.append("<lock>").append(lock).append("</lock>");
        // Uses getLockedBy rather than a field, so the XML shows whatever the values map holds.
        sb.append("<lockedBy>").append(getLockedBy()).append("</lockedBy>");
        return sb.toString();
    }    
}

/*
 * Requests that one order, referenced by an untyped id, move to a new deal status. Who made the
 * change is recorded in the inherited values map under CHANGEDBY. Order id and status are
 * serialized after the superclass state, in that order, and rendered as XML tags.
 */
package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.DealStatus;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class ChangeOrderStatusAction extends OMSOrderAction {
    private static final long serialVersionUID = 444970850159764890L;
    private final static Logger LOGGER = Logger.getLogger(ChangeOrderStatusAction.class.getName());
	private static final String VERSION="$Id$";
    
	static {LOGGER.info(VERSION);}
	private DealStatus status;
    private Object orderId; // referred order to change status
    
    public ChangeOrderStatusAction() {
        super(OMSActionType.CHANGE_ORDER_STATUS);
    }
    
    /**
     * Calls this() first so the CHANGE_ORDER_STATUS type is set before the fields.
     */
    public ChangeOrderStatusAction(Object orderId, DealStatus status) {
        this();
        this.orderId = orderId;
        this.status = status;
    }

    public Object getOrderId() {
        return orderId;
    }

    public void setOrderId(Object orderId) {
        this.orderId = orderId;
    }    

    public DealStatus getStatus() {
        return status;
    }

    public void setStatus(DealStatus status) {
        this.status = status;
    }

    public String getChangedBy() {
        // The key text must match the one in setChangedBy. The cast to String relies on only
        // String values being stored under CHANGEDBY.
        return (String)values.get("CHANGEDBY");
    }
    
    public void setChangedBy(String changedBy) {
        values.put("CHANGEDBY",changedBy);
    }

    //@see java.io.Externalizable
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The order id is read as a plain object with no cast, so whatever id type was written
        // comes back unchanged.
        orderId = in.readObject();
        status = (DealStatus)in.readObject();
    }

    //@see java.io.Externalizable
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(orderId);
        out.writeObject(status);
    }

    //@see com.mibevo.shared.quickoms.actions.OMSAction
    public String innerXML() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("<orderId>").append(orderId).append("</orderId>"); 
        // changedBy is not rendered, so the XML body holds only the order id and the status.
        sb.append("<status>").append(status).append("</status>");
        return sb.toString();
    }    
}

/*
 * Asks the OMS to change the customer order id of one order, found by its order id. Both ids are
 * held as plain objects, serialized after the superclass state, and written as XML tags.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class ChangeOrderCustOrderIdAction extends OMSOrderAction {
    private static final long serialVersionUID = -2424729851289917786L;
    private final static Logger LOGGER = Logger.getLogger(ChangeOrderCustOrderIdAction.class.getName());
    private static final String VERSION="$Id$";
    
    static {LOGGER.info(VERSION);}
    private Object custOrderId;
    private Object orderId; // referred order to change customer order id
    
    public ChangeOrderCustOrderIdAction() {
        super(OMSActionType.CHANGE_CUST_ORDER_ID);
    }
    
    /**
     * Chains to the no-argument constructor so the CHANGE_CUST_ORDER_ID type is set before the ids
     * are stored.
     */
    public ChangeOrderCustOrderIdAction(Object orderId, Object custOrderId) {
        this();
        this.orderId = orderId;
        this.custOrderId = custOrderId;
    }

    public Object getOrderId() {
        return orderId;
    }

    public void setOrderId(Object orderId) {
        this.orderId = orderId;
    }    

    public Object getCustOrderId() {
        return custOrderId;
    }

    public void setCustOrderId(Object custOrderId) {
        this.custOrderId = custOrderId;
    }

    //@see java.io.Externalizable
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Reads the order id and then the customer order id, matching writeExternal. The values
        // come back uncast, so any id type that was written is restored as it was.
        orderId = in.readObject();
        custOrderId = in.readObject();
    }

    //@see java.io.Externalizable
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(orderId);
        out.writeObject(custOrderId);
    }

    //@see com.mibevo.shared.quickoms.actions.OMSAction
    public String innerXML() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("<orderId>").append(orderId).append("</orderId>"); 
        // The customer order id is written inside a status tag, so anything parsing this XML must
        // look for status, not custOrderId.
        sb.append("<status>").append(custOrderId).append("</status>");
        return sb.toString();
    }    
}

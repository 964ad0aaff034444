/*
 * Carries the ids of an order to delete as a DELETE_ORDER action. readExternal and writeExternal
 * move the ids across a stream, and innerXML renders them as XML. Both ids are untyped objects,
 * and neither method checks them for null.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class DeleteOrderAction extends OMSOrderAction {
    
	private static final Logger  LOGGER = Logger.getLogger(DeleteOrderAction.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }

    
    private static final long serialVersionUID = 5983278344946822941L;

	private Object orderId;
	private Object externalOrderId;
	
	public DeleteOrderAction() {
		super(OMSActionType.DELETE_ORDER);
	}
	
	public DeleteOrderAction(Object orderId) {
		// Chaining through this() makes every constructor set the DELETE_ORDER type before any id
		// is stored.
		this();
		this.orderId = orderId;
	}
	
	public DeleteOrderAction(Object orderId, Object externalOrderId) {
		this();
		this.orderId = orderId;
		this.externalOrderId = externalOrderId;
	}

	public Object getOrderId() {
		return orderId;
	}

	public void setOrderId(Object orderId) {
		this.orderId = orderId;
	}
	
	public Object getExternalOrderId() {
		return externalOrderId;
	}

	public void setExternalOrderId(Object externalOrderId) {
		this.externalOrderId = externalOrderId;
	}

	
    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Reads after the superclass state and in the same order writeExternal writes, orderId
        // then externalOrderId; swapping the order on either side would exchange the two ids
        // without any error.
        orderId = in.readObject();
        externalOrderId = in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
        out.writeObject(orderId);
        out.writeObject(externalOrderId);
    }
    

	// XMLUtil Support
	public String innerXML() {
		StringBuffer sb = new StringBuffer(128);
		// Each id is appended as its toString text, so a null id yields "<orderId>null</orderId>".
		sb.append("<orderId>").append(orderId).append("</orderId>");
		sb.append("<externalOrderId>").append(externalOrderId).append("</externalOrderId>");
		return sb.toString();
	}

}

/*
 * Carries a full BlotterOrder as a MODIFY_ORDER action. The order is serialized after the
 * superclass state and rendered through its own toXML. setValue and getValue keep extra named
 * values in the inherited values map beside the order.
 */
package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.BlotterOrder;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class ModifyOrderAction extends OMSOrderAction {
    
	private static final Logger  LOGGER = Logger.getLogger(ModifyOrderAction.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }

    
    private static final long serialVersionUID = -852476557815890415L;
	private BlotterOrder order;
	
	public ModifyOrderAction() {
		super(OMSActionType.MODIFY_ORDER);
	}

	public BlotterOrder getOrder() {
		return order;
	}

	public void setOrder(BlotterOrder order) {
		this.order = order;
	}

	
    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The cast matches the single object writeExternal writes; a null order round-trips as
        // null.
        order = (BlotterOrder)in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
        out.writeObject(order);
    }
	
	public String innerXML() {
		// With no order set, the action contributes an empty string rather than failing.
		return (order != null) ? order.toXML() : "";
	}
	
	public void setValue(String name, String value) {
		values.put(name, value);
	}
	
	public Object getValue(String key) {
		return values.get(key);
	}

}

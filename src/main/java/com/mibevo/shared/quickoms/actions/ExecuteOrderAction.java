/*
 * Asks for one order, named by orderId, to be executed. The no-arg constructor fixes the
 * EXECUTE_ORDER type, and writeExternal adds the id after the superclass state. readExternal takes
 * the id back from the same position, and innerXML wraps it in an orderId tag.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class ExecuteOrderAction extends OMSOrderAction {
    
	private static final Logger  LOGGER = Logger.getLogger(ExecuteOrderAction.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }
    private static final long serialVersionUID = -1260298117310253247L;

	private Object orderId;
	
	public ExecuteOrderAction() {
		super(OMSActionType.EXECUTE_ORDER);
	}
	
	public ExecuteOrderAction(Object orderId) {
		this();
		this.orderId = orderId;
	}


	public Object getOrderId() {
		return orderId;
	}

	public void setOrderId(Object orderId) {
		this.orderId = orderId;
	}
	

    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        orderId = in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
        out.writeObject(orderId);
    }
    

	// XMLUtil Support
	public String innerXML() {
		StringBuffer sb = new StringBuffer(128);
		// A null orderId gives "<orderId>null</orderId>", since StringBuffer appends null as that
		// text.
		sb.append("<orderId>").append(orderId).append("</orderId>");
		return sb.toString();
	}

}

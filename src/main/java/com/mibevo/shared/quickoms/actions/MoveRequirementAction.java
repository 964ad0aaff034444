/*
 * Names a requirement and two orders, orderId and origOrderId, as a MOVE_REQUIREMENT action. The
 * only constructor sets nothing but the type, so the three untyped ids are filled through setters.
 * readExternal and writeExternal move the ids after the superclass state, and innerXML lists them
 * as tags.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class MoveRequirementAction extends OMSRequirementAction {

	private static final Logger  LOGGER = Logger.getLogger(MoveRequirementAction.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }
    
    private static final long serialVersionUID = 91939247226829065L;

    private Object requirementId;
	private Object orderId;
	private Object origOrderId;
	
	public MoveRequirementAction() {
		super(OMSActionType.MOVE_REQUIREMENT);
	}


    public Object getOrigOrderId() {
        return origOrderId;
    }

    public void setOrigOrderId(Object origOrderId) {
        this.origOrderId = origOrderId;
    }

    public Object getOrderId() {
		return orderId;
	}

	public void setOrderId(Object orderId) {
		this.orderId = orderId;
	}

	
	
	public Object getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(Object requirementId) {
		this.requirementId = requirementId;
	}
	
	
    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The order must match writeExternal: requirementId, then orderId, then origOrderId; a
        // mismatch would swap ids silently rather than fail, since all three are read as plain
        // objects.
        requirementId = in.readObject();
        orderId = in.readObject();
        origOrderId = in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
        out.writeObject(requirementId);
        out.writeObject(orderId);
        out.writeObject(origOrderId);
    }
	

	// XMLUtil Support
	public String innerXML() {
		StringBuffer sb = new StringBuffer(128);
		// Each id becomes its toString text, and unset ids print as "null"; an action with only
		// requirementId R1 gives
		// "<requirementId>R1</requirementId><orderId>null</orderId><origOrderId>null</origOrderId>".
		sb.append("<requirementId>").append(requirementId).append("</requirementId>");
		sb.append("<orderId>").append(orderId).append("</orderId>");
		sb.append("<origOrderId>").append(origOrderId).append("</origOrderId>");
		return sb.toString();
	}

}

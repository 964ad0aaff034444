/*
 * Describes the deletion of one requirement as a DELETE_REQUIREMENT action. Four ids travel
 * through readExternal, writeExternal and innerXML. Who deleted the requirement is kept under the
 * DELETEDBY key of the inherited values map rather than in a field. The constructors accept
 * Strings, but the fields and setters take any object, and externalOrderId can only be set through
 * its setter.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class DeleteRequirementAction extends OMSRequirementAction {
    
	private static final Logger  LOGGER = Logger.getLogger(DeleteRequirementAction.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }
    
    private static final long serialVersionUID = 4406940156607909734L;

    private Object requirementId;
	private Object orderId;
	private Object internalOrderId;
	private Object externalOrderId;

	public DeleteRequirementAction() {
		super(OMSActionType.DELETE_REQUIREMENT);
	}

	public DeleteRequirementAction(String requirementId, String orderId) {
		// Calling this() first sets the DELETE_REQUIREMENT type; internalOrderId and
		// externalOrderId stay null with this constructor.
		this();
		this.requirementId = requirementId;
		this.orderId = orderId;
	}

	public DeleteRequirementAction(String requirementId, String orderId, String internalOrderId) {
		this();
		this.requirementId = requirementId;
		this.orderId = orderId;
		this.internalOrderId = internalOrderId;
	}

	public Object getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(Object requirementId) {
		this.requirementId = requirementId;
	}

	public Object getOrderId() {
		return orderId;
	}

	public void setOrderId(Object orderId) {
		this.orderId = orderId;
	}
	
	public Object getInternalOrderId() {
		return internalOrderId;
	}

	public void setInternalOrderId(Object internalOrderId) {
		this.internalOrderId = internalOrderId;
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
		// The four ids are read in exactly the order writeExternal writes them, after the
		// superclass state; adding a field means adding it at the same position in both methods.
		requirementId = in.readObject();
		orderId = in.readObject();
		internalOrderId = in.readObject();
		externalOrderId = in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(requirementId);
		out.writeObject(orderId);
		out.writeObject(internalOrderId);
		out.writeObject(externalOrderId);
	}


	// XMLUtil support
	public String innerXML() {
		StringBuffer sb = new StringBuffer(128);
		// The XML puts orderId before requirementId, unlike the serialization order, which is
		// harmless because each tag names its value; null ids print as "null".
		sb.append("<orderId>").append(orderId).append("</orderId>");
		sb.append("<requirementId>").append(requirementId).append("</requirementId>");
		sb.append("<internalOrderId>").append(internalOrderId).append("</internalOrderId>");
		sb.append("<externalOrderId>").append(externalOrderId).append("</externalOrderId>");
		return sb.toString();
	}
	
	/**
	 * Get field associated with who deleted this requirement
	 */
	public String getDeletedBy() {
		// Returns null if DELETEDBY was never set; a non-String stored under that key by other
		// code would make this cast throw ClassCastException.
		return (String)values.get("DELETEDBY");
	}
	
	/**
	 * Set delete field associated with who deleted this requirement
	 */
	public void setDeletedBy(final String deletedBy) {
		values.put("DELETEDBY", deletedBy);
	}
}

/*
 * Carries a whole BlotterRequirement as a MODIFY_REQUIREMENT action. writeExternal sends it as one
 * object after the superclass state, readExternal casts it back, and innerXML defers to the
 * requirement's own toXML.
 */
package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.BlotterRequirement;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class ModifyRequirementAction extends OMSRequirementAction {
    
	private static final Logger  LOGGER = Logger.getLogger(ModifyRequirementAction.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }
    
    private static final long serialVersionUID = -9001650573818163969L;
    
    private BlotterRequirement requirement;
	
	public ModifyRequirementAction() {
		super(OMSActionType.MODIFY_REQUIREMENT);
	}

	public ModifyRequirementAction(BlotterRequirement requirement) {
		// this() sets the MODIFY_REQUIREMENT type before the requirement is stored.
		this();
		this.requirement = requirement;
	}
	
	public BlotterRequirement getRequirement() {
		return requirement;
	}

	public void setRequirement(BlotterRequirement requirement) {
		this.requirement = requirement;
	}

	// -- Input/Output Methods --
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		requirement = (BlotterRequirement)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(requirement);
	}


	// XMLUtil support
	public String innerXML() {
		// A null requirement yields an empty string, so callers building XML need no null check of
		// their own.
		return (requirement != null) ? requirement.toXML() : "";
	}
}

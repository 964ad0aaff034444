/*
 * Wraps one blotter requirement as an ADD_REQUIREMENT action. The requirement is serialized after
 * the superclass state, and its own XML forms this action's XML body.
 */
package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.BlotterRequirement;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * Action which should be composed when a requirement is added inside the OMS
 */
public class AddRequirementAction extends OMSRequirementAction {
    private static final Logger LOGGER = Logger.getLogger(AddRequirementAction.class.getName());
    private static final String VERSION="$Id$";
    static {LOGGER.info(VERSION);}
	private static final long serialVersionUID = 5508726318826204170L;
    private BlotterRequirement requirement;  
    
    public AddRequirementAction() {
        super(OMSActionType.ADD_REQUIREMENT);
    }

    /**
     * Chains to the no-argument constructor so the action type is set before the requirement is
     * stored.
     */
    public AddRequirementAction(BlotterRequirement requirement) {
        this();
        this.requirement = requirement;
    }
    
    public BlotterRequirement getRequirement() {
        return requirement;
    }

    public void setRequirement(BlotterRequirement requirement) {
        this.requirement = requirement;
    }

    //@see java.io.Externalizable
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Must mirror writeExternal: superclass state first, then the requirement object, or the
        // stream is misread.
        requirement = (BlotterRequirement)in.readObject();
    }

    //@see java.io.Externalizable
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(requirement);
    }

    @Override
    public String innerXML() {
        // A missing requirement gives an empty XML body instead of a NullPointerException.
        return requirement != null ? requirement.toXML() : "";
    }
}

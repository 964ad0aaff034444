package com.mibevo.shared.quickoms.actions;

/**
 * An OMSRequirementAction is a type which represents a requirement which is to
 * be executed by the OMS. It is a base type all requirements extend.
 *
 */
public abstract class OMSRequirementAction extends OMSAction {

    /**
     * Subclasses pass the requirement action type they represent.
     */
    private static final long serialVersionUID = 7659451387586249659L;

    /**
     * Creates a new OMSRequirement action with given type.
     *
     * @param type the action type
     */
    public OMSRequirementAction(OMSActionType type) {

        super(type);
    }
}

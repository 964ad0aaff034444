package com.mibevo.shared.quickoms.actions;

/**
 * A base class action that represents an OMS order action to be executed by the OMS
 *
 */
public abstract class OMSOrderAction extends OMSAction {

    /**
     * Fixes the action's category; subclasses supply a specific order type.
     */
    private static final long serialVersionUID = -3388508292380097229L;

    /**
     * Creates a new OMS Order Action with given action type.
     *
     * @param type the action type
     */
    public OMSOrderAction(OMSActionType type) {

        super(type);
    }
}

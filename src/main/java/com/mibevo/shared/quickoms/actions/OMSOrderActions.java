package com.mibevo.shared.quickoms.actions;

/**
 * A list of order actions of any kind.
 */
public class OMSOrderActions extends OMSActionList {

    private static final long serialVersionUID = 1L;

    public OMSOrderActions() {
        // LIST type, because the list may mix actions of any kind.
        super(OMSActionType.LIST);
    }

}

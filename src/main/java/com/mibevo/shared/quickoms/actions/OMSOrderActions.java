package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A list of order actions of any kind.
 */
public class OMSOrderActions extends OMSActionList {

    private static final long serialVersionUID = 1L;

    public OMSOrderActions() {
        super(OMSActionType.LIST);
    }

    public void addAction(OMSOrderAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }

        list.add(action);
    }

    public OMSOrderAction getAction(int index) {
        return (OMSOrderAction)list.get(index);
    }

    public OMSOrderAction[] getActions() {
        return (OMSOrderAction[])list.toArray(new OMSOrderAction[list.size()]);
    }

    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
    }

}

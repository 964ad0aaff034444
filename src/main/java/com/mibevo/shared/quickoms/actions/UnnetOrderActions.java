/*
 * List action of type LIST whose typed methods add and return unnet actions, with serialization
 * and XML inherited unchanged from the parent list.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class UnnetOrderActions extends OMSActionList {

    private static final Logger LOGGER = Logger.getLogger(UnnetOrderActions.class.getName());
    private static final String VERSION = "$Id$";

    static {

        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 4951337653213689243L;

    public UnnetOrderActions() {

        super(OMSActionType.LIST);
    }

    public void addAction(UnnetOrderAction action) throws ActionListException {

        // Null is refused with an unchecked ActionListException, so the list never receives null
        // through this method.
        if (action == null) {

            throw new ActionListException("Cannot add null action");
        }

        list.add(action);
    }

    public UnnetOrderAction getAction(int index) {

        return (UnnetOrderAction) list.get(index);
    }

    public UnnetOrderAction[] getActions() {

        // Returns a new array in list order; an element of another type, added through
        // getActionList, makes toArray throw ArrayStoreException.
        return (UnnetOrderAction[]) list.toArray(new UnnetOrderAction[list.size()]);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
    }
}

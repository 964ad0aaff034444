/*
 * Groups add-order actions in the inherited list under the LIST action type, and leaves storage
 * and serialization to the superclass.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * A bunch of actions which are all Add Order
 */
public class AddOrderActions extends OMSActionList {
    private static final Logger LOGGER = Logger.getLogger(AddOrderActions.class.getName());
	private static final String VERSION="$Id$";
	static {LOGGER.info(VERSION);}

    private static final long serialVersionUID = 5303826607486792035L;

    public AddOrderActions() {
        super(OMSActionType.LIST);
    }
    
    /**
     * Rejecting null with ActionListException keeps the entries added here usable by the casts in
     * getAction and getActions.
     */
    public void addAction(AddOrderAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }
        list.add(action);
    }

    public AddOrderAction getAction(int i) {
        return (AddOrderAction)list.get(i);
    }

    public AddOrderAction[] getActions() {
        // Passing a presized typed array makes toArray return an AddOrderAction array of exactly
        // the list's size, which has length zero when the list is empty.
        return (AddOrderAction[])list.toArray(new AddOrderAction[list.size()]);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
    }
        
}

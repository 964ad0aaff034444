/*
 * Collects change-lock actions in the inherited list under the LIST action type and adds no wire
 * data of its own.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * A bunch of actions which are all Change order Lock Requests
 *  
 */
public class ChangeOrderLockActions extends OMSActionList {
	private static final Logger LOGGER = Logger.getLogger(ChangeOrderLockActions.class.getName());
	private static final String VERSION="$Id$";
	static {LOGGER.info(VERSION);}

    private static final long serialVersionUID = 8149071167225844413L;

    public ChangeOrderLockActions() {
        super(OMSActionType.LIST);
    }
    
    /**
     * Rejecting null keeps each entry added here non-null and castable for getAction and
     * getActions.
     */
    public void addAction(ChangeOrderLockAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }
        list.add(action);
    }

    public ChangeOrderLockAction getAction(int i) {
        return (ChangeOrderLockAction)list.get(i);
    }

    public ChangeOrderLockAction[] getActions() {
        // The typed array argument makes the result a ChangeOrderLockAction array sized to the
        // list, which is empty when the list is.
        return (ChangeOrderLockAction[])list.toArray(new ChangeOrderLockAction[list.size()]);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
    }        
}

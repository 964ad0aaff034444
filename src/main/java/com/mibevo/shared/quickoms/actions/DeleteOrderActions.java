/*
 * Groups DeleteOrderAction instances into a LIST-typed action. Entries are added one at a time and
 * read back by position or as a typed array, while storage and serialization are left to the
 * inherited list code.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class DeleteOrderActions extends OMSActionList {

	private static final Logger  LOGGER = Logger.getLogger(DeleteOrderActions.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }
    private static final long serialVersionUID = 4951337653213689244L;

    public DeleteOrderActions() {
        super(OMSActionType.LIST);
    }

    public void addAction(DeleteOrderAction action) throws ActionListException {
        // Rejects null with ActionListException rather than storing it, so every entry added here
        // is a real DeleteOrderAction.
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }

        list.add(action);
    }

    public DeleteOrderAction getAction(int index) {
        return (DeleteOrderAction)list.get(index);
    }

    public DeleteOrderAction[] getActions() {
        // The array passed in fixes the element type of the result as DeleteOrderAction[] rather
        // than Object[]; the cast only restates that type.
        return (DeleteOrderAction[])list.toArray(new DeleteOrderAction[list.size()]);
    }

    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
    }

}

/*
 * Gathers ModifyOrderAction instances into a LIST-typed action with typed add and read methods.
 * Null is refused with ActionListException, and reading and writing the entries is left to the
 * inherited list code.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class ModifyOrderActions extends OMSActionList {

	private static final Logger  LOGGER = Logger.getLogger(ModifyOrderActions.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }
    
    
    private static final long serialVersionUID = 5389861264667258435L;

    public ModifyOrderActions() {
        super(OMSActionType.LIST);
    }

    public void addAction(ModifyOrderAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }

        list.add(action);
    }

    public ModifyOrderAction getAction(int index) {
        return (ModifyOrderAction)list.get(index);
    }

    public ModifyOrderAction[] getActions() {
        // Sizing the array to the list carries the ModifyOrderAction element type into the result.
        return (ModifyOrderAction[])list.toArray(new ModifyOrderAction[list.size()]);
    }

    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
    }

}

/*
 * Collects DeleteRequirementAction instances into a LIST-typed action. addAction takes them one at
 * a time and refuses null, while getAction and getActions read them back by index or as a typed
 * array. Reading and writing are left wholly to the inherited list handling.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class DeleteRequirementActions extends OMSActionList {
    
	private static final Logger  LOGGER = Logger.getLogger(DeleteRequirementActions.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }

    
    private static final long serialVersionUID = 2239924084164642898L;
    
    public DeleteRequirementActions() {
        super(OMSActionType.LIST);
    }

    public void addAction(DeleteRequirementAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }

        list.add(action);
    }

    public DeleteRequirementAction getAction(int index) {
        // The cast assumes every entry arrived through addAction; the index is passed straight to
        // the inherited list.
        return (DeleteRequirementAction)list.get(index);
    }

    public DeleteRequirementAction[] getActions() {
        return (DeleteRequirementAction[])list.toArray(new DeleteRequirementAction[list.size()]);
    }

    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  {
        super.readExternal(in);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
    }
    

}

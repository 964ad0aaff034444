/*
 * Holds actions of any OMSAction type together in one LIST-typed action. Single actions go through
 * addAction and whole lists through addActions, and serialization is the inherited list's.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class HeterogenousActions extends OMSActionList {

	private static final Logger  LOGGER = Logger.getLogger(HeterogenousActions.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }

    
    private static final long serialVersionUID = 5400331226556149243L;

    public HeterogenousActions() {
        super(OMSActionType.LIST);
    }

    
    public void addActions(OMSActionList actionList) {
    	// Copies the entries of the other list in one step, without the null check that addAction
    	// makes, and keeps the entries rather than the list itself; a null actionList throws
    	// NullPointerException here.
    	this.list.addAll(actionList.getActionList());
    }
    
    public void addAction(OMSAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }

        list.add(action);
    }

    public OMSAction getAction(int index) {
        return (OMSAction)list.get(index);
    }

    public OMSAction[] getActions() {
        return (OMSAction[])list.toArray(new OMSAction[list.size()]);
    }

    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
    }
    
}

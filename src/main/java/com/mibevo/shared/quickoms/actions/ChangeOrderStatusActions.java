/*
 * Batches change-status actions in the inherited list under the LIST action type, and leaves
 * serialization entirely to the superclass.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * A bunch of actions which are all Change order Status
 */
public class ChangeOrderStatusActions extends OMSActionList {
    private static final Logger LOGGER = Logger.getLogger(ChangeOrderStatusActions.class.getName());
	private static final String VERSION="$Id$";
	static {LOGGER.info(VERSION);}

    private static final long serialVersionUID = 2104170264044052192L;

    public ChangeOrderStatusActions() {
        super(OMSActionType.LIST);
    }
    
    /**
     * Refusing null with ActionListException lets getAction and getActions cast the entries added
     * here without meeting null.
     */
    public void addAction(ChangeOrderStatusAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }
        list.add(action);
    }

    public ChangeOrderStatusAction getAction(int i) {
        return (ChangeOrderStatusAction)list.get(i);
    }

    public ChangeOrderStatusAction[] getActions() {
        return (ChangeOrderStatusAction[])list.toArray(new ChangeOrderStatusAction[list.size()]);
    }

    /**
     * Only delegates to the superclass, which reads the list contents, so no extra fields follow
     * in the stream.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
    }        
}

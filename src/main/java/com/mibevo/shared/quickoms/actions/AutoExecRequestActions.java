/*
 * Holds a list of auto-exec request actions under the LIST action type. Adding checks for null,
 * reading casts entries back to the request type, and serialization is left wholly to the
 * superclass.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * A bunch of actions which are all Auto Exec Requests
 *  
 */
public class AutoExecRequestActions extends OMSActionList {
    private static final long serialVersionUID = 379923921426209779L;
	private final static Logger LOGGER = Logger.getLogger(AutoExecRequestActions.class.getName());
    private static final String VERSION="$Id: AutoExecRequestActions.java $";
    static {LOGGER.info(VERSION);}

    public AutoExecRequestActions() {
        super(OMSActionType.LIST);
    }
    
    /**
     * Refusing null here keeps every entry added through this method non-null and of the type that
     * getAction and getActions cast to.
     */
    public void addAction(AutoExecRequestAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }
        list.add(action);
    }

    public AutoExecRequestAction getAction(int i) {
        return (AutoExecRequestAction)list.get(i);
    }

    public AutoExecRequestAction[] getActions() {
        return (AutoExecRequestAction[])list.toArray(new AutoExecRequestAction[list.size()]);
    }

    /*
     * (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Nothing is read beyond the superclass state, so the inherited list format is the whole
        // wire format of this class, and writeExternal must stay symmetric with it.
        super.readExternal(in);
    }

    /*
     * (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
    }
}

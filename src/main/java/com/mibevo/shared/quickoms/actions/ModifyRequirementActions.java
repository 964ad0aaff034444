/*
 * Groups ModifyRequirementAction instances into a LIST-typed action and carries one list-wide
 * flag, netIntoMixedDealtOrder, in the inherited values map. Entries are added one at a time with
 * a null check and read back by index or as a typed array. Serialization is inherited.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class ModifyRequirementActions extends OMSActionList {
	
	private static final Logger  LOGGER = Logger.getLogger(ModifyRequirementActions.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }

    
    private static final long serialVersionUID = 3937243324751322274L;

    public boolean isNetIntoMixedDealtOrder() {  
    	// An absent key and a stored null both read as false; any other stored value must be a
    	// Boolean, which is then unboxed. For example, after setNetIntoMixedDealtOrder(null) this
    	// returns false.
    	if(values.get("netIntoMixedDealtOrder") != null) {
    		return ((Boolean)values.get("netIntoMixedDealtOrder"));
    	} 
    	return false;    		
    }

    public void setNetIntoMixedDealtOrder(Boolean netIntoMixedDealtOrder) { 
    	values.put("netIntoMixedDealtOrder", netIntoMixedDealtOrder);
    }
    
	public ModifyRequirementActions() {
        super(OMSActionType.LIST);
    }

    public void addAction(ModifyRequirementAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }

        list.add(action);
    }

    public ModifyRequirementAction getAction(int index) {
        return (ModifyRequirementAction)list.get(index);
    }

    public ModifyRequirementAction[] getActions() {
        return (ModifyRequirementAction[])list.toArray(new ModifyRequirementAction[list.size()]);
    }

    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  {
        super.readExternal(in);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
    }

}

/*
 * Groups MoveRequirementAction instances into a LIST-typed action. Three list-wide settings live
 * in the inherited values map: unNetAllRequirements, netIntoMixedDealtOrder and a value-date-rate
 * map. Entries are added with a null check and read back by index or as a typed array. innerXML
 * places the two flags ahead of the superclass XML, and serialization is inherited.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;
import java.util.logging.Logger;

public class MoveRequirementActions extends OMSActionList {
	
	private static final Logger  LOGGER = Logger.getLogger(MoveRequirementActions.class.getName());
	
	private static final String VERSION = "$Id$";
    static {
    	LOGGER.info(VERSION);
    }
    
    private static final long serialVersionUID = -6537806961987331232L;
    
    private static final String VALUE_DATE_RATE = "valueDateRate";
    
    public MoveRequirementActions() {
        super(OMSActionType.LIST);
    }

    public MoveRequirementActions(Boolean unNetAllRequirements) {
        super(OMSActionType.LIST);
        // This class has no setter for unNetAllRequirements, so after the no-arg constructor the
        // getter returns null.
        values.put("unNetAllRequirements", unNetAllRequirements);
    }

    public void addAction(MoveRequirementAction action) throws ActionListException {
        if (action == null) {
            throw new ActionListException("Cannot add null action");
        }

        list.add(action);
    }
    
    public Boolean getUnNetAllRequirements() {
    	return (Boolean)values.get("unNetAllRequirements");
    }
    
    public boolean isNetIntoMixedDealtOrder() {  
    	// A missing key or a stored null reads as false; a stored non-Boolean would make the cast
    	// throw ClassCastException.
    	if(values.get("netIntoMixedDealtOrder") != null) {
    		return ((Boolean)values.get("netIntoMixedDealtOrder"));
    	} 
    	return false;    		
    }

    public void setNetIntoMixedDealtOrder(Boolean netIntoMixedDealtOrder) { 
    	values.put("netIntoMixedDealtOrder", netIntoMixedDealtOrder);
    }
    
    public Map getValueDateRate() { 
    	// Returns null until setValueDateRate has stored a map under VALUE_DATE_RATE.
    	return (Map) values.get(VALUE_DATE_RATE);
    }

    public void setValueDateRate(Map valueMap) { 
    	values.put(VALUE_DATE_RATE, valueMap);
    }

    public MoveRequirementAction getAction(int index) {
        return (MoveRequirementAction)list.get(index);
    }

    public MoveRequirementAction[] getActions() {
        return (MoveRequirementAction[])list.toArray(new MoveRequirementAction[list.size()]);
    }

    // -- Input/Output Methods --
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  {
        super.readExternal(in);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException  {
        super.writeExternal(out);
    }
    
    protected String innerXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<netRequirements>");
        // A null unNetAllRequirements is written as false, and the value is tagged
        // netRequirements. Built with TRUE and no mixed-dealt flag, the output begins
        // "<netRequirements>true</netRequirements><netIntoMixedDealtOrder>false</netIntoMixedDealtOrder>",
        // followed by the superclass XML.
        sb.append(getUnNetAllRequirements() == null ? false : getUnNetAllRequirements().booleanValue()).append("</netRequirements>");
        sb.append("<netIntoMixedDealtOrder>");
        sb.append(isNetIntoMixedDealtOrder()).append("</netIntoMixedDealtOrder>");
        sb.append(super.innerXML());
        return sb.toString();
    }

}

/*
 * Abstract base for actions carrying an ordered list of other actions, typed LIST unless a type is
 * given. Serialization writes the base fields then the list, and innerXML joins each child's XML
 * so the inherited toXML nests the children inside this action's element.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * OMSActionLists are used for sending multiple actions to the OMS.
 *
 */
public abstract class OMSActionList extends OMSAction {

    private static final Logger LOGGER = Logger.getLogger(OMSActionList.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    protected static final String NET_INTO_MIXED_DEALT_ORDER = "netIntoMixedDealtOrder";

    private static final long serialVersionUID = 2923757059476604225L;

    /**
     * getActionList returns this same instance, so changes made through it affect size,
     * serialization and XML.
     */
    protected List list = new ArrayList();

    /** Default constructor that instantiates an OMSActionList with the type of LIST */
    public OMSActionList() {

        super(OMSActionType.LIST);
    }

    /**
     * Creates a new OMSActionList with the type parameter.
     *
     * @param type the OMSActionType of this OMSActionList
     */
    public OMSActionList(OMSActionType type) {

        super(type);
    }

    public void setType(OMSActionType type) {

        this.type = type;
    }

    public int size() {

        return list.size();
    }

    public List getActionList() {

        return list;
    }

    public void clear() {

        list.clear();
    }

    /**
     * Reads in the order writeExternal writes: base fields, then the list.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        list = (List) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(list);
    }

    public class ActionListException extends RuntimeException {

        ActionListException(String message) {

            super(message);
        }
    }

    protected String innerXML() {


        StringBuffer sb = new StringBuffer();

        if(list.size()>0){

            // Each element must be an OMSAction or the cast throws; two children give the first
            // child's XML then the second's, and an empty list gives an empty string.
            for (int i=0; i<list.size(); i++) {


                OMSAction omsAction = (OMSAction) list.get(i);

                sb.append(omsAction.toXML());
            } 
        }

        
        

        return sb.toString();
    }
    
}

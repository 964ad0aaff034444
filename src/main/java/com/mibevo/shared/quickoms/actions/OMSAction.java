package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.BlotterOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * OMSAction is the base class of all OMS actions that can be executed against
 * the OMS.
 *
 */
public abstract class OMSAction implements Externalizable {

    private static final Logger LOGGER = Logger.getLogger(OMSAction.class.getName());
    private static final String VERSION = "$Id$";

    private static final String ACTION_SUCCESSFUL = "ACTION_SUCCESSFUL";
    private static final String BLOTTER_ORDER = "BLOTTER_ORDER";
    private static final String STP_ALLOCATION = "STP_ALLOCATION";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 244184808672908144L;

    protected Segment segment = null;

    protected OMSActionType type;

    /**
     * Holds loosely typed flags and objects, such as the deleted blotter order and success flags,
     * under string keys; it is serialised whole with the action.
     */
    public Map values = new HashMap();

    public OMSAction() {
    }

    /**
     * Instantiates a new OMS action by specifying the action type.
     *
     * @param type the action type
     */
    public OMSAction(OMSActionType type) {
        this.type = type;
    }

    /**
     * Returns the type of the OMSAction.
     *
     * @return the type of the OMSAction
     */
    public OMSActionType getType() {
        return type;
    }

    /**
     * Fields are read in exactly the order writeExternal writes them (values, type, segment);
     * subclasses read their own fields only after this call, so the order must not change on
     * either side.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values=(Map)in.readObject();
        type = (OMSActionType) in.readObject();
        segment = (Segment) in.readObject();

    }

    /**
     * Writes values, type, then segment; readExternal must consume them in this same order, and
     * subclasses append their fields after this call.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(type);
        out.writeObject(segment);
    }

    public String toString() {
        return new StringBuffer("OMSAction{").append("type=").append(type).append("}").toString();
    }

    /**
     * Getter for property segment.
     *
     * @return Value of property segment.
     */
    public Segment getSegment() {
        return segment;
    }

    /**
     * Setter for property segment.
     *
     * @param segment New value of property segment.
     */
    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    /**
     * Returns the deleted blotterOrder stored on this object.
     * @return the deleted blotter order, or null if none is stored.
     */
    public BlotterOrder deletedBlottterOrder() {

        if (values.get(BLOTTER_ORDER) != null) {

            return (BlotterOrder) values.get(BLOTTER_ORDER);
        }

        return null;
    }

    /**
     * Set the deleted blotterOrder on this object
     * @param bo the deleted blotter order.
     */
    public void deletedBlottterOrder(BlotterOrder bo) {

        values.put(BLOTTER_ORDER, bo);

    }

    /**
     * An action that never had the flag set counts as successful; only an explicit false makes it
     * unsuccessful.
     */
    public boolean isActionSuccessful() {

        if(values.get(ACTION_SUCCESSFUL)==null){

            return true;
        }
        return ((Boolean)values.get(ACTION_SUCCESSFUL)).booleanValue();
    }

    public void setActionSuccessful(boolean successful) {

        // The stored value is the argument as given; isActionSuccessful returns it unchanged.
        values.put(ACTION_SUCCESSFUL, new Boolean(successful));
    }

    /**
     * Defaults to false when the flag was never set.
     */
    public boolean isSTPValidationBypassAllocation() {

        if(values.get(STP_ALLOCATION)==null){

            return false;
        }
        return ((Boolean)values.get(STP_ALLOCATION)).booleanValue();
    }

    public void setSTPValidationBypassAllocation(boolean isSTPAllocation) {

        values.put(STP_ALLOCATION, new Boolean(isSTPAllocation));
    }

    /**
     * Produces the element <SimpleName>, then the segment XML if one is set, then <type>, then the
     * subclass body from innerXML.
     */
    public String toXML() {

        StringBuffer sb = new StringBuffer();

        sb.append("<").append(getClassName()).append(">");
        if (segment != null) {

            sb.append(segment.toXML());
        }

        sb.append("<type>").append(type).append("</type>");
        sb.append(innerXML());
        sb.append("</").append(getClassName()).append(">");

        return sb.toString();
    }

    protected String innerXML() {
        return "";
    }

    /**
     * Strips the package, e.g. "a.b.OMSConnectAction" becomes "OMSConnectAction"; a name without a
     * dot is returned as is, because lastIndexOf gives -1 and firstChar is 0.
     */
    public String getClassName() {

        String fullName = getClass().getName();
        String className = fullName;

        int firstChar = fullName.lastIndexOf('.') + 1;

        if (firstChar > 0) {
            className = fullName.substring(firstChar);
        }
        
        return className;
    }

    /**
     * Sets the value of <code>value</code> to be stored under the given <code>key</code>.
     *
     * @param key   the key to store the object under
     * @param value the reference of the object being store
     */
    public void setValue(Object key, Object value) {
         values.put(key, value);
    }

    /**
     * Returns a reference to an Object stored under a given key.
     *
     * @param key the key used to store the object
     * @return a reference to the object
     */
    public Object getValue(Object key) {
        return values.get(key);
    }
}

package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * <p/>
 * RFQOrderStatusUpdate is a container holding one or more RFQOrderStatus entries.
 *
 */
public class RFQOrderStatusUpdate implements Externalizable {
    private static final Logger LOGGER = Logger.getLogger(RFQOrderStatusUpdate.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 7973991284921710065L;

    /**
     * Kept in insertion order; duplicates are allowed, so adding the same status twice puts it in
     * the list twice.
     */
    private List<RFQOrderStatus> updates = new ArrayList<RFQOrderStatus>();
    /**
     * Free-form named values; written first by writeExternal and read first by readExternal, so
     * this order must match on both sides.
     */
    protected Map values = new HashMap();

    /**
     * Default constructor for externalization.
     */
    public RFQOrderStatusUpdate() {
    }

    /**
     * Construct and initialize as necessary.
     *
     * @param orderStatus
     */
    public RFQOrderStatusUpdate(RFQOrderStatus orderStatus) {
        updates.add(orderStatus);
    }

    public void addOrderStatus(RFQOrderStatus orderStatus) {
        updates.add(orderStatus);
    }

    public void removeOrderStatus(RFQOrderStatus orderStatus) {
        // Removes only the first element equal to the argument; an absent status leaves the list
        // unchanged.
        updates.remove(orderStatus);
    }

    public List<RFQOrderStatus> getUpdates() {
        // Returns the live list, so changes made by the caller change this update.
        return updates;
    }

    /**
     * Stores a named value.
     *
     * @param name  The name of the field to set.
     * @param value The value of the field to set.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    /**
     * Looks up a named value.
     *
     * @param name The name of the field to retrieve.
     * @return Object, the (Date, Double, String etc.) field value found using the given name.
     */
    public Object getValue(String name) {
        return values.get(name);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Must read in exactly the order writeExternal wrote: values, then updates. Both fields
        // are replaced by what the stream holds, including null.
        values = (Map) in.readObject();
        updates = (List<RFQOrderStatus>) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(updates);
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("<RFQOrderStatusUpdate>");
        // updates can be null after readExternal if null was written, so the guard keeps toXML
        // from failing.
        if (updates != null) {
            for (RFQOrderStatus value : updates) {
                sb.append(value.toXML());
            }
        }
        sb.append("</RFQOrderStatusUpdate>");
        return sb.toString();
    }
}

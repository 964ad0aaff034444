/*
 * Groups RFQPrice objects in a list so they travel and render together. Prices are appended with
 * addUpdate or the one-argument constructor and kept in insertion order, duplicates included.
 * toXML wraps each price's own XML, in that order, inside one outer element. Externalization
 * writes the values map and then the list, and readExternal replaces both in the same order.
 */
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
 * RFQPriceUpdate is a container holding one or more RFQPrices.
 */
public class RFQPriceUpdate implements Externalizable {
    private static final Logger LOGGER = Logger.getLogger(RFQPriceUpdate.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 2621166453674817694L;

    private List<RFQPrice> updates = new ArrayList<RFQPrice>();
    protected Map values = new HashMap();

    /**
     * Default constructor for externalization.
     */
    public RFQPriceUpdate() {
    }

    /**
     * Construct and initialize as necessary.
     *
     * @param update
     */
    public RFQPriceUpdate(RFQPrice update) {
        updates.add(update);
    }

    public void addUpdate(RFQPrice update) {
        updates.add(update);
    }

    /**
     * List.remove drops only the first element equal to the argument; RFQPrice does not override
     * equals, so only the same instance matches.
     */
    public void removeUpdate(RFQPrice update) {
        updates.remove(update);
    }

    public List<RFQPrice> getUpdates() {
        return updates;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();
        updates = (List<RFQPrice>) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(updates);
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("<RFQPriceUpdate>");
        // An empty list yields just the opening and closing tags.
        if (updates != null) {
            for (RFQPrice update : updates) {
                sb.append(update.toXML());
            }
        }
        sb.append("</RFQPriceUpdate>");
        return sb.toString();
    }
}

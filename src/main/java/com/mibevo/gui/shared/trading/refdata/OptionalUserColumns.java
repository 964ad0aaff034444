/*
 * Holds settings for one optional column tied to a user: its column id, label, width and display
 * ordering, plus a loose values map. Instances are filled through setters and move between
 * processes through Externalizable, which writes the fields in a fixed order that readExternal
 * reads back in that same order.
 */
package com.mibevo.gui.shared.trading.refdata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class OptionalUserColumns implements Externalizable {
    private static final Logger LOGGER = Logger.getLogger(OptionalUserColumns.class.getName());

    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 7278952057639531824L;
    /**
     * Serialized as the first stream item but has no accessors in this class; being protected, it
     * is reachable from subclasses and classes in the same package.
     */
    protected Map values = new HashMap();
    private String username;
    private String optColumnID;
    private double width;
    private int ordering;
    private String label;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setOptColumnID(String optColumnID) {
        this.optColumnID = optColumnID;
    }

    public String getOptColumnID() {
        return optColumnID;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getWidth() {
        return width;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Reads the six items in exactly the order writeExternal writes them. Adding, removing or
     * reordering an item on one side without the other corrupts every value read after the change.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.values = (Map) in.readObject();
        this.username = (String) in.readObject();
        this.optColumnID = (String) in.readObject();
        this.width = in.readDouble();
        this.ordering = in.readInt();
        this.label = (String) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.values);
        out.writeObject(this.username);
        out.writeObject(this.optColumnID);
        out.writeDouble(this.width);
        out.writeInt(this.ordering);
        out.writeObject(this.label);
    }
}

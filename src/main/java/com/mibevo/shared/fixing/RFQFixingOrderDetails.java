/*
 * Holds the details of a fixing order: seven fixing fields kept in plain fields, plus a map that
 * holds the fixing id, the provider and any other named value set through setValue. The id and
 * provider accessors read and write that same map, so setValue with "FIXING_ID" or
 * "FIXING_PROVIDER" changes them too. Equality, hashing, toString and toXML cover the seven fields
 * and those two map entries. Serialization writes the whole map and then the seven fields in a
 * fixed order, which readExternal must mirror.
 */
package com.mibevo.shared.fixing;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class RFQFixingOrderDetails implements Externalizable {
    static private Logger LOGGER = Logger.getLogger(RFQFixingOrderDetails.class.getName());

    private final static String VERSION = "$Id$";

    static {
        // Runs once when the class is loaded, logging the VERSION string at INFO level.
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -6017231509374616479L;

    /**
     * Shared by the id and provider accessors and by setValue/getValue; readExternal replaces this
     * map wholesale with the deserialized one.
     */
    protected Map values = new HashMap();

    /* Fixing Information */
    private String fixingSeries = null;
    private String fixingDate = null;
    private String fixingTime = null;
    private String fixingTimeZone = null;
    private String gmtFixingDate = null;
    private String gmtFixingTime = null;
    private String makerFixingKey = null;

    public String getFixingSeries() {
        return fixingSeries;
    }

    public void setFixingSeries(String fixingSeries) {
        this.fixingSeries = fixingSeries;
    }

    public String getFixingDate() {
        return fixingDate;
    }

    public void setFixingDate(String fixingDate) {
        this.fixingDate = fixingDate;
    }

    public String getFixingTime() {
        return fixingTime;
    }

    public void setFixingTime(String fixingTime) {
        this.fixingTime = fixingTime;
    }

    public String getFixingTimeZone() {
        return fixingTimeZone;
    }

    public void setFixingTimeZone(String fixingTimeZone) {
        this.fixingTimeZone = fixingTimeZone;
    }

    public String getFixingId() {
        // Returns null when no id has been set; the cast throws ClassCastException if setValue
        // stored a non-String under this key.
        return (String) values.get("FIXING_ID");
    }

    public void setFixingId(String fixingId) {
        values.put("FIXING_ID", fixingId);
    }

    public String getProvider() {
        return (String) values.get("FIXING_PROVIDER");
    }

    public void setProvider(String provider) {
        values.put("FIXING_PROVIDER", provider);
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // Because runtime classes are compared, a subclass instance never equals an instance of
        // this class, even with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        RFQFixingOrderDetails that = (RFQFixingOrderDetails) o;

        if (fixingDate != null ? !fixingDate.equals(that.fixingDate) : that.fixingDate != null) return false;
        if (fixingSeries != null ? !fixingSeries.equals(that.fixingSeries) : that.fixingSeries != null) return false;
        if (fixingTime != null ? !fixingTime.equals(that.fixingTime) : that.fixingTime != null) return false;
        if (fixingTimeZone != null ? !fixingTimeZone.equals(that.fixingTimeZone) : that.fixingTimeZone != null)
            return false;
        if (gmtFixingDate != null ? !gmtFixingDate.equals(that.gmtFixingDate) : that.gmtFixingDate != null)
            return false;
        if (gmtFixingTime != null ? !gmtFixingTime.equals(that.gmtFixingTime) : that.gmtFixingTime != null)
            return false;
        if (makerFixingKey != null ? !makerFixingKey.equals(that.makerFixingKey) : that.makerFixingKey != null)
            return false;
        // Of the map, only the id and provider entries take part; other entries added through
        // setValue do not affect equality.
        if (getFixingId() != null ? !getFixingId().equals(that.getFixingId()) : that.getFixingId() != null)
            return false;
        if (getProvider() != null ? !getProvider().equals(that.getProvider()) : that.getProvider() != null)
            return false;

        return true;
    }

    public int hashCode() {
        int result;
        // Combines the same nine values that equals compares, so equal objects hash alike, with
        // null counting as 0. If only fixingSeries is set, with hash h, the eight steps that
        // follow give h times 29 to the eighth power, wrapping on int overflow.
        result = (fixingSeries != null ? fixingSeries.hashCode() : 0);
        result = 29 * result + (fixingDate != null ? fixingDate.hashCode() : 0);
        result = 29 * result + (fixingTime != null ? fixingTime.hashCode() : 0);
        result = 29 * result + (fixingTimeZone != null ? fixingTimeZone.hashCode() : 0);
        result = 29 * result + (gmtFixingDate != null ? gmtFixingDate.hashCode() : 0);
        result = 29 * result + (gmtFixingTime != null ? gmtFixingTime.hashCode() : 0);
        result = 29 * result + (makerFixingKey != null ? makerFixingKey.hashCode() : 0);
        result = 29 * result + (getFixingId() != null ? getFixingId().hashCode() : 0);
        result = 29 * result + (getProvider() != null ? getProvider().hashCode() : 0);
        return result;
    }

    public String getGMTFixingDate() {
        return gmtFixingDate;
    }

    public void setGMTFixingDate(String gmtFixingDate) {
        this.gmtFixingDate = gmtFixingDate;
    }

    public String getGMTFixingTime() {
        return gmtFixingTime;
    }

    public void setGMTFixingTime(String gmtFixingTime) {
        this.gmtFixingTime = gmtFixingTime;
    }

    public String getMakerFixingKey() {
        return makerFixingKey;
    }

    public void setMakerFixingKey(String makerFixingKey) {
        this.makerFixingKey = makerFixingKey;
    }

    /**
     * Overriden method from Externalizable serialisation
     *
     * @param in Serialized blob to extract object from
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        // Reads in exactly the order writeExternal writes: the map, then series, date, time, time
        // zone, GMT date, GMT time and maker key. Reordering only one side shifts every field and
        // can make these casts throw ClassCastException.
        values = (Map) in.readObject();
        fixingSeries = (String) in.readObject();
        fixingDate = (String) in.readObject();
        fixingTime = (String) in.readObject();
        fixingTimeZone = (String) in.readObject();
        gmtFixingDate = (String) in.readObject();
        gmtFixingTime = (String) in.readObject();
        makerFixingKey = (String) in.readObject();
    }

    /**
     * Overriden method from Externalizable serialisation
     *
     * @param out Sink to write serialized blob to
     * @throws IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each value is written as an object, so null fields come back as null after a round trip.
        out.writeObject(values);
        out.writeObject(fixingSeries);
        out.writeObject(fixingDate);
        out.writeObject(fixingTime);
        out.writeObject(fixingTimeZone);
        out.writeObject(gmtFixingDate);
        out.writeObject(gmtFixingTime);
        out.writeObject(makerFixingKey);
    }

    /**
     * Provide human readable representation
     *
     * @return
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("RFQFixingOrderDetails[ ");

        // Null fields appear as the text null through string concatenation.
        sb.append("FixingSeries = " + fixingSeries);
        sb.append(", FixingDate = " + fixingDate);
        sb.append(", FixingTime = " + fixingTime);
        sb.append(", FixingTimeZone = " + fixingTimeZone);
        sb.append(", GMTFixingDate = " + gmtFixingDate);
        sb.append(", GMTFixingTime = " + gmtFixingTime);
        sb.append(", MakerFixingKey = " + makerFixingKey);
        sb.append(", fixingId = " + getFixingId());
        sb.append(", provider = " + getProvider());

        sb.append("]");

        return sb.toString();
    }

    public String toXML() {
        StringBuffer xml = new StringBuffer();

        xml.append("<RFQFixingOrderDetails>");
        // A null field becomes the text null inside its element, and values are inserted as they
        // are.
        xml.append("<FixingSeries>" + fixingSeries + "</FixingSeries>");
        xml.append("<FixingDate>" + fixingDate + "</FixingDate>");
        xml.append("<FixingTime>" + fixingTime + "</FixingTime>");
        xml.append("<FixingTimeZone>" + fixingTimeZone + "</FixingTimeZone>");
        xml.append("<GMTFixingDate>" + gmtFixingDate + "</GMTFixingDate>");
        xml.append("<GMTFixingTime>" + gmtFixingTime + "</GMTFixingTime>");
        xml.append("<MakerFixingKey>" + makerFixingKey + "</MakerFixingKey>");
        xml.append("<FixingId>" + getFixingId() + "</FixingId>");
        xml.append("<Provider>" + getProvider() + "</Provider>");

        xml.append("</RFQFixingOrderDetails>");

        return xml.toString();
    }

    public String getFixingSeriesKey() {
        // The key is the trimmed series, time and time zone joined with no separator; for example
        // " S1 ", "10:00" and "CET" give "S110:00CET".
        if (fixingSeries != null && fixingTime != null && fixingTimeZone != null)
            return fixingSeries.trim() + fixingTime.trim() + fixingTimeZone.trim();
        // Returned when any of the three parts is null; the date, GMT fields and map never affect
        // the key.
        return null;
    }

    /**
     * Accepts any value type and overwrites an existing entry of the same name.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public Object getValue(String name) {
        return values.get(name);
    }
}

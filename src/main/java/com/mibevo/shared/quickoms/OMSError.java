/*
 * Carries an OMS error as a major code and an optional minor code, and looks up the message for
 * each in OMSResultConstants only when asked. Through Externalizable serialization the codes
 * travel together with a name-value map. Equality and hashing use the two codes only, and toString
 * returns the same XML fragment as toXML.
 */
package com.mibevo.shared.quickoms;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Representation of major and possible minor OMS error code.
 */
public class OMSError implements Externalizable {
    static private Logger LOGGER = Logger.getLogger(OMSError.class.getName());

    private final static String VERSION = "$Id$";

    static {
        // Logs the VERSION string once, at INFO level, when the class is loaded.
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -6765614060721449179L;

    private Integer majorCode;

    private Integer minorCode;

    /**
     * Serialized ahead of the codes but otherwise untouched in this class; because it is
     * protected, subclasses can reach it.
     */
    protected Map values = new HashMap();


    /**
     * Public no-argument constructor that Externalizable deserialization needs in order to create
     * the instance before readExternal fills it.
     */
    public OMSError() {
    }

    public OMSError(Integer majorCode) {
        this.majorCode = majorCode;
    }

    public OMSError(Integer majorCode, Integer minorCode) {
        this.majorCode = majorCode;
        this.minorCode = minorCode;
    }

    public void setMajorCode(Integer majorCode) {
        this.majorCode = majorCode;
    }

    public void setMinorCode(Integer minorCode) {
        this.minorCode = minorCode;
    }

    public String getErrorMessage() {
        return OMSResultConstants.getErrorMessage(majorCode);
    }

    /**
     * Uses the same lookup as the major message but passes the minor code, which may be null.
     */
    public String getMinorErrorMessage() {
        return OMSResultConstants.getErrorMessage(minorCode);
    }

    public Integer getMajorCode() {
        return majorCode;
    }

    public Integer getMinorCode() {
        return minorCode;
    }

    /**
     * Overriden method from Externalizable serialisation
     *
     * @param in Serialized blob to extract object from
     * @throws java.io.IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {

        // Must match the order used by writeExternal: the map, then the major code, then the minor
        // code.
        values = (Map) in.readObject();
        majorCode = (Integer) in.readObject();
        minorCode = (Integer) in.readObject();
    }

    /**
     * Overriden method from Externalizable serialisation
     *
     * @param out Sink to write serialized blob to
     * @throws java.io.IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        out.writeObject(values);
        out.writeObject(majorCode);
        out.writeObject(minorCode);
    }

    public String toString() {
        return toXML();

    }

    public String toXML() {
        StringBuffer sb = new StringBuffer();

        sb.append("<OMSError>");
        sb.append("<Major>");
        sb.append("<Code>");
        sb.append(majorCode);
        sb.append("</Code>");
        sb.append("<Message>");
        sb.append(getErrorMessage());
        sb.append("</Message>");
        sb.append("</Major>");
        // The Major element is always written, even when majorCode is null, while Minor appears
        // only when a minor code is set.
        if (minorCode != null) {
            sb.append("<Minor>");
            sb.append("<Code>");
            sb.append(minorCode);
            sb.append("</Code>");
            sb.append("<Message>");
            sb.append(getMinorErrorMessage());
            sb.append("</Message>");
            sb.append("</Minor>");

        }
        sb.append("</OMSError>");
        return sb.toString();
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OMSError omsError = (OMSError) o;

        if (majorCode != null ? !majorCode.equals(omsError.majorCode) : omsError.majorCode != null) return false;
        if (minorCode != null ? !minorCode.equals(omsError.minorCode) : omsError.minorCode != null) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = (majorCode != null ? majorCode.hashCode() : 0);
        // With major 3 and minor 5 this gives 29 * 3 + 5 = 92, since an Integer hashes to its own
        // value.
        result = 29 * result + (minorCode != null ? minorCode.hashCode() : 0);
        return result;
    }
}

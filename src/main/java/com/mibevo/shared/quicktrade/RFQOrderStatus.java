/*
 * Carries the outcome of one order: identifiers, provider, an integer error code and message, plus
 * an open map. It moves between processes through Externalizable. writeExternal and readExternal
 * stream the map first and then the six fields in one fixed order. toXML renders the fields, but
 * not the map, as a flat element list.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class RFQOrderStatus implements Externalizable {

    private static final Logger LOGGER = Logger.getLogger(RFQOrderStatus.class.getName());
	private static final String VERSION = "$Id$";
    static {
        LOGGER.info(VERSION);
    }

    /**
     * Checked on deserialization, so it must stay unchanged for both sides to read each other's
     * streams.
     */
    private static final long serialVersionUID = -9040389839646423953L;

    private String handback;
    private String mibevoId;
    private String batchId;
    private String provider;
    private int errorCode;
    private String errorMsg;

    /**
     * Protected so subclasses can use it. In this class its entries are only carried through
     * serialization, written and read as one object, and they are not shown by toXML.
     */
    protected Map values = new HashMap();

    /**
     * Required by Externalizable, which instantiates the object through this public no-arg
     * constructor before calling readExternal.
     */
    public RFQOrderStatus() {

    }

    public RFQOrderStatus(String handback, String mibevoId, String batchId, String provider,
        int errorCode, String errorMsg) {

        this.handback = handback;
        this.mibevoId = mibevoId;
        this.batchId = batchId;
        this.provider = provider;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public RFQOrderStatus(String handback, String mibevoId, String provider,
        int errorCode, String errorMsg) {

        // Delegates with batchId set to null, so a status built this way shows null in getBatchId
        // and in the BatchId element.
        this(handback, mibevoId, null, provider, errorCode, errorMsg);
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getHandback() {
        return handback;
    }

    public void setHandback(String handback) {
        this.handback = handback;
    }

    public String getMibevoId() {
        return mibevoId;
    }

    public void setMibevoId(String mibevoId) {
        this.mibevoId = mibevoId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Runs on a fresh instance from the no-arg constructor. The errorCode is read with readInt to
     * match writeInt; reading it with readObject would misalign the rest of the stream.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {

        // names must be in order they were written
        this.values = (Map) in.readObject();
        this.handback = (String) in.readObject();
        this.mibevoId = (String) in.readObject();
        this.batchId = (String) in.readObject();
        this.provider = (String) in.readObject();
        this.errorCode = in.readInt();
        this.errorMsg = (String) in.readObject();
    }

    public void writeExternal(ObjectOutput out)
        throws IOException {

        // this is important! - names must be written in the same order they appear in readExternal
        out.writeObject(this.values);
        out.writeObject(this.handback);
        out.writeObject(this.mibevoId);
        out.writeObject(this.batchId);
        out.writeObject(this.provider);
        out.writeInt(this.errorCode);
        out.writeObject(this.errorMsg);
    }

	/**
	 * Fields are appended as-is, so a null field appears as the text null. errorCode always prints
	 * as a number, 0 when never set.
	 */
	public String toXML() {
		StringBuilder sb = new StringBuilder(128);

		sb.append("<RFQOrderStatus>");
		sb.append("<Handback>").append(this.handback).append("</Handback>");
		sb.append("<MibevoId>").append(this.mibevoId).append("</MibevoId>");
		sb.append("<BatchId>").append(this.batchId).append("</BatchId>");
		sb.append("<Provider>").append(this.provider).append("</Provider>");
		sb.append("<ErrorCode>").append(this.errorCode).append("</ErrorCode>");
		sb.append("<ErrorMsg>").append(this.errorMsg).append("</ErrorMsg>");
		sb.append("</RFQOrderStatus>");

		return sb.toString();
	}
}

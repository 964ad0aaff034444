/*
 * Represents a trade side as a small value object with two shared instances, BID and OFFER, built
 * in the static block. Equality, hashing and the opposite lookup all go through the side string.
 * Instances rebuilt by deserialization are new objects, so they match the shared ones through
 * equals but not through ==.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FXSide implements Externalizable, Cloneable {

	private static final long serialVersionUID = -2452794458038636348L;
	private static final Logger LOGGER = Logger.getLogger(FXSide.class.getName());
	private static final String VERSION = "$Id$";
	
	public static final FXSide BID_SIDE;
	public static final FXSide OFFER_SIDE;

	static {
		LOGGER.info(VERSION);
		BID_SIDE = new FXSide("BID");
		OFFER_SIDE = new FXSide("OFFER");
	}

	private String value;
	protected Map values = new HashMap(); // extra pieces of data

	public FXSide() {
	}

	private FXSide(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive: only "BID" gives BID_SIDE, and any other string, such
	 * as "bid" or "OFFER", gives OFFER_SIDE; a null argument throws NullPointerException.
	 */
	public static FXSide getSide(String value) {
		if (value.equals(FXSide.BID_SIDE.toString()))
			return BID_SIDE;
		else
			return OFFER_SIDE;
	}
	
	public FXSide getOpposite() {
		if (this.equals(FXSide.BID_SIDE))
			return OFFER_SIDE;
		else if (this.equals(FXSide.OFFER_SIDE))
			return BID_SIDE;
		else
			throw new IllegalStateException("could not find opposite:" + this.toString());
	}

    public boolean equals(Object o) {
        if (o == null || !(o instanceof FXSide)) {
            return false;
        }
        return (toString().equals(o.toString()));
    }

    /**
     * Hash code matches equals by using only toString(), which is the side value.
     */
    public int hashCode() {
        String s = toString();
        return s == null ? 0 : s.hashCode();
    }

	/**
	 * Read the side value and extra data from the stream
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Fields must be read in the same order writeExternal writes them: the side string, then
		// the extra-data map.
		value = (String) in.readObject();
		values = (Map) in.readObject();
	}

	/**
	 * Write the side value and extra data to the stream
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(value);
		out.writeObject(values);
	}

}

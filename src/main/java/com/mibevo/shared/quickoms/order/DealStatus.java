/*
 * Lists deal status values as fixed Constant instances, each pairing a display name with an
 * Integer code. The private constructor means these twenty constants are the only instances
 * created, and toString shows the display name.
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.shared.util.Constant;

import java.util.logging.Logger;

public class DealStatus extends Constant {
	private static Logger _log = Logger.getLogger(DealStatus.class.getName());
	private static final String VERSION = "$Id: DealStatus.java 10973 2012-01-27 20:26:34Z devtwo $";

	static {
		_log.info(VERSION);
	}

	private static final long serialVersionUID = 4937569843785976395L;

	/**
	 * Codes run from 1 to 21 in declaration order but skip 8, so no constant carries that code; a
	 * lookup by code has to handle 8 and any value outside this list.
	 */
	public static final DealStatus BUILDING = new DealStatus("Building", new Integer(1));
	public static final DealStatus BUILT = new DealStatus("Built", new Integer(2));
	public static final DealStatus READY = new DealStatus("Ready", new Integer(3));
	public static final DealStatus AWAITING_PTA = new DealStatus("Awaiting PTA", new Integer(4));
	public static final DealStatus UNLINKED = new DealStatus("Unlinked", new Integer(5));
	public static final DealStatus PARTIALLY_EXECUTED = new DealStatus("Partially Executed", new Integer(6));
	public static final DealStatus EXECUTING = new DealStatus("Executing", new Integer(7));
	public static final DealStatus DELETED = new DealStatus("Deleted", new Integer(9));
	public static final DealStatus DONE = new DealStatus("Done", new Integer(10));
	public static final DealStatus ACCEPTED = new DealStatus("Accepted", new Integer(11));
	public static final DealStatus DENIED = new DealStatus("Denied", new Integer(12));
	public static final DealStatus SUBMITTED = new DealStatus("Submitted", new Integer(13));
	public static final DealStatus UNAPPROVED = new DealStatus("Unapproved", new Integer(14));
	public static final DealStatus CANCELING = new DealStatus("Canceling", new Integer(15));
	public static final DealStatus CANCELED = new DealStatus("Canceled", new Integer(16));
	/**
	 * This name is in upper case with a space, unlike the others, and toString returns it exactly
	 * as written.
	 */
	public static final DealStatus DELETE_PENDING = new DealStatus("DELETE PENDING", new Integer(17));
	public static final DealStatus INVALID = new DealStatus("Invalid", new Integer(18));
	public static final DealStatus FILLED = new DealStatus("Filled", new Integer(19));
	public static final DealStatus ALLOCATING = new DealStatus("Allocating", new Integer(20));
    public static final DealStatus WAITING = new DealStatus("Waiting", new Integer(21));

	private DealStatus(String name, Object value) {
		super(name, value);
	}

	/**
	 * Returns getName() rather than any inherited string form.
	 */
	public String toString() {
		return getName();
	}
}

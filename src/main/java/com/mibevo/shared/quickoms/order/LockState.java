/*
 * Defines the lock states of an order as named constants on the shared Constant base, each a
 * display name with an Integer code from 1 to 4. The private constructor means new states can only
 * be created inside this class, and toString returns the display name, such as "Change Lock
 * Owner".
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.shared.util.Constant;

import java.util.logging.Logger;

public class LockState extends Constant {
	private static Logger LOGGER = Logger.getLogger(LockState.class.getName());
	private static final String VERSION = "$Id: LockState.java 8551 2010-06-24 17:50:58Z devtwo $";
	static {
		LOGGER.info(VERSION);
	}
	private static final long serialVersionUID = -8501383441307727067L;
	private LockState(String pName, Object pValue) {
		super(pName, pValue);
	}

	@Override
	public String toString() {
		return getName();
	}
	
	public static final LockState UNLOCKED = new LockState("Unlocked",  new Integer(1));
	public static final LockState LOCKED = new LockState("Locked",  new Integer(2));
	public static final LockState CHANGE_LOCK_OWNER = new LockState("Change Lock Owner",  new Integer(3));

	public static final LockState UNLOCK_CONSTITUENT_ORDERS = new LockState("Unlock Constituent Orders",  new Integer(4));
}

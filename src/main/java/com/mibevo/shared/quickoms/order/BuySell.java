/*
 * Defines the two trade directions as fixed Constant instances, BUY with value 1 and SELL with
 * value 0. The private constructor permits no other instances, and toString returns the name given
 * by getName.
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.shared.util.Constant;

import java.util.logging.Logger;

public class BuySell extends Constant {
	private static Logger _log = Logger.getLogger(BuySell.class.getName());
	private static final String VERSION = "$Id: BuySell.java 8551 2010-06-24 17:50:58Z devone $";

	static {
		_log.info(VERSION);
	}

	private static final long serialVersionUID = -2011503974743164134L;

	public static final BuySell BUY = new BuySell("Buy", new Integer(1));
	public static final BuySell SELL = new BuySell("Sell", new Integer(0));

	private BuySell(String name, Object value) {
		super(name, value);
	}

	public String toString() {
		return getName();
	}
}

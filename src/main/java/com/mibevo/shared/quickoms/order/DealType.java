/*
 * Defines the deal types as named constants on the shared Constant base. Each constant pairs a
 * display name with an Integer code from 1 to 8. The constructor is private, so new deal types can
 * be created only inside this class, and loading the class logs its version string once.
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.shared.util.Constant;

import java.util.logging.Logger;

public class DealType extends Constant {
	private static Logger LOGGER = Logger.getLogger(DealType.class.getName());
	private static final String VERSION = "$Id: DealType.java 10974 2012-01-27 20:27:00Z devone $";
	static {
		LOGGER.info(VERSION);
	}
	private static final long serialVersionUID = 1916034537472282039L;
	private DealType(String pName, Object pValue) {
		super(pName, pValue);
	}

	@Override
	public String toString() {
		return getName();
	}

	public static final DealType SPOT = new DealType("SPOT",  new Integer(1));
	public static final DealType FORWARD = new DealType("FWD",  new Integer(2));
	public static final DealType SWAP = new DealType("SWAP",  new Integer(3));
	public static final DealType SSP = new DealType("SSP",  new Integer(4));
	public static final DealType NDF = new DealType("NDF",  new Integer(5));
	public static final DealType UNKNOWN = new DealType("UNKNOWN",  new Integer(6));
	/**
	 * The display name differs from the field name, so toString gives "NDF SWAP" for SWAP_NDF.
	 */
	public static final DealType SWAP_NDF = new DealType("NDF SWAP",  new Integer(7));
	public static final DealType SSP_NDF = new DealType("NDF SSP",  new Integer(8));
}

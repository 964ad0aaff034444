package com.mibevo.interpolation;

import java.io.Serializable;

/**
 * An interpolated quote: its all-in rate as text.
 */
public class Quote implements Serializable {

	private final String allInRate;

	/**
	 * Kept as text; interpolate passes toPlainString, so it has no exponent.
	 */
	public Quote(String allInRate) {
		this.allInRate = allInRate;
	}

	public String getAllInRate() {
		return allInRate;
	}
}

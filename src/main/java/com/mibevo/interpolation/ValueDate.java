package com.mibevo.interpolation;

import java.io.Serializable;

/**
 * The value date a rate is interpolated for: a yyyyMMdd day and its type (the tenor, e.g. SPOT,
 * 1M or BROKEN).
 */
public class ValueDate implements Serializable {

	private final String date;
	private final String valueDateType;

	/**
	 * The date must be yyyyMMdd, or interpolate throws InterpolationException.
	 */
	public ValueDate(String date, String valueDateType) {
		this.date = date;
		this.valueDateType = valueDateType;
	}

	/**
	 * Interpolation reads only the date; the type shows only in toString.
	 */
	public String getDate() {
		return date;
	}

	public String toString() {
		return date + "(" + valueDateType + ")";
	}
}

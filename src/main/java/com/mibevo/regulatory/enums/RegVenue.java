package com.mibevo.regulatory.enums;

/**
 * Regulatory venue of an order (order value REG_VENUE). None groups orders without a venue.
 */
public enum RegVenue {
	None("None");

	private final String name;

	RegVenue(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The venue whose name is the given text; an unknown or null text gives None.
	 */
	public static RegVenue getEnumByString(String name) {
		for (RegVenue v : values()) {
			// Exact, case-sensitive match; null never matches, so it gives None.
			if (v.name.equals(name)) {
				return v;
			}
		}
		return None;
	}
}

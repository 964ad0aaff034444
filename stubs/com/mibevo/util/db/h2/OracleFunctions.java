// Stand-in for Oracle built-in SQL functions that the H2 database stand-in lacks (NEW_TIME).
// Registered in src/main/resources/schema.sql with CREATE ALIAS.
package com.mibevo.util.db.h2;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Oracle functions for H2 in Oracle mode.
 */
public class OracleFunctions {

	/** Oracle's NEW_TIME zone codes with their fixed offsets from GMT in hours. */
	private static final Map<String, Double> ZONES = new HashMap<String, Double>();
	static {
		ZONES.put("AST", -4.0);
		ZONES.put("ADT", -3.0);
		ZONES.put("BST", -11.0);
		ZONES.put("BDT", -10.0);
		ZONES.put("CST", -6.0);
		ZONES.put("CDT", -5.0);
		ZONES.put("EST", -5.0);
		ZONES.put("EDT", -4.0);
		ZONES.put("GMT", 0.0);
		ZONES.put("HST", -10.0);
		ZONES.put("HDT", -9.0);
		ZONES.put("MST", -7.0);
		ZONES.put("MDT", -6.0);
		ZONES.put("NST", -3.5);
		ZONES.put("PST", -8.0);
		ZONES.put("PDT", -7.0);
		ZONES.put("YST", -9.0);
		ZONES.put("YDT", -8.0);
	}

	/**
	 * NEW_TIME(date, zone1, zone2): the date and time in zone2 when it is the given date and time
	 * in zone1. Null in, null out; an unknown zone is an error, as in Oracle.
	 */
	public static Timestamp newTime(Timestamp date, String fromZone, String toZone) {
		if (date == null || fromZone == null || toZone == null)
			return null;
		Double from = ZONES.get(fromZone.trim().toUpperCase());
		Double to = ZONES.get(toZone.trim().toUpperCase());
		if (from == null || to == null)
			throw new IllegalArgumentException("illegal time zone for NEW_TIME: " + (from == null ? fromZone : toZone));
		long shift = Math.round((to - from) * 3600000L);
		// Oracle's NEW_TIME always returns a DATE, without fractional seconds; this stub keeps the
		// milliseconds.
		return new Timestamp(date.getTime() + shift);
	}
}

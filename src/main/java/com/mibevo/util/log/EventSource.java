package com.mibevo.util.log;

/**
 * The String used to log the source of an RFQEvent.
 * 
 */
public class EventSource {
	/**
	 * A compile-time constant, so callers hold a copy of it and need recompiling if it changes.
	 */
	public final static String SOURCE = "RFQ";
}

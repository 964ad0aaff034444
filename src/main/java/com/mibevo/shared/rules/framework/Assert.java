package com.mibevo.shared.rules.framework;

/**
 * String checks for the rules; the same checks as com.mibevo.util.Assert.
 */
public class Assert {

	private Assert() {
	}

	/**
	 * True for null or a string of only blanks.
	 */
	public static boolean isEmpty(String s) {
		// Delegates so that the rules judge strings exactly as com.mibevo.util.Assert does.
		return com.mibevo.util.Assert.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return com.mibevo.util.Assert.isNotEmpty(s);
	}
}

package com.mibevo.shared.rules.framework;

import java.math.BigDecimal;

/**
 * Base of the rules. A rule runs on its RuleData and returns a RuleResult. The static assert
 * helpers return a passing result or a failing one that carries the message, the codes and the
 * tag given.
 */
public abstract class RuleImpl {

	public abstract RuleResult run(RuleData data);

	public static boolean isEmpty(String s) {
		return Assert.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return Assert.isNotEmpty(s);
	}

	/**
	 * Passes when the condition holds.
	 */
	public static RuleResult assertTrue(boolean condition, String message, Integer majorCode, Integer minorCode, Object tag) {
		if (condition) {
			// Every pass returns the same shared result, so message, codes and tag are dropped.
			return RuleResultImpl.SUCCESSFUL_RESULT;
		}
		// A null majorCode takes the failed default's code. minorCode and tag are kept as given,
		// null included.
		int code = majorCode != null ? majorCode.intValue() : RuleResultImpl.FAILED_RESULT.getErrorCode();
		return new RuleResultImpl(false, code, message, minorCode, tag);
	}

	public static RuleResult assertTrue(boolean condition, String message) {
		return assertTrue(condition, message, null, null, null);
	}

	/**
	 * Passes when the string is not null and not only blanks.
	 */
	public static RuleResult assertNotEmpty(String value, String message, Integer majorCode, Integer minorCode, Object tag) {
		return assertTrue(isNotEmpty(value), message, majorCode, minorCode, tag);
	}

	public static RuleResult assertNotEmpty(String value, String message) {
		return assertNotEmpty(value, message, null, null, null);
	}

	public static RuleResult assertNotNull(Object value, String message, Integer majorCode, Integer minorCode, Object tag) {
		return assertTrue(value != null, message, majorCode, minorCode, tag);
	}

	public static RuleResult assertNotNull(Object value, String message) {
		return assertNotNull(value, message, null, null, null);
	}

	/**
	 * Passes when the string is a decimal number, e.g. "1000000" or "-2.5".
	 */
	public static RuleResult assertNumeric(String value, String message, Integer majorCode, Integer minorCode, Object tag) {
		return assertTrue(toNumber(value) != null, message, majorCode, minorCode, tag);
	}

	/**
	 * Passes when the string is a number not below zero.
	 */
	public static RuleResult assertNonNegative(String value, String message, Integer majorCode, Integer minorCode, Object tag) {
		BigDecimal number = toNumber(value);
		// "0" and "-0" both have signum 0, so they pass. Null, blank and non-numbers fail.
		return assertTrue(number != null && number.signum() >= 0, message, majorCode, minorCode, tag);
	}

	/**
	 * Passes when the string is null or at most maxLength characters long.
	 */
	public static RuleResult assertValidLength(int maxLength, String value, String message, Integer majorCode, Integer minorCode, Object tag) {
		// The length counts UTF-16 chars, so a character outside the Basic Multilingual Plane
		// counts as 2. A null value passes.
		return assertTrue(value == null || value.length() <= maxLength, message, majorCode, minorCode, tag);
	}

	/**
	 * Passes when the string is null or holds only printable ASCII characters (blank to '~'), no
	 * control or non-ASCII characters.
	 */
	public static RuleResult assertValidChars(String value, String message, Integer majorCode, Integer minorCode, Object tag) {
		boolean valid = true;
		// A null or empty string passes.
		for (int i = 0; value != null && i < value.length(); i++) {
			char c = value.charAt(i);
			// Tab, newline and every character above '~' fail.
			if (c < ' ' || c > '~') {
				valid = false;
				break;
			}
		}
		return assertTrue(valid, message, majorCode, minorCode, tag);
	}

	/**
	 * @return the number, or null if the string is not one
	 */
	private static BigDecimal toNumber(String value) {
		// Null and blank strings are not numbers, so assertNumeric fails on them.
		if (isEmpty(value)) {
			return null;
		}
		try {
			// Trimmed first, so " 12 " passes. BigDecimal also accepts "+5" and "1E3".
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

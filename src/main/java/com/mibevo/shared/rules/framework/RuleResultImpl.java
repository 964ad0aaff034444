package com.mibevo.shared.rules.framework;

import java.io.Serializable;

/**
 * Result of a single check: pass or fail, an error code and message, and for import validation a
 * minor code.
 */
public class RuleResultImpl implements RuleResult, Serializable {

	private static final long serialVersionUID = 1L;

	/** Shared pass result, with no message */
	public static final RuleResultImpl SUCCESSFUL_RESULT = new RuleResultImpl(true, 0, null);

	/** Shared generic failure, with no message */
	public static final RuleResultImpl FAILED_RESULT = new RuleResultImpl(false, 1, null);

	/**
	 * No method changes these fields after construction, which is what lets SUCCESSFUL_RESULT and
	 * FAILED_RESULT be shared by all callers.
	 */
	private boolean success;
	private int errorCode;
	private String errorMessage;
	private Integer minorCode;

	/**
	 * The minor code stays null with this constructor, so toString prints only the major code.
	 */
	public RuleResultImpl(boolean success, int errorCode, String errorMessage) {
		this.success = success;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * @param errorCode the major code
	 * @param minorCode the minor code, may be null
	 * @param tag the metadata of the checked item; not kept
	 */
	public RuleResultImpl(boolean success, int errorCode, String errorMessage, Integer minorCode, Object tag) {
		this(success, errorCode, errorMessage);
		this.minorCode = minorCode;
	}

	public boolean success() {
		return success;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Integer getMinorCode() {
		return minorCode;
	}

	public String toString() {
		// Gives e.g. "failed [3/7] text"; without a minor code "failed [3] text", and a missing
		// message prints as "null".
		return (success ? "passed" : "failed") + " [" + errorCode + (minorCode != null ? "/" + minorCode : "") + "] " + errorMessage;
	}
}

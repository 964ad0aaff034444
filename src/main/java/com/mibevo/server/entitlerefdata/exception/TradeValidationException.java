package com.mibevo.server.entitlerefdata.exception;


/**
 * A trade failed validation; the cause, when set, is the failed check (a TradeValidationCheckException).
 */
public class TradeValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public TradeValidationException(String message) {
		super(message);
	}

	/**
	 * The validation manager passes the failed check's own message, so both exceptions read the
	 * same.
	 */
	public TradeValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}

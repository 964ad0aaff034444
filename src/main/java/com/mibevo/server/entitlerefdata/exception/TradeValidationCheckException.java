package com.mibevo.server.entitlerefdata.exception;


/**
 * One trade validation check failed; the subclass tells which.
 */
public class TradeValidationCheckException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The validation manager catches this base type, so every subclass is wrapped the same way.
	 */
	public TradeValidationCheckException(String message) {
		super(message);
	}

	public TradeValidationCheckException(String message, Throwable cause) {
		super(message, cause);
	}
}

package com.mibevo.server.entitlerefdata.exception;


/**
 * The deal exceeds a trading limit of the customer.
 */
public class TradeLimitException extends TradeValidationCheckException {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown on accept when a leg exceeds the limit or its currency lacks reference data.
	 */
	public TradeLimitException(String message) {
		super(message);
	}

	public TradeLimitException(String message, Throwable cause) {
		super(message, cause);
	}
}

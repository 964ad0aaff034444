/*
 * Checked exception raised when a trade is refused because the customer is blocked; it extends
 * TradeValidationCheckException, so callers can catch it with the other failed trade checks.
 */
package com.mibevo.server.entitlerefdata;

import com.mibevo.server.entitlerefdata.exception.TradeValidationCheckException;

/**
 * The customer is suspended from trading.
 */
public class TradeCustomerBlockedException extends TradeValidationCheckException {

	private static final long serialVersionUID = 1L;

	public TradeCustomerBlockedException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying exception as the cause, so its stack trace is reported with this one.
	 */
	public TradeCustomerBlockedException(String message, Throwable cause) {
		super(message, cause);
	}
}

package com.mibevo.server.entitlerefdata;

import com.mibevo.server.entitlerefdata.exception.TradeValidationCheckException;

/**
 * The user may not trade with one of the order's providers.
 */
public class UserUnauthorizedForProviderException extends TradeValidationCheckException {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown when the user lacks the provider, or an order account is not set up with it.
	 */
	public UserUnauthorizedForProviderException(String message) {
		super(message);
	}

	public UserUnauthorizedForProviderException(String message, Throwable cause) {
		super(message, cause);
	}
}

package com.mibevo.server.entitlerefdata;

import com.mibevo.server.entitlerefdata.exception.TradeValidationCheckException;

/**
 * The user may not trade for one of the order's accounts.
 */
public class UserUnauthorizedForAccountException extends TradeValidationCheckException {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by checkAccounts when the account is not found in any of the user's account lists.
	 */
	public UserUnauthorizedForAccountException(String message) {
		super(message);
	}

	public UserUnauthorizedForAccountException(String message, Throwable cause) {
		super(message, cause);
	}
}

package com.mibevo.server.entitlerefdata.exception;


/**
 * Reference data could not be read or does not exist.
 */
public class EntitleReferenceServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * During the deal limit check, this becomes a TradeLimitException that refuses the deal.
	 */
	public EntitleReferenceServiceException(String message) {
		super(message);
	}

	public EntitleReferenceServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}

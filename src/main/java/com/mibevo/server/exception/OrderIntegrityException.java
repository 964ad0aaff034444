package com.mibevo.server.exception;

/**
 * Thrown when an order cannot be completed because data it needs is missing or wrong.
 */
public class OrderIntegrityException extends Exception {

	/**
	 * Takes a message only; there is no constructor that chains a cause.
	 */
	public OrderIntegrityException(String msg) {
		super(msg);
	}
}

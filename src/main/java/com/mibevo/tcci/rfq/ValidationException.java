/*
 * Checked exception that carries an optional message and adds no other state.
 */
package com.mibevo.tcci.rfq;

public class ValidationException extends Exception {

	public ValidationException() {
	}

	public ValidationException(String message) {
		super(message);
	}

}  //end of class ValidationException

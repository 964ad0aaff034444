package com.mibevo.shared.quicktrade;

/**
 * RFQException
 * 
 */
public class RFQException extends TCCIException {

	/**
	 * Every constructor just passes its arguments on to TCCIException.
	 */
	public RFQException() {
		super();
	}

	/**
	 * @param message
	 */
	public RFQException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public RFQException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public RFQException(String message, Throwable cause) {
		super(message, cause);
	}

}

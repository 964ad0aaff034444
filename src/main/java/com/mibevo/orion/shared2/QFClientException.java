package com.mibevo.orion.shared2;

/**
 * Checked exception for client calls; getReason is just getMessage.
 */
public class QFClientException extends Exception {

	/**
	 * Constructor for QFClientException
	 * The same as Exception - just there for clarity.
	 */
	public QFClientException() {
		super();
	}

	/**
	 * Constructor for QFClientException
	 */
	public QFClientException(String message) 
	{
		super(message);
	}

	/**
	 * Constructor for QFClientException
	 */
	public QFClientException(Throwable cause) 
	{
		super(cause);
	}

	/**
	 * Constructor for QFClientException
	 */
	public QFClientException(String message, Throwable cause) 
	{
		super(message, cause);
	}

	/**
	 * @return the exception message
	 */
	public String getReason() 
	{
		return getMessage();
	}
}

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
	public QFClientException(String arg0) 
	{
		super(arg0);
	}

	/**
	 * Constructor for QFClientException
	 */
	public QFClientException(Throwable arg0) 
	{
		super(arg0);
	}

	/**
	 * Constructor for QFClientException
	 */
	public QFClientException(String arg0, Throwable arg1) 
	{
		super(arg0, arg1);
	}

	/**
	 * @return the exception message
	 */
	public String getReason() 
	{
		return getMessage();
	}
}

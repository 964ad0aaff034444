/*
 * Checked exception that carries a message and the exception that caused it.
 */
package com.mibevo.exception;

public class DateServiceInitializationException extends Exception {
	public DateServiceInitializationException(String msg, Exception e){
		super(msg,e);
	}
}

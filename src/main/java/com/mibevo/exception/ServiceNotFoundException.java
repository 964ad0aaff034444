/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.mibevo.exception;

public class ServiceNotFoundException extends Exception {
	public ServiceNotFoundException(String msg){
		super(msg);
	}
}

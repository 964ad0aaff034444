/*
 * Carries the result of a TACS check for one order as two identifiers, an error text and an error
 * code, all through plain getters and setters. The identifiers and the reason start as null, and
 * the code starts as 0 until it is set.
 */
package com.mibevo.qt.sef.shared;

import java.io.Serializable;

public class TACSValidationResult implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private static String CRLF = "\r\n";
	private static String UNCHECKED = "-";
	
	private String mibevoId = null;
	private String guiId = null;
	private String errorReason = null;
	private int errorCode;
	
	
	
	public String getMibevoId() {
		return mibevoId;
	}
	public void setMibevoId(String mibevoId) {
		this.mibevoId = mibevoId;
	}
	public String getGuiId() {
		return guiId;
	}
	public void setGuiId(String guiId) {
		this.guiId = guiId;
	}
	public String getErrorReason() {
		return errorReason;
	}
	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	
	
	
	
	

}

/*
 * Checked exception that can carry a major and a minor integer code alongside the usual message
 * and cause. Each standard constructor has a twin that also takes both codes, and getMajorCode and
 * getMinorCode report them.
 */
package com.mibevo.exception;

public class MibeVoException extends Exception {

	private int majorCode, minorCode;

  public MibeVoException(int majorCode, int minorCode) {
    super();
	this.majorCode = majorCode;
	this.minorCode = minorCode;
  }
  public MibeVoException(String message, int majorCode, int minorCode) {
    super(message);
	this.majorCode = majorCode;
	this.minorCode = minorCode;
  }
  public MibeVoException(String message, Throwable cause , int majorCode, int minorCode) {
    super(message, cause);
	this.majorCode = majorCode;
	this.minorCode = minorCode;
  }
  public MibeVoException(Throwable cause, int majorCode, int minorCode) {
    super(cause);
	this.majorCode = majorCode;
	this.minorCode = minorCode;
  }

  /**
   * The constructors without codes leave both codes at zero, so a zero code does not show whether
   * codes were supplied.
   */
  public MibeVoException() {
	super();
  }
  public MibeVoException(String message) {
	super(message);
  }
  public MibeVoException(String message, Throwable cause) {
	super(message, cause);
  }
  public MibeVoException(Throwable cause) {
	super(cause);
  }

  public int getMajorCode(){
    return majorCode;
  }

  public int getMinorCode(){
    return minorCode;
  }

}

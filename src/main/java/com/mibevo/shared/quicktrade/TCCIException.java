package com.mibevo.shared.quicktrade;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class TCCIException extends Exception {

  /**
   * Creates a new instance of <code>TCCIException</code> without detail message.
   */
  public TCCIException() {
  }

  /**
   * Constructs an instance of <code>TCCIException</code> with the specified detail message.
   * @param msg the detail message.
   */
  public TCCIException(String msg) {
    super(msg);
  }

  /**
   * Creates a new instance of <code>TCCIException</code> with nested exception.
   * @param nested the nested exception.
   */
  public TCCIException(Throwable nested) {
    super(nested);
  }

  /**
   * Constructs an instance of <code>TCCIException</code> with the specified detail message.
   * @param msg    the detail message.
   * @param nested the nested exception.
   */
  public TCCIException(String msg, Throwable nested) {
    super(msg, nested);
  }

  /**
   * Same text as getMessage, null when built with no message; built from a cause alone, it is the
   * cause's toString.
   */
  public String getReason() {
    return getMessage();
  }
}

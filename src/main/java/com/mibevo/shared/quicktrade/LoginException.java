package com.mibevo.shared.quicktrade;

/**
 * Thrown when a connect or login to the server fails. Checked, so callers must catch or declare it.
 */
public class LoginException extends Exception {

  /**
   * Constructs an instance of <code>LoginException</code> with the specified detail message.
   * @param msg the detail message.
   */
  public LoginException(String msg) {
    super(msg);
  }

  /**
   * Constructs an instance of <code>LoginException</code> with the specified detail message.
   * @param msg    the detail message.
   * @param nested the nested exception.
   */
  public LoginException(String msg, Throwable nested) {
    // Nested becomes the cause, so getCause and stack traces show it.
    super(msg, nested);
  }
}

package com.mibevo.shared.quicktrade;

/**
 * Unchecked, so it can pass through methods without being declared.
 */
public class TunnelException extends RuntimeException {
  /**
   * Creates a new instance of <code>TunnelException</code> without detail message.
   */
  public TunnelException() {
  }


  /**
   * Constructs an instance of <code>TunnelException</code> with the specified detail message.
   * @param msg the detail message.
   */
  public TunnelException(String msg) {
    super(msg);
  }

  /**
   * Creates a new instance of <code>TunnelException</code> with nested exception.
   * @param nested the nested exception.
   */
  public TunnelException(Throwable nested) {
    super(nested);
  }

  /**
   * Constructs an instance of <code>TunnelException</code> with the specified detail message.
   * @param msg    the detail message.
   * @param nested the nested exception.
   */
  public TunnelException(String msg, Throwable nested) {
    super(msg, nested);
  }
}

package com.mibevo.client.qf.client;

/**
 * Checked exception for failed trading client operations, such as saving preference data.
 */
public class TradeException extends Exception {

  /**
   * Constructs an instance of <code>TradeException</code> with the specified detail message.
   * @param msg the detail message.
   */
  public TradeException(String msg) {
    super(msg);
  }

  /**
   * Constructs an instance of <code>TradeException</code> with the specified detail message.
   * @param msg    the detail message.
   * @param nested the nested exception.
   */
  public TradeException(String msg, Throwable nested) {
    // The cause is kept, so a failed save can still be traced to the error that caused it.
    super(msg, nested);
  }
}

/*
 * Checked exception carrying an optional message, which callers must catch or declare.
 */
package com.mibevo.trade.exception;

public class MergeQuoteException extends Exception {

    public MergeQuoteException() {
        super();
    }

    public MergeQuoteException(String message) {
        super(message);
    }

}

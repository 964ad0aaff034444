/*
 * Adds one callback to QTClientListener for a rejected deal, carrying the order id, an error code
 * and a message.
 */
package com.mibevo.shared.quicktrade;

public interface QTClientListenerExt extends QTClientListener
{
    public void onRFQDealRejected(String mibevoOrderId, Integer errorCode, String message);
}

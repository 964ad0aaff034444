/*
 * OMS-specific RFQException subtype, created with or without a message.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.shared.quicktrade.RFQException;

public class OMSException extends RFQException {    
    public OMSException() {}

    public OMSException(String message)
    {
        super(message);
    }
}

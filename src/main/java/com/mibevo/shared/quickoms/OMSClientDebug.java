/*
 * Debug lookup that returns a single blotter order by id.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.shared.quickoms.order.BlotterOrder;

public interface OMSClientDebug {
    public BlotterOrder getOrder(String orderId) throws OMSException;
}

/*
 * Registers lock listeners and submits order lock changes tagged with an action id.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;

public interface OMSLockingClient {

    public void addLockListener(OMSLockingClientListener listener);

    public void updateOrderLocks(Object actionId, ChangeOrderLockActions params);
}

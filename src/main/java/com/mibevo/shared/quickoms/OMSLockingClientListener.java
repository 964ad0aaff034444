/*
 * Pingable callbacks that receive the results and updates of order lock actions.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;

public interface OMSLockingClientListener extends Pingable {
    public void onOMSLockActionPerformed(OMSActionResultList result);
    public void onOMSLockActionUpdate(OMSActionList updates);
}

/*
 * Callbacks for OMS client events: preference updates, results and updates of ordinary and lock
 * actions, and changed reference data, with results delivered as result lists and updates as
 * action lists.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quicktrade.DefaultReferenceData;

public interface OMSAPIClientListener {
    void onOMSPrefUpdate(ServerOmsPreferences serverOmsPreferences);
    void onOMSActionPerformed(OMSActionResultList results);
    void onOMSActionUpdate(OMSActionList updates);
    void onOMSLockActionPerformed(OMSActionResultList results);
    void onOMSLockActionUpdate(OMSActionList updates);
    void onReferenceDataChanged(DefaultReferenceData referenceData);
}

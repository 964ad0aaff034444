/*
 * Callbacks for OMS preference updates and for action results and updates; because it extends
 * Pingable, every listener must also implement that interface.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;

public interface OMSClientListener extends Pingable {

    public void onOMSPrefUpdate(ServerOmsPreferences prefs);

    public void onOMSActionPerformed(OMSActionResultList results);

    public void onOMSActionUpdate(OMSActionList updates);
}

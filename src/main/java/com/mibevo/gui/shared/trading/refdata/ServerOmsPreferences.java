/*
 * Declares a serializable preferences object. It holds display-screen-tips and auto-print-ticket
 * flags, a group of NR flags, toolbar actions, optional user columns, a default ccy pair, an
 * update flag and a free-form user preference map. Callers read and change it only through paired
 * getters and setters. printUserPreferences dumps the preference map for inspection.
 */
package com.mibevo.gui.shared.trading.refdata;

import java.io.Serializable;
import java.util.Map;

public interface ServerOmsPreferences extends Serializable {
    public static final long serialVersionUID = -3034472689919822023L;

    public Boolean getDisplayScreenTips();

    public void setDisplayScreenTips(Boolean displayScreenTips);

    public Boolean getNRValueDate();

    public Boolean getNRProvider();

    public Boolean getNRDirection();

    public Boolean getNRAccount();

    public Boolean getNRMixedDltCCY();

    public Boolean getNRTradingAs();

    public Boolean getAutoPrintTicket();

    public void setAutoPrintTicket(Boolean autoPrintTicket);

    public void setNRValueDate(Boolean nrValueDate);

    public void setNRProvider(Boolean nrProvider);

    public void setNRDirection(Boolean nrDirection);

    public void setNRAccount(Boolean nrAccount);

    public void setNRMixedDltCCY(Boolean nrMixedDltCCY);

    public void setNRTradingAs(Boolean nrTradingAs);

    public String[] getToolbarActions();

    public void setToolbarActions(String[] toolbarActions);

    public ServerOMSRefData getServerOMSRefData();

    public void setServerOMSRefData(ServerOMSRefData serverOMSRefData);

    public OptionalUserColumns[] getOptUserColumns();

    public void setOptUserColumns(OptionalUserColumns[] optUserColumns);

    /**
     * Returns a primitive, so implementations must choose a value for the case where the flag was
     * never set.
     */
    public boolean isUpdate();

    public void setUpdate(boolean update);

    public void setDefaultCcyPair(String ccyPair);

    public String getDefaultCcyPair();

    public void setUserPreference(Map preferenceMap);

    public Map getUserPreference();

    public void printUserPreferences();
}

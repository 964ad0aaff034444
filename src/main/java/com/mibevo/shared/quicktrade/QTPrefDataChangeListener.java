/*
 * Receives preference changes, either as the full set of pages with titles and an optional ticket
 * field or as server QT preferences. Both methods can throw RemoteException, and QTClient extends
 * this interface.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;

public interface QTPrefDataChangeListener
{
    public void setAllPrefData(LinkedHashMap[] prefs, String[] pageTitles, UserDefinedField optionalTicketfield) throws RemoteException;
    public void setQTPrefData(ServerQTPreferences prefData) throws  RemoteException;
}

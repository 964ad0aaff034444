/*
 * The contract for reading and writing a user's preference pages. Pages are addressed either by
 * title or by index, and each page's data is a raw LinkedHashMap whose keys and value types this
 * interface does not fix. Every method can fail with PrefDataException.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.orion.shared.PrefDataException;

import java.util.LinkedHashMap;

public interface IPreferencePage
{
    public void setProviders(String pageTitle, String[] providers, String userName) throws PrefDataException;

    public void setMaxIntendedSizeCcy(String pageTitle, String ccyPair, String username) throws PrefDataException;

    public void setMaxIntendedSize(String pageTitle, String maxSize, String username) throws PrefDataException;

    public void setAccount (String pageTitle, String ccyPair, String account) throws PrefDataException;

    /**
     * Fetches a single page by position, where getAllPrefData returns every page at once. The
     * LinkedHashMap keeps its entries in insertion order.
     */
    public LinkedHashMap getPrefData(int index, String username) throws PrefDataException;

    public LinkedHashMap[] getAllPrefData(String username) throws PrefDataException;

    /**
     * Replaces all pages in one call, together with the optional ticket field.
     */
    public void setAllPrefData(LinkedHashMap[] prefData, String[] pageTitles, UserDefinedField optionalTicketField, String username) throws PrefDataException;

    public void setPrefData(int index, LinkedHashMap prefData, String username) throws PrefDataException;

    public String[] getPageNames() throws PrefDataException;

    public void setUserName(String username) throws PrefDataException;

    public String getOptionalTicketfield(String username) throws PrefDataException;

    public void setQTPrefData(ServerQTPreferences prefData, String username) throws  PrefDataException;
}

/*
 * Bundles the reference data for a QuickFill client: preference pages, accounts, currency data,
 * providers, currency pair data, an account-to-provider map and two popup flags. The constructor
 * builds the currency list from the keys of the currency data. It then builds a
 * CurrencyProviderIDMappingImpl from those currencies, every provider found in the preferences or
 * the provider list, and the tenors. After construction only the preferences can be replaced.
 * Every getter returns the held reference, so callers share the same arrays and maps.
 */
package com.mibevo.client.qfill;

import com.mibevo.orion.shared2.CurrencyProviderIDMappingImpl;
import com.mibevo.orion.shared2.PrefDataWrapper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Holds reference data for the QuickFill system.
 */
public class ReferenceData
    implements Serializable
{
    private static final long serialVersionUID = -7907563367587974995L;

    private static Logger LOG = Logger.getLogger(ReferenceData.class.getName());

    /**
     * Used in place of a null tenor list, so the ID mapping always gets at least one tenor.
     */
    private static final String[] DEFAULT_TENORS = {"SPOT"};

    private LinkedHashMap[] userPref = null; //storing the preference data
    private String[] prefPageNames = null;  //stored pages for preferences
    private String[] accounts = null; //allowable accounts
    private Map currencyData = null; //currency data keyed by currency
    private String[] providers = null; //providers of the currency pairs
    private Map accountProviderMap = null; //account to provider mapping
    private String[] currencies = null; //allowable currencies
    private Map ccypairDataMap = null; //ccypair data map

    private boolean dealNotDonePopup = true;
    private boolean dealConfirmPopup = true;

    //maps currency, provider and tenor strings to ids
    private CurrencyProviderIDMappingImpl strAndIDMap = null;

    /**
     * currencyData and providers must not be null, because size() is called on one and length is
     * read on the other. The other arguments are stored as given, nulls included.
     */
    public ReferenceData(LinkedHashMap[] userPref, String[] pagenames, String[] accounts,
                         Map currencyData, String[] providers, String[] tenors,
                         Map ccypairData, Map accountProviderMap, boolean dealNotDoneFlag,
                         boolean dealConfirmFlag)
    {
        this.userPref = userPref;
        this.prefPageNames = pagenames;
        this.accounts = accounts;
        this.currencyData = currencyData;
        // The array is sized to the map exactly, so toArray fills it in place in the map's key
        // order. Three currency keys give a three-element array.
        this.currencies = new String[currencyData.size()];
        currencyData.keySet().toArray(this.currencies);
        this.providers = providers;
        // Only the local argument is replaced, and only for the ID mapping; no tenor list is kept
        // as a field.
        if(tenors==null)
        {
            tenors = DEFAULT_TENORS;
        }

        // all the providers found in the user preferences
        Set providerSet = PrefDataWrapper.getAllProvidersSet(userPref);

        // now add in the providers passed in
        for (int i = 0; i < providers.length; i++) {
            // Adding to a set collapses duplicates. If the preferences name A and B and the list
            // passes B and C, the set ends up with three entries.
            providerSet.add(providers[i]);
        }

        // copy the set into an array
        String[] allProviders = new String[providerSet.size()];
        // Unlike the providers field, which keeps only the passed-in list, this union feeds the ID
        // mapping.
        providerSet.toArray(allProviders);

        // Built once here from the currencies, providers and tenors.
        strAndIDMap = new CurrencyProviderIDMappingImpl(this.currencies, allProviders, tenors);

        this.accountProviderMap = accountProviderMap;
        this.ccypairDataMap = ccypairData;

        dealNotDonePopup = dealNotDoneFlag;
        dealConfirmPopup = dealConfirmFlag;
    }

    public CurrencyProviderIDMappingImpl getCurrencyProviderIDMapping()
    {
        return strAndIDMap;
    }

    public String[] getAccounts()
    {
        return accounts;
    }

    /**
     * Prints a notice to standard output when the map is null, then still returns the null.
     */
    public Map getCcypairData()
    {
        if (this.ccypairDataMap == null)
            System.out.println("THE CCYPAIR DATA MAP IS NULL");
        return ccypairDataMap;
    }

    public String[] getCurrencies()
    {
        return currencies;
    }

    public Map getCcyData()
    {
        return currencyData;
    }

    public boolean isDealConfirmPopup()
    {
        return dealConfirmPopup;
    }

    public boolean isDealNotDonePopup()
    {
        return dealNotDonePopup;
    }

    public String[] getPrefPageNames()
    {
        return prefPageNames;
    }

    public String[] getProviders()
    {
        return providers;
    }

    public LinkedHashMap[] getUserPref()
    {
        return userPref;
    }

    /**
     * Replaces only the preferences; the ID mapping built in the constructor from the earlier
     * preferences is not rebuilt.
     */
    public void setPreferences(LinkedHashMap[] preferences)
    {
        userPref = preferences;
    }

    public Map getAccountProviderMap()
    {
        return accountProviderMap;
    }

    /**
     * Arrays are wrapped with Arrays.asList so their elements print instead of the array identity.
     * Null fields print as "null".
     */
    public String toString()
    {
        return "ReferenceData{" +
                "userPref=" + (userPref == null ? null : Arrays.asList(userPref)) +
                ", prefPageNames=" + (prefPageNames == null ? null : Arrays.asList(prefPageNames)) +
                ", accounts=" + (accounts == null ? null : Arrays.asList(accounts)) +
                ", currencyData=" + currencyData +
                ", providers=" + (providers == null ? null : Arrays.asList(providers)) +
                ", accountProviderMap=" + accountProviderMap +
                ", currencies=" + (currencies == null ? null : Arrays.asList(currencies)) +
                ", ccypairDataMap=" + ccypairDataMap +
                ", dealNotDonePopup=" + dealNotDonePopup +
                ", dealConfirmPopup=" + dealConfirmPopup +
                ", strAndIDMap=" + strAndIDMap +
                '}';
    }


}

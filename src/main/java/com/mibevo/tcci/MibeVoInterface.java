/*
 * Defines the client API: connect with a CUserInfo, which may throw ConnectException, then
 * disconnect, reConnect or check isConnected. Once connected, the client can query reference data:
 * accounts, currencies, tenors, value dates, holidays, providers, quote window times, RFQ
 * concurrency, truncation settings, popup flags and entitlements. getOrderManagement hands out the
 * requirement-handling API.
 */
package com.mibevo.tcci;

import com.mibevo.server.entitlerefdata.User;

import java.util.Map;

public interface MibeVoInterface
{

    /**
     * Initialise the Interface object.
     */
    public void connect(CUserInfo userInfo) throws ConnectException;

    /**
     * Destroy the Client Interface object.
     * The client cannot invoke any further operations on the interface.
     *
     * The client user still exists in the system and can re-start the session.
     */
    public void disconnect();

    /**
     * Declares no checked exception, unlike connect, so a failure here cannot arrive as
     * ConnectException.
     */
    public void reConnect();
    
    public boolean isConnected();

    public boolean doesProviderSupportTruncation(String p0);

    public String[] getAccounts();

    public String[] getCurrencies();

    public String getTenorFromValueDate(String p0, String p1);

    public String[] getTenors();

    public String getTradeDate();

    public TcciUserFieldAttr getUserFieldDefinition(int p0, TcciUserFieldAttr p1);

    public String getValueDate(String p0, String p1);

    public Boolean isAccountApproved(String p0, String p1);

    public Boolean isTruncationCurrency(String p0);

    public String[] isValueDateHoliday(String p0, String p1);
    
    public boolean getLogStatus(String p0);

    public int getMaxProviders();

    public String[] getProviders();

    public String[] getProviders(String[] p0);

    public int getQuoteWindowTime(String p0);

    public int getQuoteWindowTimeRemaining(String p0);

    public int getRFQConcurrencyCount();

    public int getRFQConcurrencyLimit();

    public String[] getTruncationProviders();

    public String[] getTruncationCurrencies();
    
    public OrderManagement getOrderManagement();

    public Boolean getOffertoDealPopUpFlag();

    public Boolean getNotDonePopUpFlag();

    public Boolean getMultiBankQuickFillRole();

    /**
     * Both data maps use raw Map types, so callers must cast the keys and values they read.
     */
    public Map getCcypairData();

    public Map getCcyData();

    public User getEntitlements();
}

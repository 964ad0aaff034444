package com.mibevo.tcci;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.gui.shared.trading.refdata.OptionalUserColumns;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.server.entitlerefdata.EntitleReferenceService;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.shared.fixing.FixingRefData;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gives the trading screens one access point to the current user's entitlements, reference data,
 * calendars and preferences. Methods marked with ServiceNotFoundException or RemoteException can
 * fail when the backing service is unavailable. All other methods declare no checked exceptions.
 */
public interface RFQFXallInterface {

	/**
	 * Returns the logged in user together with its entitlements.
	 * 
	 * @return User, the logged in user
	 */
	public User getEntitlements();

    /**
     * Drops the entitlement state held for the logged-in user. Whether getEntitlements reloads it
     * on the next call depends on the implementation.
     */
    void clearEntitlement();

	/**
	 * Returns the app version.
	 * 
	 * @return String
	 */
	public String getAppVersion();

	/**
	 * Returns a reference to EntitleReferenceService, if it exists.
	 * 
	 * @return EntitleReferenceService
	 */
	public EntitleReferenceService getEntitlementService();

	/**
	 * Indicates whether the specified provider is configured for truncation
	 */
	public boolean doesProviderSupportTruncation(String fixedCurrencyShortName);

	/**
	 * Returns the set of accounts for the approved customer for the entitled system.
	 */
	public String[] getAccounts();

	/**
	 * Returns the Internal accounts we can trade on behalf additionally of "the singular account".
	 */
	public String[] getInternalAccounts();

	/**
	 * Returns the set of mapping Primary Broker listed as keys to Accounts.
	 */
	public Map getPBAccounts();

	/**
	 * Returns the set of currencies for the approved customer for the entitled system.
	 */
	public String[] getCurrencies();

	/**
	 * Returns whether logging for the specified log file is enabled or not.
	 */
	public boolean getLogStatus(String fileName);

	/**
	 * Returns the maximum number of SSP providers.
	 * 
	 * @return maximum number of SSP providers
	 */
	public int getMaxSSPProviders();

	/** Returns true if the SpotSwap check box is enabled, false otherwise */
	public boolean getSpotSwapEnabled();

	/** Returns true if the SpotSwap check box is modifiable, false otherwise */
	public boolean getSpotSwapModifiable();

	/**
	 * Returns the manual trades allowed flag. If set to true then the user is allowed to enter manual trades into
	 * QuickTrade else he can not.
	 * 
	 * @return manual trades allowed flag
	 */
	public boolean isManualTradeAllowed();

	/**
	 * Returns the SSP timeout value. Timeout is the time that the SSP window will stay open for before timing out and
	 * withholding its trade.
	 * 
	 * @return SSP timeout
	 */
	public int getSSPTimeOutValue();

	/**
	 * Returns the maximum number of providers that can be quoted when doing an RFQ/QQ.
	 * 
	 * @return maximum number of providers that can be quoted
	 */
	public int getMaxProviders();

	/**
	 * Returns the global spot RFQ in complete timer value.
	 */
	public int getSpotRFQInCompTime();

	/**
	 * Returns the global outright RFQ in complete timer value.
	 */
	public int getOutrightRFQInCompTime();

	/**
	 * Returns the global Swap RFQ in complete timer value.
	 * 
	 * @return int
	 */
	public int getSwapRFQInCompTime();

	/**
	 * Returns the global NDF RFQ in complete timer value.
	 * 
	 * @return int
	 */
	public int getNDFRFQInCompTime();

	/**
	 * Returns the default validity timer value.
	 */
	public int getDefaultTimerTime();

	/**
	 * Returns the delay between quote time and accept time in milliseconds.
	 */
	public int getAcceptDelay();

	/**
	 * Returns list of al available providers for all ccy pairs.
	 * 
	 * @return String []
	 */
	public String[] getProviders();

	/**
	 * Returns list of available providers for the given ccy pairs.
	 * 
	 * @return String []
	 */
	public String[] getProviders(String[] ccyPairs);
	/**
	 * Returns list of valid currencies for truncations
	 */
	public String[] getTruncationCurrencies();

	/**
	 * Gets the list of providers for truncation
	 */
	public String[] getTruncationProviders();

	/**
	 * Gets the list of providers for the cancel quote mechanism.
	 */
	public String[] getCancelProviders();

	/**
	 * Gets the list of providers for cross currency.
	 */
	public String[] getXCCYProviders();

	/**
	 * Gets the list of providers for which mixed dealt currency is on.
	 * 
	 * @return Set
	 */
	public Set getMixedDealtProviders();

	/**
	 * Gets the list of providers for which split is on.
	 * 
	 * @return Set
	 */
	public Set getSplitValueProviders();

	/**
	 * Gets the Quote Window Time in Milliseconds
	 * 
	 * @param provider
	 */
	public int getQuoteWindowTime(String provider);

	/**
	 * Gets the Quote Window TimeRemaining for a given provider
	 * 
	 * @param provider
	 */
	public int getQuoteWindowTimeRemaining(String provider);

	/**
	 * Gets the RFQ Concurrency count.
	 */
	public int getRFQConcurrencyCount();
	
	/**
	 * Gets the RFQ Concurrency count for a user or group.
	 */
	public int getRFQConcurrencyLimit();

	/**
	 * Returns the tenor from the given value date.
	 * 
	 * @param valueDate
	 * @param caller
	 */
	public String getTenorFromValueDate(String valueDate, String caller);

	/**
	 * Gets the tenors
	 * 
	 * @return String []
	 */
	public String[] getTenors();

	/**
	 * Returns the trade date for now.
	 * 
	 * @return String
	 */
	public String getTradeDate();

	/**
	 * Returns the trade date for a given time. If the currency calendar set, the currency calendar times take
	 * priority over the core.calendar times.
	 * 
	 * @param theTime
	 * @param caller
	 * @return Date
	 */
	public Date getTradeDate(Date theTime, String caller);

	/**
	 * Returns true if the given date is a holiday, false if its not. If the currency calendar set, the currency calendar times take
	 * priority over the core.calendar times.
	 * 
	 * @param date
	 * @param caller
	 */
	public boolean isHoliday(String date, String caller);

	/**
	 * Returns true if the given date is a weekday, false if its not. If the currency calendar set, the currency calendar times take
	 * priority over the core.calendar times.
	 * 
	 * @param date
	 * @param caller
	 */
	public boolean isWeekDay(String date, String caller);

	/**
	 * Gets the user field definition for one field. The definition is filtered based on the passed visibility flag.
	 * 
	 * @param index -1 for any field
	 * @param visibility specify here the visibility flags (Broker, Trader)
	 * 
	 * @return TcciUserFieldAttr the TcciUserFieldAttr for the given index.
	 */
	public TcciUserFieldAttr getUserFieldDefinition(int index, TcciUserFieldAttr visibility);

	/**
	 * Gets the user defined fields for the given TcciMessageType
	 * 
	 * @param msgType
	 * 
	 * @return UserDefinedField[] an array of user defined fields.
	 */
	public UserDefinedField[] getUserDefinedFields(String msgType);

	/**
	 * Gets the optional field for the given fieldName
	 * 
	 * @param fieldName
	 * 
	 * @return UserDefinedField
	 */
	public UserDefinedField getOptionalField(String fieldName);

	/**
	 * Return the Broken Date Preferences for the given ccy pair.
	 * 
	 * @param currencyPair
	 * @return BrokenDatePreferences objects.
	 */
	public BrokenDatePreferences getBrokenDatePreferences(String currencyPair);

	/**
	 * Returns true if a given MT304 field is visible, false if its not
	 * 
	 * @param fieldName name of field
	 * @return true if its visible, false if its not
	 */
	public boolean showMT304Field(String fieldName) throws ServiceNotFoundException;

	/**
	 * Returns the value date for the given ccy pair and tenor
	 * 
	 * @param ccyPair the ccypair for which value date is calc'd
	 * @param tenor the tenor for the ccypair for which the value date is calc'd
	 * @return the value date for the ccy pair and tenor
	 */

	public String getValueDate(String ccyPair, String tenor);

	/**
	 * Returns the value date for the given tenor, tradedate and currencypair
	 * 
	 * @param tenor the tenor for the ccypair for which the value date is calc'd
	 * @param ccyPair the ccypair for which value date is calc'd
	 * @param tradeDate the trade date
	 * @return the value date for the ccy pair and tenor
	 */

	public Date getValueDate(String tenor, String ccyPair, String tradeDate);

	/**
	 * Returns the value date for the given trade date, ccy pair, tenor and fixing location.
	 * 
	 * @param tradeDate
	 * @param ccyPair
	 * @param tenor
	 * @param fixingLocation
	 */
	public Date getValueDate(Date tradeDate, String ccyPair, String tenor, String fixingLocation);

	/**
	 * Returns true if the given account is approved to trade for the specified provider.
	 * 
	 * @param account the given account
	 * @param provider the given provider
	 * 
	 * @return true if the given account is approved to trade for the specified provider
	 */
	public Boolean isAccountApproved(String account, String provider);

	/**
	 * Returns whether the underlying admin service in QuickTrade is connected
	 * 
	 * @return true if connected, false if not
	 */
	public boolean isConnected();

	/**
	 * Is a given currency a truncation currency or not
	 * 
	 * @param theCcy
	 * @return Boolean
	 */
	public Boolean isTruncationCurrency(String theCcy);

	/**
	 * We are passing a string array with three elements. First one tells whter the date is a valid date or not, the
	 * second elements tells the holiday name and the third one gives the calendar
	 * 
	 * @param valueDate
	 * @param ccyPair
	 * @return String []
	 */
	public String[] isValueDateHoliday(String valueDate, String ccyPair);

	/**
	 * Re-Connects the Admin service to MibeVo
	 * 
	 */
	public void reConnect();

	/**
	 * Returns true if the notDone popup for a block should be displayed. If false, it will display a snackbar
	 * notification.
	 * 
	 */
	public Boolean getNotDonePopUpFlag();

	/**
	 * Returns true if the offerToDeal popup for a block should be displayed. If false, it will display a snackbar
	 * notification.
	 * 
	 */
	public Boolean getOffertoDealPopUpFlag();

	/**
	 * Should the valueDate be reset to the default settr date when the RFQ is exercised
	 * 
	 * @return true if the date needs to be reset, false otherwise.
	 */

	public Boolean getNRValDateFlag();

	/**
	 * Should the account be reset to the default when the ticket is executed
	 * 
	 * @return true if the account needs to be reset, false otherwise.
	 */
	public Boolean getNRAccountFlag();

	/**
	 * Should the providers be reset to the default when the ticket is executed
	 * 
	 * @return true if the providers need to be reset, false otherwise.
	 */
	public Boolean getNRProviderFlag();

	/**
	 * Should the direction be reset to the default when the ticket is executed
	 * 
	 * @return true if the direction needs to be reset, false otherwise.
	 */
	public Boolean getNRDirectionFlag();

	/**
	 * @return Value of property nrMixedDltCcy.
	 */
	public Boolean getNRMixedDltCcyFlag();

	/**
	 * Should the tradingAs needs to be reset to the default when the ticket is executed
	 * 
	 * @return true if the tradingAs needs to be reset, false otherwise.
	 */
	public Boolean getNRTradingAsFlag();

	/**
	 * @return Value of property breakAcct.
	 */
	public String getDefaultBreakAccount();

	/**
	 * @return Value of property forceAcctSegregation.
	 */
	public Boolean getForceAcctSegregationFlag();

	/**
	 * 
	 * @return return value of property autoMerging.
	 */
	public Boolean getAutoMergingFlag();
	/**
	 * @return Value of property qcAutoNetReq.
	 */
	public Boolean getQCAutoNetReqFlag();

	/**
	 * Returns the value of property workflowAutomationType.
	 * 
	 * @return Value of property workflowAutomationType.
	 */
	public Integer getWorkflowType();

	/**
	 * @return Value of property tradeUploadFileFormat.
	 */
	public String getTradeUploadFileFmt();

	/**
	 * @return Value of property preferredProvider.
	 */
	public String getPrefProvider();

	/**
	 * Returns a boolean value indicating if user is allowed to Block/Unblock IQ
	 * 
	 * @return Boolean
	 */
	public Boolean getCustBlockIQFlag();

	/**
	 * Returns a boolean value indicating whether Chat is to be shown to the end user
	 * 
	 * @return Boolean
	 */
	public Boolean getChatFlag();

	/**
	 * Returns a String indicating the UI Appearance type for the user
	 * 
	 * @return String
	 */
	public String getUIAppreance();

	/**
	 * Returns a String array indicating the Toolbar Button to be shown for the user
	 * 
	 * @return String []
	 */
	public String[] getToolbarsButtons();

	/**
	 * Returns a Boolean indicating whether end user can see the Screen Tips or not
	 * 
	 * @return Boolean
	 */
	public Boolean getShowScreenTips();

	/**
	 * Returns a Boolean indicating whether end user can Block/Unblock IQ
	 * 
	 * @return Boolean
	 */
	public Boolean getUserBlockIQFlag();

	/**
	 * Returns a Boolean indicating whether the ticket will be auto printed or not
	 * 
	 * @return Boolean
	 */
	public Boolean getAutoPrintTicketFlag();

	/**
	 * Returns a Boolean indicating whether the end user can request a relogin in case of OMS interface disconnection
	 * 
	 * @return Boolean
	 */
	public Boolean isAutoRelogin();

	/**
	 * Returns an array of OptUserColumns for the given user.
	 */
	public OptionalUserColumns[] getOptUserColumns();

	/**
	 * Sends the OMSPrefs to the mibevo server for the given user, the boolean flag indicates if we want to do a partial
	 * prefs fetch at the client side because of a missing jms notification and not as a result of an actual user pref
	 * change.
	 * 
	 * @param prefs the prefs
	 * @param booleanFlag
	 */
	public void setOMSPrefs(ServerOmsPreferences prefs, boolean booleanFlag);

	/**
	 * Returns whether the user has the MultiBank QuickFill role.
	 */
	public Boolean getMultiBankQuickFillRole();

	/**
	 * Returns currency-pair reference data as a raw Map. It throws ServiceNotFoundException when
	 * the backing service cannot be reached, so callers must handle that case.
	 */
	public Map getCcypairData() throws ServiceNotFoundException;

	/**
	 * Returns per-currency reference data as a raw Map. It throws ServiceNotFoundException like
	 * getCcypairData.
	 */
	public Map getCcyData() throws ServiceNotFoundException;

	/**
	 * Returns the settlement currency data as a raw List. No checked exception is declared, unlike
	 * the two Map lookups above.
	 */
	public List getSettlmentCcyData();

	/**
	 * Returns the commodity currency data as a raw List.
	 */
	public List getCommoditCcyData();

	/**
	 * Returns the order management handle tied to this user's interface.
	 */
	public OrderManagement getOrderManagement();

	/**
	 * Returns the name of the user this interface serves.
	 */
	public String getUserName();

	/**
	 * Method which returns the NDF Fixing Date based on the trade date, ccy pair, tenor and the fixing calendar.
	 * 
	 * @param tradeDate
	 * @param ccyPair
	 * @param tenor
	 * @param fixingLocation
	 * @return Date
	 * @throws RemoteException
	 * @throws ServiceNotFoundException
	 */
	public Date getNDFDate(Date tradeDate, String ccyPair, String tenor, String fixingLocation) throws RemoteException,
			ServiceNotFoundException;

	/**
	 * Returns a boolean indicating whether a date for the underlying ccy is a business day (not a holiday or a weekend)
	 * 
	 * @param fixingDate
	 * @param fixingLocation
	 * @return boolean
	 * @throws RemoteException
	 * @throws ServiceNotFoundException
	 */
	public boolean isBusinessDay(String fixingDate, String fixingLocation) throws RemoteException, ServiceNotFoundException;

	/**
	 * Saves the Broken Date Preferences for a user
	 * 
	 * @param theBrokenPrefs the Broken Date Preferences to persist
	 * 
	 */

	public void saveBrokenDatePreferences(BrokenDatePreferences theBrokenPrefs);

	/**
	 * Method used to get the Fixing location data from the server
	 * 
	 * @param ccyPair
	 */
	public FixingRefData getFixingRefData(String ccyPair);

	/**
	 * Method used to get the OptionalColumns valid list of values data from the server
	 * 
	 * @param fldName
	 */
	public Map getOptColumnsRefData(String fldName);

	/**
	 * Returns the ccypair on which an NDF order get booked on
	 * 
	 * @return String
	 */
	public String getCcyPair();

	/**
	 * Used to reset the Max Batch in flight RFQs from the Preferences page
	 */
	public void updateMaxBatchInflightRFQs(int maxBatchInflightRFQs);

	/**
	 * Used to set the CSV Export feature on End User level
	 * 
	 * @param bEnableCSVExport whether CSV export is enabled
	 */
	public void updateCSVExport(final boolean bEnableCSVExport);

	/**
	 * Used to set the Spot and Roll feature on End User level
	 * 
	 * @param enableSpotRoll whether spot and roll is enabled
	 */
	public void updateSpotAndRollEnabled(boolean enableSpotRoll);

	/**
	 * Method used to get set the right value of UsePrintTicketMessageFormat flag.
	 * 
	 * @param enableEnhancedPrintTicketFormat
	 */
	public void updateEnhancedPrintTicketFormat(boolean enableEnhancedPrintTicketFormat);

	/**
	 * Returns the stored preferences under the given preference name as a raw Map.
	 */
	public Map getUserPreferences(String preferenceName);

	/**
	 * Gets the list of market convention ccy pairs
	 * 
	 * @return Set
	 * @throws ServiceNotFoundException if entitlement service not found
	 */
	public Set getMktConvCcyPairs() throws ServiceNotFoundException;
    
	/**
	 * Returns market convention pairs filtered by ccy. The iscurrency flag changes how ccy is
	 * matched, and it throws ServiceNotFoundException like the no-argument overload.
	 */
	public Set getMktConvCcyPairs(String ccy, boolean iscurrency) throws ServiceNotFoundException;
	
	/**
	 * Get the list of shadow Users for a user name
	 * 
	 * @param userName
	 */
	public List<String> getShadowUsers(String userName) throws ServiceNotFoundException;
	/**
	 * Returns the customer user info.
	 * 
	 * @return CUserInfo
	 */
	public CUserInfo getCustomerUserInfo();
	
	/**
	 * Returns restrictions on user fields. The parameter is a string and is used under the name it
	 * is given here.
	 */
	public Map getUserFieldRestrictions(String IncludeManualforManualOnly);
	
	/**
	 * Returns currency-flip exceptions for the pair. determineIfStdFlip selects the standard-flip
	 * check, and the call throws ServiceNotFoundException when the service is unavailable.
	 */
	public Map<String, String> getCCYFlipExceptions(final String ccypair, final boolean determineIfStdFlip)  throws ServiceNotFoundException;
	
	/**
	 * Maps each shadow user name to that user's own RFQFXallInterface, so one session can act
	 * through several user contexts.
	 */
	public Map<String, RFQFXallInterface> getShadowUserMibevoInterfaceMap();
	
	/**
	 * Replaces the shadow-user-to-interface map returned by getShadowUserMibevoInterfaceMap.
	 */
	public void setShadowUserMibevoInterfaceMap(Map<String, RFQFXallInterface> shadowUserInterfaceMap);
	
	/**
	 * Returns the global MiFID flag as a primitive boolean, so it is never null, unlike the
	 * Boolean flag getters.
	 */
	public boolean getGlobalMifidFlag();

}

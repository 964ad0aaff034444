/*
 * Serves one logged-in user's reference data, entitlements and preferences to the trading client,
 * and keeps process-wide currency reference data in static caches. The constructor loads the
 * user's entitlements once and keeps them on the instance; most getters read from that cached User
 * object, and clearEntitlement drops it so the next read reloads it. Currency, currency-pair and
 * market-convention data are built on first request by the static load methods, published as whole
 * collections, and shared by every instance until clearAllData resets them. Date questions go to
 * the date calculator, and preference writes go to the local RFQ data store, keyed by this
 * instance's user name.
 */
package com.mibevo.tcci;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.gui.shared.trading.refdata.OptionalUserColumns;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.oms.UserPool;
import com.mibevo.server.MibeVoRFQServices;
import com.mibevo.server.MibeVoServices;
import com.mibevo.server.date.calculator.DateCalculator;
import com.mibevo.server.entitlerefdata.CurrencyData;
import com.mibevo.server.entitlerefdata.CurrencyDataManager;
import com.mibevo.server.entitlerefdata.CurrencyPairData;
import com.mibevo.server.entitlerefdata.EntitleReferenceService;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.server.entitlerefdata.UserRoles;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.shared.fixing.FixingRefData;
import com.mibevo.util.RFQLogUtils;
import com.mibevo.util.db.LocalRFQDataStoreService;
import com.mibevo.util.db.RFQDataStore;
import com.mibevo.util.db.UserPreferenceUtils;
import com.mibevo.util.log.EventLoggingUtils;
import com.mibevo.util.log.service.IEventLoggingService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RFQFXallInterfaceImpl implements
		RFQFXallInterface {
	private final static Logger LOGGER = Logger.getLogger(RFQFXallInterfaceImpl.class.getName());

	/**
	 * Process-wide map from currency-pair code to CcypairData, built by loadCcypairData. A null
	 * value means "not loaded", so getCcypairData rebuilds it on the next call.
	 */
	private static volatile Map ccypairData = null;

	/**
	 * Process-wide map from currency code to its amount decimal places, filled by loadCcyData. It
	 * stays null while unloaded or after a failed load, which makes getCcyData try again.
	 */
	private static volatile Map currencyData = null;

	/**
	 * Process-wide set of currency-pair codes marked as market convention. The per-user overload
	 * of getMktConvCcyPairs copies it before applying exceptions, so this shared set is never
	 * changed for one user.
	 */
	private static volatile Set mktConvCcyPairs = null;

	/**
	 * Per-instance cache of shadow user names. It is filled on the first getShadowUsers call and
	 * stays null if the lookup returned null.
	 */
	private List<String> shadowUsers = null;

	/**
	 * Interfaces of the shadow users this user acts for, keyed by the map's string key.
	 * clearEntitlement walks its values to clear their entitlements too.
	 */
	private Map<String, RFQFXallInterface> shadowUserMibevoInterfaceMap = null;

        /**
         * Settlement currencies, sorted by code. Filled by loadCcyData in the same pass that
         * builds currencyData.
         */
        private static volatile List<String> settlementCurrencylist = null;

        /**
         * Commodity currencies, kept in the order the system currency codes are returned. Filled
         * by loadCcyData alongside the settlement list.
         */
        private static volatile List<String> commodityCurrencylist = null;

	/**
	 * Client login details from the connecting constructor. They are returned as-is by
	 * getCustomerUserInfo.
	 */
	private CUserInfo cUserInfo;
	
	private String appVersion;

	private String userName;

	private static final String GUI_VERSION_ALTAIR = "Altair";

	/**
	 * Parsed GUI version. It stays 0 unless appVersion starts with the Altair token followed by a
	 * numeric version.
	 */
	private double guiVersionNumber = 0; 
	
	/**
	 * Lazily loaded entitlements for userName. Null means not yet loaded or cleared, and the next
	 * getEntitlements call reloads it.
	 */
	private User userEntitlements = null;

	/**
	 * Keeps "Unknown" when the local host name cannot be resolved in the constructor. It is passed
	 * to the event logger either way.
	 */
	protected String hostName = "Unknown";

	protected final String PROCESS = "RFQ Servlet";

	protected EventLoggingUtils eventUtil;

	/**
	 * Per-instance entitlement service handle. It is fetched from MibeVoRFQServices on first use
	 * and reused afterwards.
	 */
	private EntitleReferenceService entitleProxy = null;

	/**
	 * Returns the cached handle, fetching it only while it is still null. ServiceNotFoundException
	 * from the lookup propagates to the caller.
	 */
	private EntitleReferenceService getEntitleProxy() throws ServiceNotFoundException {
		if (entitleProxy == null) {
                   entitleProxy = MibeVoRFQServices.getInstance().getEntitleReferenceService();
		}
		return entitleProxy;
	}

	/**
	 * Static counterpart of entitleProxy, shared by all instances and filled on first use the same
	 * way.
	 */
	private static EntitleReferenceService entitleStaticProxy = null;

	private static EntitleReferenceService getEntitleStaticProxy() throws ServiceNotFoundException {
		if (entitleStaticProxy == null) {
                   entitleStaticProxy = MibeVoRFQServices.getInstance().getEntitleReferenceService();
		}
		return entitleStaticProxy;
	}

	/**
	 * Nulls every static reference-data cache so the next getter reloads from CurrencyDataManager.
	 * The per-instance shadow-user list and entitlements are left untouched.
	 */
	public static void clearAllData(){      
		ccypairData = null;
		currencyData = null;
		mktConvCcyPairs = null;
		settlementCurrencylist = null;
		commodityCurrencylist = null;
	}

	/**
	 * Leaves user name, entitlements and event logging unset. Entitlement-based getters then look
	 * up with a null user name.
	 */
	public RFQFXallInterfaceImpl( ) {

	}

	/**
	 * Connects a client session: it resolves the host name for event logging, records the client's
	 * identity, loads entitlements eagerly and logs a login event. A failed entitlement load
	 * aborts construction with ConnectException.
	 */
	public RFQFXallInterfaceImpl(CUserInfo user) throws ConnectException {
		this.cUserInfo = user;
		try {
			// A lookup failure is only logged; hostName then keeps its "Unknown" default.
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			LOGGER.log(Level.SEVERE, "Exception in RFQFXallInterfaceImpl ",
					e);
		}
		eventUtil = new EventLoggingUtils(RFQLogUtils.Source.CUSTOMER, LOGGER, "RFQ", "RFQ Servlet", hostName);
		// userName and appVersion must be set before getEntitlements below. The entitlement lookup
		// is keyed by userName, and the GUI version parsing reads appVersion.
		userName = user.username();
		String appType = user.getAppType();
		String appName = user.getAppName();
		appVersion = user.getAppVersion();
		String javaVersion = user.getJavaVersion();
		String os = user.getOs();
		
		// getEntitlements caches its result, so this check also performs the load. The call on the
		// next line returns the same cached object.
		if (getEntitlements() == null) {
			LOGGER.severe("getEntitlement() FAILED");
			throw new ConnectException();
		}
			// Registers the loaded User with the UserPool only after entitlements are known to be
			// non-null. The RFQ_1014 event then records the client's app type, name, version, Java
			// version and OS.
			UserPool.cacheUser(getEntitlements());
			eventUtil.logEvent(IEventLoggingService.RFQ_1014, "", userName, "", appType, appName,
					appVersion, javaVersion, os);
	}

	public EventLoggingUtils getEventUtil() { return eventUtil; }

	/**
	 * Returns Application version
	 */
	@Override
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * Clears the cached entitlements of this user and of all its shadow users.
	 */
	@Override
	public void clearEntitlement() {
		// Dropping the cached User forces the next getEntitlements call to reload roles, shadow
		// users and GUI version from the services.
		userEntitlements = null;
		// The clear cascades one level per shadow interface. Each shadow's own clearEntitlement
		// then clears its own shadows.
		if(shadowUserMibevoInterfaceMap!= null && shadowUserMibevoInterfaceMap.size() > 0){
			Collection<RFQFXallInterface> shadowUsersCol = shadowUserMibevoInterfaceMap.values();
			for(RFQFXallInterface mibeVoShadow : shadowUsersCol){
				mibeVoShadow.clearEntitlement();
			}
		}
	}

	@Override
	public EntitleReferenceService getEntitlementService() {
		try {
			// Any lookup failure, including ServiceNotFoundException, is logged and turned into a
			// null return rather than thrown.
			return getEntitleProxy();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"Entitlement Service is not available", e);
			return null;
		}
	}

	/**
	 * Get all the entitlements (User entitlements and user's groups
	 * entitlements for the current user.
	 * 
	 * @return User object containing all the user's entitlements
	 */
	@Override
	public User getEntitlements() {
		if(LOGGER.isLoggable(Level.CONFIG)){
			LOGGER.config("Value of userEntitlements is ::X::" + (userEntitlements == null ? null : ("Not NULL" + "::X::" + "for user"+ userName))); 
		}

		// Loads only when nothing is cached. Once a non-null User is held, later calls return it
		// without contacting the services until clearEntitlement runs.
		if (userEntitlements == null) {
			try {
				// Roles are fetched through the entitlement proxy first. The User object comes
				// from the static lookup next, and the roles are attached to it afterwards.
				UserRoles userRoles = getEntitleProxy().getUserRolesOMSUser(userName, null);
				LOGGER.info("getEntitlements() userRoles:" + ((userRoles == null) ? "null" : "user-roles-object"));
				// userEntitlements is assigned here, before roles and flags are set. If a later
				// step throws, the catch below logs it and the partly filled object is still
				// cached and returned.
				userEntitlements = EntitleReferenceServiceImpl.getUser(userName);
				LOGGER.info("getEntitlements() userEntitlements:" + ((userEntitlements == null) ? "null" : "entitlements-object"));
				// A null User from the lookup makes this call throw. The catch below then logs it,
				// and the method returns null.
				userEntitlements.setUserRoles(userRoles);
				// A QuickOMS user with the super subrole is flagged as super user and given its
				// shadow-user list, looked up by user id rather than by name.
				if(EntitleReferenceServiceImpl.hasSubroleForRole(userRoles, com.mibevo.shared.roles.UserRoles.ROLE_SUPER, com.mibevo.shared.roles.UserRoles.ROLE_QUICKOMS)){
					userEntitlements.setSuperUser(true);						
					userEntitlements.setShadowUsers(EntitleReferenceServiceImpl.getShadowUsers(userEntitlements.getUserId()));
				}					
				// The shadow subrole check is independent of the super check, so one user can
				// carry both flags.
				if(EntitleReferenceServiceImpl.hasSubroleForRole(userRoles, com.mibevo.shared.roles.UserRoles.ROLE_SHADOW, com.mibevo.shared.roles.UserRoles.ROLE_QUICKOMS)){
					userEntitlements.setShadowUser(true);	
				}	
				// Parses appVersion into guiVersionNumber, and the result is copied onto the User.
				// A non-Altair version leaves it at 0.
				getGuiVersionNumber();
				userEntitlements.setGuiVersionNumber(guiVersionNumber);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Get User Entitlement", e);
			}
		}
		if(LOGGER.isLoggable(Level.CONFIG)){
			LOGGER.config("getEntitlements() Returning for user:" + ((userEntitlements == null) ?
					"null-user" : userName));
		}
		return userEntitlements;
	}

	/*
	 * 
	 * @param MakerId the provider
	 * 
	 * @return boolean stating whether provider will perform truncation
	 */
	@Override
	public boolean doesProviderSupportTruncation(String MakerId) {
		try {
			// Any failure, including null entitlements, is printed and reported as "no truncation
			// support".
			return this.getEntitlements().getAccounts().doesProviderSupportTruncation(
					MakerId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Get all the entitled accounts (trading accounts)
	 * 
	 * @return String array containing all the accounts
	 */
	@Override
	public String[] getAccounts() {
		try {
			// Returns null instead of an empty array when entitlements or accounts cannot be read.
			return this.getEntitlements().getAccounts().getAccountIds();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String[] getInternalAccounts(){
		try {
			return this.getEntitlements().getAccounts().getInternalAccountIds();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Get all the PB accounts (trading accounts:PB rate).
	 * 
	 * @return Map containing all the PB accounts and rates.
	 */
	@Override
	public Map getPBAccounts(){
		try {
			return this.getEntitlements().getAccounts().getPBAccountMap();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * @return currency list
	 */
  	@Override
	public String[] getCurrencies() {
  		try {
			return EntitleReferenceServiceImpl.getSystemCurrencyCodes();
		} catch (Exception e) {			
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * 
	 * @return boolean indicating whether or not QuoteCapture is ON or OFF
	 */
	@Override
	public boolean getLogStatus(String MibeVoId) {
		// Always reports quote capture as off, whatever id is passed.
		return false;
	}

	/*
	 * 
	 * @param - None
	 * 
	 * @return integer for maximum number of providers
	 */
	@Override
	public int getMaxProviders() {
		// The default of 5 applies when the customer's max-providers text is not numeric, and also
		// when it is null, since Integer.parseInt(null) throws NumberFormatException.
		int maxProvs = 5;
		try {
			// Only NumberFormatException is caught here. Null entitlements surface to the caller
			// as a NullPointerException.
			maxProvs = Integer.parseInt(this.getEntitlements().getCustInfo()
					.getMaxProviders());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return maxProvs;
	}

	@Override
	public int getMaxSSPProviders() {	
		// Reads an int directly from customer info. The 5 is replaced by whatever that call
		// returns.
		int maxProvs = 5;
		try {
			maxProvs = this.getEntitlements().getCustInfo()
					.getMaxSSPProviders();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return maxProvs;
	}
	
	@Override
	public boolean getSpotSwapEnabled() {
		// Unguarded, unlike the try-wrapped getters. A null User or customer info throws to the
		// caller; the Boolean-returning NR and customer flag getters further down follow the same
		// pattern.
		return this.getEntitlements().getCustInfo().getSpotSwapEnabled();
	}
	@Override
	public boolean getSpotSwapModifiable() {
		return this.getEntitlements().getCustInfo().getSpotSwapModifiable();
	}
	
	// SSP expiry time, defaults to 120 when the configured value is not numeric
	@Override
	public int getSSPTimeOutValue() {
		int sspTimeOut = 120;
		try {
			sspTimeOut = Integer
					.parseInt(ReloadEntitlement.getInstance().getSSPTimeOut());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return sspTimeOut;
	}	
	
 
  
	
	@Override
	public int getAcceptDelay() {
		// Defaults to 0 when the ACCEPT_DELAY system property is absent or not an integer. A
		// missing property makes Integer.parseInt(null) throw NumberFormatException, which is
		// caught here.
		int acceptDelay = 0;
		try {
			acceptDelay = Integer.parseInt(System.getProperty("ACCEPT_DELAY"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return acceptDelay;
	}
	
	
	@Override
	public int getRFQConcurrencyLimit() {
		// Defaults to 12 concurrent RFQs when CONCURRENCY_LIMIT is unset or not an integer. The
		// RFQ completion-time getters below work the same way with their own properties and a
		// default of 120.
		int concurrencyCnt = 12;
		try {
			concurrencyCnt = Integer.parseInt(System
					.getProperty("CONCURRENCY_LIMIT"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return concurrencyCnt;
	}

	@Override
	public int getSpotRFQInCompTime() {
		int time = 120;
		try {
			time = Integer.parseInt(System.getProperty("SPOT_RFQ_IN_COMP_TIME"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public int getOutrightRFQInCompTime() {
		int time = 120;
		try {
			time = Integer.parseInt(System.getProperty("OUTRIGHT_RFQ_IN_COMP_TIME"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public int getSwapRFQInCompTime() {
		int time = 120;
		try {
			time = Integer.parseInt(System.getProperty("SWAP_RFQ_IN_COMP_TIME"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public int getNDFRFQInCompTime() {
		int time = 120;
		try {
			time = Integer.parseInt(System.getProperty("NDF_RFQ_IN_COMP_TIME"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public int getDefaultTimerTime() {
		int time = 120;
		try {
			time = Integer.parseInt(System.getProperty("DEFAULT_TIMER_TIME"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public int getQuoteWindowTime(String id) {
		// Always 0 for any quote id.
		return 0;
	}

	/**
	 * 
	 * @return integer for the time remaining for the identified quote.
	 */
	@Override
	public int getQuoteWindowTimeRemaining(String id) {
		return 0;
	}

	/**
	 * @return - a value indicating the number of requests which are
	 *         outstanding, or have already been responded to and have not been
	 *         traded on, expired out or been rejected.
	 */
	@Override
	public int getRFQConcurrencyCount() {
		return 0;
	}

	/**
	 * 
	 * @return the subset of valid providers for an individual spot request
	 * @param - None
	 */
	@Override
	public String[] getProviders() {
		try {
			// Providers across all of the user's accounts. Null signals a failure to read the
			// entitlements.
			return this.getEntitlements().getAccounts().getAllProviderIds();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String[] getProviders(String[] accounts) {
		try {
			// Delegates to the accounts object with the given account ids. The result reflects
			// only what that object computes for those accounts.
			return this.getEntitlements().getAccounts()
					.getAccountsProviderIdsInter(accounts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * @return array of currencies which have been specified as truncation
	 *         currencies
	 * @param - None
	 */
	@Override
	public String[] getTruncationCurrencies() {
		try {
			return this.getEntitlements().getCustInfo()
					.getTruncationCurrencyCodes();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * @return - a String[] of valid provider counterparties that can perform
	 *         truncation
	 */
	@Override
	public String[] getTruncationProviders() {
		try {
			return this.getEntitlements().getAccounts()
					.getTruncationProviders();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * @return - a String[] of valid provider counterparties that can perform
	 *         cancellation
	 */
	@Override
	public String[] getCancelProviders() {
		try {
			return this.getEntitlements().getAccounts()
					.getCancelProviders();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}	
	
	@Override
	public String[] getXCCYProviders() {
		try {
			return this.getEntitlements().getAccounts()
					.getXCCYProviders();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Set getMixedDealtProviders() {
		try {
			return this.getEntitlements().getAccounts()
					.getMixedDealtProviders();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Set getSplitValueProviders() {
		try {
			return this.getEntitlements().getAccounts()
					.getSplitValueProviders();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return String[] containing tenors
	 * @param None
	 */
	@Override
	public String[] getTenors(){
		try {
			return EntitleReferenceServiceImpl.getTenors();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Couldn't get Tenors", e);
			return null;
		}
	}	
	
	/**
	 * @return  FixingRefData reference data for Fixing and DeliveryFixing
	 */
	@Override
	public FixingRefData getFixingRefData(String customer){
		try {
			return EntitleReferenceServiceImpl.getFixingRefData(customer);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Couldn't get Fixing Reference Data", e);
			return null;
		}
	}	

	/**
	 * @return  Map of OptionalUserColumns
	 */
	@Override
	public Map getOptColumnsRefData(String username){
		try {
			return EntitleReferenceServiceImpl.getOptColumnsRefData(username);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Couldn't get Optional User Columns Reference Data", e);
			return null;
		}
	}

	@Override
	public String getTenorFromValueDate(String ccyPair, String date) {
		return null;
	}

	@Override
	public String getTradeDate() {
		return null;
	}

	@Override
	public TcciUserFieldAttr getUserFieldDefinition(int fieldIndex,
			TcciUserFieldAttr attributeType) {
		return null;
	}
	
	@Override
	public UserDefinedField[] getUserDefinedFields(String customer){
           try {
              return EntitleReferenceServiceImpl.getUserDefinedFields(customer);
           }
           catch (Exception e) {
              LOGGER.log(Level.SEVERE, "Couldn't get User Defined Fields", e);
              return null;
           }
	}

	@Override
	public UserDefinedField getOptionalField(String username){
           UserDefinedField udf = null;
           try {
              udf = EntitleReferenceServiceImpl.getOptionalField(username);
           }
           catch (Exception e) {
              LOGGER.log(Level.WARNING, "Couldn't get broken date preferences for: " + username, e);
           }
           return udf;
	}

	@Override
	public BrokenDatePreferences getBrokenDatePreferences(String customer){
           BrokenDatePreferences bdp = null;
           try {
              bdp = EntitleReferenceServiceImpl.getBrokenDatePreferences(customer);
           }
           catch (Exception e) {
              LOGGER.log(Level.WARNING, "Couldn't get broken date preferences for: " + customer, e);
           }
           return bdp;
       }

	@Override
	public boolean showMT304Field(String userId) throws ServiceNotFoundException {
           try {
              return EntitleReferenceServiceImpl.showMT304Field(userId);
           }
           catch (RemoteException e) {
              LOGGER.log(Level.WARNING, "Couldn't determine if " + userId + " should see the MT304 field", e.getCause());
              return false;
           }
	}

	@Override
	public String getValueDate(String ccyPair, String tenor) {
		return null;
	}


	@SuppressWarnings("deprecation")
	@Override
	public Date getValueDate(String baseCCY, String termsCCY, String tenor) {
               try {
                  // All three inputs are required. A missing one is logged at INFO and yields
                  // null, without calling the date calculator.
                  if(baseCCY == null || termsCCY == null || tenor == null) {
                     LOGGER.log(Level.INFO, "baseCCY=" + baseCCY + ", termsCCY = " + termsCCY + 
                     " and tenor = " + tenor);
                     return null;
                  }
                  // The services singleton is checked for null before use. This separates "service
                  // unavailable" in the log from calculator errors.
                  MibeVoServices mibevoServices = MibeVoServices.getInstance();
                  
                  if(mibevoServices == null) {
                     LOGGER.log(Level.SEVERE, "Unable to get the value date because fxallservices is null", new IllegalStateException());
                     return null;
                  }
                  // Any checked or runtime failure from the calculator is printed and logged by
                  // the catch blocks below, and the method returns null.
                  return mibevoServices.getDateCalculator().getValueDate(baseCCY, termsCCY, tenor);
               } catch (ServiceNotFoundException e) {
                  e.printStackTrace();
                  return null;
               } catch (RemoteException e) {
                  e.printStackTrace();
                  return null;
               } catch (Exception e) {
                  e.printStackTrace();
                  LOGGER.log(Level.WARNING, "Unable to get value date", e);
                  return null;
               }
	}

	@Override
	public Date getValueDate(Date executionDate, String baseCCY,
			String termsCCY, String tenor) {
		try {
                  // Same input rule as the three-argument overload. Here the calculator gets an
                  // explicit execution date instead of its own notion of today.
                  if(baseCCY == null || termsCCY == null || tenor == null) {
                     LOGGER.log(Level.INFO, "baseCCY=" + baseCCY + ", termsCCY = " + termsCCY + 
                     " and tenor = " + tenor);
                     return null;
                  }
		  MibeVoServices mibevoServices = MibeVoServices.getInstance();
                  if(mibevoServices == null) {
                     LOGGER.log(Level.SEVERE, "Unable to get the value date because fxallservices is null", new IllegalStateException());
                     return null;
                  }
                  // A NullPointerException, for example from a null execution date inside the
                  // calculator, is logged the same way as any other failure and returns null.
                  return mibevoServices.getDateCalculator().getValueDate(executionDate, baseCCY, termsCCY, tenor);
		} catch(NullPointerException e) {
                  LOGGER.log(Level.WARNING, "Unable to get value date", e);
                  return null;
		} catch (Exception e) {
                  LOGGER.log(Level.WARNING, "Unable to get value date", e);
                  return null;
               }
	}

	@Override
	public Date getTradeDate(Date fromDate, String currency) {
                Date date = null;
                try {
                   // On failure the date stays null. The error is logged at SEVERE rather than
                   // thrown.
                   date = MibeVoServices.getInstance().getDateCalculator().getTradeDate(fromDate, currency);
                }
                catch (Exception e) {
                   LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
                return date;
	}

	@Override
	public boolean isHoliday(String day, String currency) {
           try {
              // Any failure is logged and answered as "not a holiday". isWeekDay below answers
              // failures with false.
              return MibeVoServices.getInstance().getDateCalculator().isHoliday(day, currency);
           } catch (Exception e) {
              LOGGER.log(Level.SEVERE, e.getMessage(), e);
              return false;
           }
	}

	@Override
	public boolean isWeekDay(String day, String currency) {
           try {
              return MibeVoServices.getInstance().getDateCalculator().isWeekDay(day, currency);
           } catch (Exception e) {
              LOGGER.log(Level.SEVERE, e.getMessage(), e);
              return false;
           }
	}

	/**
	 * 
	 * @param accountId
	 * @param providerId
	 * @return Boolean for approved trading of accountId with providerId
	 */
	@Override
	public Boolean isAccountApproved(String accountId, String providerId) {
		// Unguarded: a null User or accounts object throws to the caller. The result is whatever
		// canTradeWithProvider returns for the pair.
		return this.getEntitlements().getAccounts().canTradeWithProvider(
				accountId, providerId);
	}

	/**
	 * @return boolean indicating whether this user is logged on and
	 *         communicating with the target server.
	 * @param - None
	 */
	@Override
	public boolean isConnected() {
		return false;
	}

	/**
	 * 
	 * @param ccy
	 * @return Boolean indicating whether or not the currency has been entered
	 *         into the ReferenceEntitlements table as a truncation currency
	 */
	@Override
	public Boolean isTruncationCurrency(String ccy) {

		try {
			// Returns a three-state Boolean: true or false from customer info, or null when the
			// lookup fails.
			return new Boolean(this.getEntitlements().getCustInfo()
					.isaTruncationCurrency(ccy));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * null if no holiday. Otherwise the currencies for which the value date is
	 * a holiday
	 */
	@Override
	public String[] isValueDateHoliday(String ccyPair, String date) {
		return null;
	}

	@Override
        public Date getNDFDate(Date date, String ccy1, String ccy2, String usdCCY) 
           throws RemoteException, ServiceNotFoundException {
           try {
              // Although the signature declares RemoteException and ServiceNotFoundException, both
              // are caught by the general handler and turned into a null date.
              return MibeVoServices.getInstance().getDateCalculator().getNDFDate(date, ccy1, ccy2, usdCCY);
           } catch (ParseException e) {
              LOGGER.log(Level.SEVERE, e.getMessage(), e);
              return null;
           } catch (Exception e) {
              LOGGER.log(Level.SEVERE, e.getMessage(), e);
              return null;
           }
	}
	   @Override
	   public boolean isBusinessDay (String date, String ccy) throws RemoteException, ServiceNotFoundException {
	      try {
	         // Parse and service failures are caught and logged here. The method answers false
	         // instead of throwing the declared exceptions.
	         return MibeVoServices.getInstance().getDateCalculator().isBusinessDay(date, ccy);
	      } catch (ParseException e) {
	         LOGGER.log(Level.SEVERE, e.getMessage(), e);
	         return false;
	      } catch (Exception e) {
	         LOGGER.log(Level.SEVERE, e.getMessage(), e);
	         return false;
	      }
	   
	}

	@Override
	public void reConnect() {

	}

	/**
	 * 
	 * @return boolean indicating whether the "order not done, are you sure you
	 *         want to quit?" popup is to be disabled for this user
	 */
	@Override
	public Boolean getNotDonePopUpFlag() {
		try {
			// Null is returned only when reading the user info fails. The stack trace is printed
			// in that case.
			return new Boolean(this.getEntitlements().getUserInfo()
					.isNotDoneAlert());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * 
	 * @return Boolean indicating whether or not value date changes should
	 *         cancel in the providers using the specified currencies.
	 */
	@Override
	public Boolean getNRValDateFlag() {
		return new Boolean(this.getEntitlements().getCustInfo().isNRValDate());
	}

       @Override
	public Boolean getNRAccountFlag() {
		return new Boolean(this.getEntitlements().getCustInfo().isNRAccount());
	}

       @Override
	public Boolean getNRProviderFlag() {
		return new Boolean(this.getEntitlements().getCustInfo().isNRProvider());
	}

       @Override
	public Boolean getNRDirectionFlag() {
		return new Boolean(this.getEntitlements().getCustInfo()
				.isNRDirection());
	}

       @Override
	public Boolean getNRMixedDltCcyFlag() {
		return new Boolean(this.getEntitlements().getCustInfo().isNRMixedDltCcy());
	}

       @Override
	public Boolean getNRTradingAsFlag() {
		return new Boolean(this.getEntitlements().getCustInfo().isNRTradingAs());
	}

	/**
	 * @return String containing the user's default break account
	 */
       @Override
	public String getDefaultBreakAccount() {
		return this.getEntitlements().getCustInfo()
				.getDefaultBreakAcct();
	}

	/**
	 * @return String containing the user's preferred provider
	 */
	@Override
	public String getPrefProvider() {
		return this.getEntitlements().getCustInfo()
				.getPrefProvider();
	}

	/**
	 * @return Boolean indicating whether or not block IQ has been enabled for
	 *         the user.
	 */
       @Override
	public Boolean getCustBlockIQFlag() {
		return new Boolean(this.getEntitlements().getCustInfo()
				.isBlockIQ());
	}

	/**
	 * Indicates whether chat has been turned on for the user's firm.
	 * @return Boolean containing a true or false.
	 */
       @Override
	public Boolean getChatFlag() {
		return new Boolean(this.getEntitlements().getCustInfo().isChat());
	}

	/**
	 * 
	 * @return the UI appearance for this user
	 */
       @Override
	public String getUIAppreance() {
		return this.getEntitlements().getCustInfo()
				.getUIAppearance();
	}

	/**
	 * Force Acct Segregation flag
	 * 
	 * @return boolean true if force account segregation false if force account
	 *         segregation not used
	 * 
	 */
       @Override
	public Boolean getForceAcctSegregationFlag() {
		return new Boolean(this.getEntitlements().getCustInfo()
				.isForceAcctSegregation());
	}

	@Override
	public Boolean getAutoMergingFlag() {
		return new Boolean(this.getEntitlements().getCustInfo()
				.isAutoMerging());
	}

	/**
	 * Trade Emission functionality
	 * 
	 * Flag to take advantage of the auto network functionality within quick oms
	 * 
	 */
       @Override
	public Boolean getQCAutoNetReqFlag() {
		return new Boolean(this.getEntitlements().getCustInfo().isAutoNetReq());
	}

        @Override
	
	public Integer getWorkflowType() {
		return new Integer(this.getEntitlements().getCustInfo()
				.getWorkflowType());
	}

	/**
	 * @return String containing the user's default trade upload format
	 */
       @Override
	public String getTradeUploadFileFmt() {
		return this.getEntitlements().getCustInfo()
				.getTradeUploadFileFmt();
	}
	
	@Override
	public String[] getToolbarsButtons() {
		// The five slots are filled from user info in order, toolbar 1 to 5. Each getEntitlements
		// call returns the same cached User.
		String[] tb = new String[5];
		tb[0] = this.getEntitlements().getUserInfo().getToolbar1();
		tb[1] = this.getEntitlements().getUserInfo().getToolbar2();
		tb[2] = this.getEntitlements().getUserInfo().getToolbar3();
		tb[3] = this.getEntitlements().getUserInfo().getToolbar4();
		tb[4] = this.getEntitlements().getUserInfo().getToolbar5();
		return tb;
	}

	/**
	 * 
	 * @return boolean indicating whether RFQ-Tool Tips are to be displayed in
	 *         the GUI.
	 */
	@Override
	public Boolean getShowScreenTips() {
		return new Boolean(this.getEntitlements().getUserInfo()
				.isShowScreenTips());
	}


	@Override
	public String getCcyPair() {
		return this.getEntitlements().getUserInfo().getCcyPair();
	}

 
        @Override
        public void updateMaxBatchInflightRFQs(int max) {
           try {
        	   // Saved under this instance's user name. A missing data store is logged as a
        	   // warning, and any other failure as severe; neither reaches the caller. The other
        	   // update methods follow the same pattern.
        	   RFQDataStore ds = LocalRFQDataStoreService.getInstance();
              ds.updateMaxBatchInflightRFQs(getUserName(), max);
	   }
	   catch (ServiceNotFoundException e) {
	      LOGGER.log(Level.WARNING, "Couldnt't find the data store service so couldn't save the preferences for " + getUserName(), e);
	   }
	   catch (Exception e) {
	      LOGGER.log(Level.SEVERE, e.getMessage(), e);
	   }
	}
           
        @Override
        public void updateSpotAndRollEnabled(boolean enabled) {
           try {
              RFQDataStore ds = LocalRFQDataStoreService.getInstance();
              ds.updateSpotAndRollEnabled(getUserName(), enabled);
	   }
	   catch (ServiceNotFoundException e) {
	      LOGGER.log(Level.WARNING, "Couldnt't find the data store service so couldn't save the preferences for " + getUserName(), e);
	   }
	   catch (Exception e) {
	      LOGGER.log(Level.SEVERE, e.getMessage(), e);
	   }
	}
           
        @Override
        public void updateCSVExport(boolean csv) {
           try {
        	   RFQDataStore ds = LocalRFQDataStoreService.getInstance();
              ds.updateCSVExport(getUserName(), csv);
	   }
	   catch (ServiceNotFoundException e) {
	      LOGGER.log(Level.WARNING, "Couldnt't find the data store service so couldn't save the preferences for " + getUserName(), e);
	   }
	   catch (Exception e) {
	      LOGGER.log(Level.SEVERE, e.getMessage(), e);
	   }
	}
           
        @Override
        public void updateEnhancedPrintTicketFormat(boolean enhanced) {
           try {
        	   RFQDataStore ds = LocalRFQDataStoreService.getInstance();
              ds.updateEnhancedPrintTicketFormat(getUserName(), enhanced);
	   }
	   catch (ServiceNotFoundException e) {
	      LOGGER.log(Level.WARNING, "Couldnt't find the data store service so couldn't save the preferences for " + getUserName(), e);
	   }
	   catch (Exception e) {
	      LOGGER.log(Level.SEVERE, e.getMessage(), e);
	   }
	}
           
        @Override
        public Map getUserPreferences(String username) {
           try {
              RFQDataStore ds = LocalRFQDataStoreService.getInstance();
              // The store holds preferences as one string, which UserPreferenceUtils turns into a
              // map. Null is returned when the store is missing or either step fails.
              String preference = ds.getUserPreference(username);
	      return UserPreferenceUtils.getUserPreferences(preference);
	   }
	   catch (ServiceNotFoundException e) {
	      LOGGER.log(Level.WARNING, "Couldnt't find the data store service so couldn't save the preferences for " + getUserName(), e);
	   }
	   catch (Exception e) {
	      LOGGER.log(Level.SEVERE, e.getMessage(), e);
	   }
           return null;
	}
        
        @Override
        public Map getUserFieldRestrictions(String username) {
           try {
              RFQDataStore ds = LocalRFQDataStoreService.getInstance() ;
              // Restrictions are read for the given username, not this instance's user. Null is
              // returned on any failure.
              return ds.getUserFieldRestrictions(username);
           }
           catch (ServiceNotFoundException e) {
	      LOGGER.log(Level.WARNING, "Couldnt't find the data store service so couldn't save the preferences for " + getUserName(), e);
           }
           catch (Exception e) {
              LOGGER.log(Level.SEVERE, e.getMessage(), e);
           }
           return null;
        }
	@Override
	public Boolean getUserBlockIQFlag() {
		return new Boolean(this.getEntitlements().getUserInfo().isBlockIQ());
	}

	@Override
	public Boolean getAutoPrintTicketFlag() {
		return new Boolean(this.getEntitlements().getUserInfo()
				.isAutoPrintTicket());
	}

	@Override
	public Boolean isAutoRelogin() {
		return this.getEntitlements().getUserInfo().isAutoRelogin();
	}

	/**
	 * @return OptionalUserColumns[]
	 */
	@Override
	public OptionalUserColumns[] getOptUserColumns() {
		return this.getEntitlements().getOptUserColumns();
	}

    /**
	 * Saves the user's OMS preferences.
	 */

    @Override
    public void setOMSPrefs(ServerOmsPreferences omsPreferences, boolean needUpdate) {
       try {
          RFQDataStore ds = LocalRFQDataStoreService.getInstance();
          // needUpdate is passed through unchanged to the data store. Failures are logged and not
          // reported to the caller.
          ds.saveOMSPreferences(getUserName(), omsPreferences, needUpdate);
       }
       catch (ServiceNotFoundException e) {
          LOGGER.log(Level.WARNING, "Couldnt't find the data store service so couldn't save the preferences for " + getUserName(), e);
       }
       catch (Exception e) {
          LOGGER.log(Level.SEVERE, e.getMessage(), e);
       }
	}
    @Override
	public Boolean getOffertoDealPopUpFlag() {
		try {
			return new Boolean(this.getEntitlements().getUserInfo()
					.isOfferToDealConfirm());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public Boolean getMultiBankQuickFillRole() {
		// Always true for every user; the entitlements are not consulted.
		return Boolean.TRUE;
	}
	
	/**
	 * @return all the currency data in Map
	 * 
	 */
	@Override
	public Map getCcyData() throws ServiceNotFoundException {
		// Loads lazily. If loadCcyData fails, the map stays null and the next call tries the load
		// again.
		if (currencyData == null) {
			loadCcyData();
		}
		return currencyData;
	}
	@Override
         public List getSettlmentCcyData()  {
           // loadCcyData rebuilds both currency lists and the decimal-places map together.
           // Whichever getter runs first fills all three.
           if (settlementCurrencylist == null) {
             try {
               loadCcyData();
             } catch (ServiceNotFoundException e) {
               LOGGER.log(Level.SEVERE, "Exception in getting settlement currency data ",
		e);
             }
          }
	return settlementCurrencylist;
	}
	@Override
         public List getCommoditCcyData() {
	  if (commodityCurrencylist == null) {
             try {
                loadCcyData();
             } catch (ServiceNotFoundException e) {
                LOGGER.log(Level.SEVERE, "Exception in getting commodity currency data ",
                e);
             }
          }
	return commodityCurrencylist;
	}
	
	@Override
	public Map getCcypairData() throws ServiceNotFoundException {
		// A failed load leaves ccypairData null, so callers can receive null and a later call
		// retries.
		if (ccypairData == null) {
			loadCcypairData();
		}
		return ccypairData;
	}

	/**
	 * Loads the amount decimal places per currency and the settlement and
	 * commodity currency lists.
	 */
	public static void loadCcyData() throws ServiceNotFoundException {
		long starttime = System.currentTimeMillis();
		LOGGER.info("STARTING TO LOAD CURRENCIES: " + starttime);
		// Built into a local map and published only at the end. Readers of the volatile field see
		// either the old map or the complete new one, never a half-filled map.
		HashMap<String, Integer> dpsMap = new HashMap<String, Integer>();
		// When the manager is not ready, getInstance is called again. A failure there leaves
		// currencyData null and returns without touching the lists.
		if (!CurrencyDataManager.getInstance().isReady()){
			LOGGER.info("Initializing CurrencyDataManager");
			try {
				CurrencyDataManager.getInstance();
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "1 Init CurrencyDataManager failed.", e);
				currencyData = null;
				return;
			}
		}
                // Both lists are replaced with fresh empty lists before loading. Any return from
                // here on leaves them empty or partly filled.
                settlementCurrencylist = new ArrayList<String>();
                commodityCurrencylist = new ArrayList<String>();
		CurrencyData data = null;
		try {
			String[] ccys = CurrencyDataManager.getInstance().getSystemCurrencyCodes();
			// A null code array returns early. currencyData keeps its previous value, while the
			// lists just created stay empty.
			if(ccys == null){
				LOGGER.info("SystemCurrencyCodes is null");
				return;
			}
			for(int i = 0; i < ccys.length; i++){
				data = CurrencyDataManager.getInstance().getCurrencyData(ccys[i]);
				if(data != null){
					// Currencies with no CurrencyData are skipped. They get no decimal-places
					// entry and appear in neither list.
					dpsMap.put(ccys[i], data.getAmountDPS());
				}
                                if (data != null && data.isSettlement())
                                    settlementCurrencylist.add(ccys[i]);
                                if (data != null && data.isCommodity())
                                    commodityCurrencylist.add(ccys[i]);

			}
                        // Only the settlement list is sorted by code. The commodity list keeps the
                        // order of getSystemCurrencyCodes.
                        if (settlementCurrencylist.size() > 1)
                            Collections.sort(settlementCurrencylist);
		} catch (Exception e) {
                	LOGGER.info("CurrencyData is not loaded");
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// On any error during the pass, currencyData is reset to null so the next getter
			// retries.
			currencyData = null;
			return;
		}
		// A single volatile write publishes the completed map.
		currencyData = dpsMap;
		LOGGER.info("FINISHED TO LOAD CCYPAIR - TOTAL TIME: "
			+ (System.currentTimeMillis() - starttime));
	}
	
	public static void loadCcypairData() throws ServiceNotFoundException {

		long starttime = System.currentTimeMillis();

		LOGGER.info("STARTING TO LOAD CCYPAIR: " + starttime);
		// The calculator must be available before any pair is processed. Spot dates come from it,
		// and without it the method leaves ccypairData null and returns.
		DateCalculator dates = null;
		try {
			dates = MibeVoServices.getInstance().getDateCalculator();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			ccypairData = null;
			LOGGER.info("Currency Pair Data is not loaded.");
			return;
		}
		if (!CurrencyDataManager.getInstance().isReady()){
			LOGGER.info("Initializing CurrencyDataManager");
			try {
				CurrencyDataManager.getInstance();
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "2 Init CurrencyDataManager failed.", e);
				currencyData = null;
				return;
			}
		}
		String ccypair = null;
		String base = null;
		String term = null;
                Integer spot;
                Integer highlight;
                Integer ccyCoefficient;
                Integer fwdPts;
                Integer allInPts;
		HashMap<String, CcypairData> ccypairDataMap = new HashMap<String, CcypairData>();				
		try {
			long l = System.currentTimeMillis();
			String[] ccypaircodes = CurrencyDataManager.getInstance().getSystemCurrencyPairCodes();
			// Spot dates for all pair codes are fetched in one call and looked up per pair below.
			// A pair missing from the result gets a null spot date.
			Map dateMapper = dates.getSpotDatesForCcyPairs(ccypaircodes);
			CcypairData ccypairInfo;
			for (int i=0; i < ccypaircodes.length; i++) {
				ccypair = ccypaircodes[i];
				// Splits the code by position, taking three characters for the base and everything
				// from index 4 for the term. For example, "EUR/USD" gives "EUR" and "USD".
				base = ccypair.substring(0, 3);
				term = ccypair.substring(4);							
				// This local shadows the static ccypairData field inside the loop. The static map
				// is only assigned after the loop completes.
				CurrencyPairData ccypairData = CurrencyDataManager.getInstance().getCurrencyPairData(ccypair);

				if(ccypairData != null){
                                  spot = ccypairData.getSpotRateDPS();
                                  highlight = ccypairData.getSpotRateHighlightDPS();
                                  fwdPts = ccypairData.getForwardPointDPS();
                                  allInPts = ccypairData.getAllInDPS();
                                  // Without a configured all-in precision, derive it from spot plus forward points
                                  if ((allInPts == null || (allInPts != null && allInPts.intValue() ==0)) && (spot != null && fwdPts != null))
                                    allInPts = spot + fwdPts;
					// Pairs with no CurrencyPairData are skipped entirely. For kept pairs, the
					// precision is derived in the lines above: for example, spot 4 and forward
					// points 2, with no configured all-in, give an all-in precision of 6.
					ccypairInfo = new CcypairData();
					ccypairInfo.setCcypair(ccypair);
					ccyCoefficient = ccypairData.getForwardPointCoef();
					// Optional precisions are copied only when present, so CcypairData keeps its
					// own defaults for missing ones.
					if(spot != null)
						ccypairInfo.setSpotDPS(spot);
					if(highlight != null)
						ccypairInfo.setSpotHighlightDPS(highlight);
					if(ccyCoefficient != null)
						ccypairInfo.setFpCoefficient(ccyCoefficient);
					if(fwdPts != null)
						ccypairInfo.setFpDPS(fwdPts);
					ccypairInfo.setAllInDPS(allInPts);
					ccypairInfo.setFractionalDPS(ccypairData.getFractionalDPS());
					ccypairInfo.setSpotDate((Date)dateMapper.get(ccypair));	
					ccypairInfo.setClearingRequiredForCurrencyPair( ccypairData.getClearingRequiredForCurrencyPair());
					ccypairDataMap.put(ccypairInfo.getCcypair(), ccypairInfo );	
				}
			}
			System.out.println("Time to get spot dates for currency pairs: "
					+ (System.currentTimeMillis() - l) + "ms");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			ccypairData = null;
			return;
		}
		// The completed map is published with one volatile write, replacing any previous map.
		ccypairData = ccypairDataMap;			
		LOGGER.info("FINISHED TO LOAD CCYPAIR - TOTAL TIME: "
				+ (System.currentTimeMillis() - starttime));
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public OrderManagement getOrderManagement() {
		return null;
	}

       @Override
         public void saveBrokenDatePreferences(BrokenDatePreferences preferences) {
            try {
            	RFQDataStore ds = LocalRFQDataStoreService.getInstance();
               ds.saveBrokenDatePreferences(getUserName(), preferences);
            } catch (Exception e) {
               LOGGER.log(Level.SEVERE, "Exception in saveBrokenDatePreferences ", e);
            }
         }

       @Override
                public Set getMktConvCcyPairs() throws ServiceNotFoundException {
                   // Lazy load. The set returned is the shared static set itself, so callers see
                   // the same object.
                   if (mktConvCcyPairs == null) {
                      loadMktConvCcyPairs();
                   }
                   return mktConvCcyPairs;
                }
			/**
			 * Returns the market convention currency pairs adjusted by the user's
			 * flip exceptions: "N" removes a pair, "Y" adds one.
			 */
                @Override
                public Set getMktConvCcyPairs(String username, boolean isOMSConnect) throws ServiceNotFoundException {
                	// Starts from the shared market-convention set, loaded if needed. The user's
                	// flip exceptions are then applied to a private copy.
                	if (mktConvCcyPairs == null) {
                		loadMktConvCcyPairs();
                	}

                	Map<String, String> ccyFlipExcp = null;

                	ccyFlipExcp = getCCYFlipExceptions(username, isOMSConnect);
                	// With no exceptions, the shared set is returned directly rather than a copy.
                	if(ccyFlipExcp == null || ccyFlipExcp.isEmpty()){
                		return mktConvCcyPairs;	
                	} else { 
                		// The copy keeps the shared set unchanged. For example, from {EUR/USD,
                		// GBP/USD} with EUR/USD=N and USD/JPY=Y, the result is {GBP/USD, USD/JPY}.
                		Set ccyFlipSet = new HashSet();
                		ccyFlipSet.addAll(mktConvCcyPairs);
                		Set<String> ccyExcpSet = ccyFlipExcp.keySet();
                		Iterator<String> ccyExcpSetItr = ccyExcpSet.iterator();
                		while (ccyExcpSetItr.hasNext()) {
                			String flipExcp = ccyExcpSetItr.next();
                			String toBeFlipped = ccyFlipExcp.get(flipExcp);
                			// A pair already in the set is removed only by an exact "N". Any other
                			// value, such as "Y", keeps it.
                			if(ccyFlipSet.contains(flipExcp)){
                				if(toBeFlipped != null && toBeFlipped.length() > 0 && toBeFlipped.equals("N") ){
                					ccyFlipSet.remove(flipExcp);
                				}
                			} else {
                				// A pair not yet in the set is added only by an exact "Y". Values
                				// like "N" or lower-case "y" leave it out.
                				if(toBeFlipped != null && toBeFlipped.length() > 0 && toBeFlipped.equals("Y") ) {
                					ccyFlipSet.add(flipExcp);
                				}
                			}
                		}
                		return ccyFlipSet;

                	}	


                }
       @Override
                public List<String> getShadowUsers(String userName) throws ServiceNotFoundException
                {
                   // The shadow-user list is cached per instance, so the first load fixes the
                   // result for later calls on this instance. It is not cleared by
                   // clearAllData.
                   if (shadowUsers == null) {
                      loadShadowUsers(userName);
                   }
                   return shadowUsers;
                }

	/*
	 * Loads the currency pairs that are flagged as market convention.
	 */
                public static void loadMktConvCcyPairs() throws ServiceNotFoundException {
           		long starttime = System.currentTimeMillis();
           		LOGGER.info("STARTING TO LOAD MKT CONV CCY PAIRS: " + starttime);
           		
           		if (!CurrencyDataManager.getInstance().isReady()){
           			LOGGER.info("Initializing CurrencyDataManager");
           			try {
           				CurrencyDataManager.getInstance();
           			} catch (Exception e) {
           				LOGGER.log(Level.INFO, "3 Init CurrencyDataManager failed.", e);
           				mktConvCcyPairs = null;
           				return;
           			}
           		}
           		
           		// The set is built locally and published at the end, like the other static loads.
           		Set mktConvCcyPairData = new HashSet();

           		try {
           			long l = System.currentTimeMillis();
           			String[] ccypaircodes = CurrencyDataManager.getInstance().getSystemCurrencyPairCodes();
           			for (int i=0; i < ccypaircodes.length; i++) {
           				String ccyPair = ccypaircodes[i];		
           				CurrencyPairData ccypairData = CurrencyDataManager.getInstance().getCurrencyPairData(ccyPair);
           				// Only pairs that have CurrencyPairData and are flagged market convention
           				// are kept.
           				if(ccypairData != null && ccypairData.isMarketConvention()){
           					mktConvCcyPairData.add(ccyPair);			
           				}
           			}
           		} catch (Exception e) {
           			LOGGER.log(Level.SEVERE, e.getMessage(), e);
           			mktConvCcyPairs = null;
           			return;
           		}
           		// A single volatile write publishes the completed set. Earlier failures return
           		// with the field left null.
           		mktConvCcyPairs = mktConvCcyPairData;			
           		LOGGER.info("FINISHED TO LOAD MktConvCcyPAIR - TOTAL TIME: "
           				+ (System.currentTimeMillis() - starttime));	
                }
 
 private void loadShadowUsers(String userName) throws ServiceNotFoundException 
                {
                   long starttime = System.currentTimeMillis();
                   LOGGER.info("STARTING TO LOAD SHADOW USERS for "+ userName + " :" + starttime);
                   if(LOGGER.isLoggable(Level.CONFIG)){
                      LOGGER.config("GETTING SHADOW USERS");
                   }
                   // The result is stored as returned. A null list stays null and triggers another
                   // load on the next getShadowUsers call.
                   shadowUsers = EntitleReferenceServiceImpl.getShadowUsers(userName);
                   if(shadowUsers != null) {
                      LOGGER.info("SHADOWUSER SIZE : " + shadowUsers.size());
                   }
                   else {
                      LOGGER.info("SHADOW USERS LIST IS NULL");
                   }
                   LOGGER.info("FINISHED TO GETTING SHADOW USERS for " + userName + " - TOTAL TIME: " + (System.currentTimeMillis() - starttime));	
                   
                   
                }
	
   @Override
   public boolean isManualTradeAllowed() {
      // Defaults to false. Only NumberFormatException is caught, so a null User still throws to
      // the caller.
      boolean manualTradeAllowed = false;
      try {
         manualTradeAllowed =
         this.getEntitlements().getCustInfo().isManualTradeAllowed();
      }
      catch (java.lang.NumberFormatException e) {
         LOGGER.log(Level.SEVERE, "Exception in isManualTradeAllowed ", e);
      }
      return manualTradeAllowed;
   }
   
   
   @Override
   public Map<String, String> getCCYFlipExceptions(String userName, boolean isOMSConnect) throws ServiceNotFoundException {
	   long starttime = System.currentTimeMillis();
	   LOGGER.info("STARTING TO LOAD CCY FLIP Exceptions " + userName + " :" + starttime);
	   Map<String, String> ccyExcpMap = null;

		// Looked up fresh on every call, with no caching. The map may be null, which
		// getMktConvCcyPairs treats like an empty map.
		ccyExcpMap = EntitleReferenceServiceImpl.getCCYFlipExceptions(userName, isOMSConnect);
	   if(ccyExcpMap == null) {
		   LOGGER.info("ccyExcpMap IS NULL");
	   }
	   LOGGER.info("FINISHED LOADING CCY FLIP Exceptions for " + userName + " - TOTAL TIME: " + (System.currentTimeMillis() - starttime));
	   return ccyExcpMap;
   }
	@Override
	public CUserInfo getCustomerUserInfo() {
	    return cUserInfo;
	}
	
	// Parses the numeric version from an app version of the form "Altair:<version>"
	private double getGuiVersionNumber(){
		// Returns the current guiVersionNumber unchanged when appVersion is null or not an Altair
		// version.
		if(appVersion != null){
			LOGGER.info("User : " + userName +  " appVersion Number " + appVersion);
			StringTokenizer tok = new StringTokenizer(appVersion, ":");
			// nextElement consumes the first token, split on ':'. Only when it equals "Altair" and
			// a second token exists is the version parsed.
			if(tok != null && tok.hasMoreTokens()&& tok.nextElement().equals(GUI_VERSION_ALTAIR) && tok.hasMoreTokens()){
				String version="";
				try{
					// Keeps the first three characters of the version token. For example,
					// "Altair:2.15.3" gives "2.1", and then 2.1.
					version = tok.nextToken().substring(0, 3);
					// A non-numeric prefix such as "v2." throws NumberFormatException. That is
					// logged, and guiVersionNumber keeps its previous value, 0 by default.
					guiVersionNumber = Double.parseDouble(version);
					LOGGER.info("Version Number " + guiVersionNumber);
				}catch (NumberFormatException e){
					LOGGER.info("Version is not numeric. assigned default value of zero");
				}
			}
		}
		return guiVersionNumber;		
	}

	@Override
	public Map<String, RFQFXallInterface> getShadowUserMibevoInterfaceMap() {
		return shadowUserMibevoInterfaceMap;
	}

	@Override
	public void setShadowUserMibevoInterfaceMap(
			Map<String, RFQFXallInterface> shadowUserMibevoInterfaceMap) {
		// The map must be non-null, because its key set is read right after it is stored. Each
		// entry's value must also be non-null for the logging loop.
		this.shadowUserMibevoInterfaceMap = shadowUserMibevoInterfaceMap;
		Set<String> keySet = shadowUserMibevoInterfaceMap.keySet();
		for(String shadowUser : keySet){
			LOGGER.info("User : " + shadowUser);
			LOGGER.info("Name : " + this.shadowUserMibevoInterfaceMap.get(shadowUser).getUserName());
		}
	}

	@Override
	public boolean getGlobalMifidFlag() {
		// Delegates to a static flag on the data store service. The result is not tied to this
		// user.
		return LocalRFQDataStoreService.getGlobalMifidFlag();
	}
	
       
}

package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/** This class encapsulates reference data used by an MibeVo Orion client. */
public class DefaultReferenceData
		implements Externalizable
{
	/**
	 * Not final because setLOG can replace it; the static block logs through the logger present at
	 * class load.
	 */
	private static Logger LOGGER = Logger
			.getLogger(DefaultReferenceData.class.getName());
	private static final String VERSION = "$Id$";

	static
	{
		LOGGER.info(VERSION);
	}

	private static final long serialVersionUID = -2422713654184608341L;

	/**
	 * These keys are instance fields, not static, but hold constant strings used as keys into
	 * values.
	 */
	private final String SSPPROVIDERS = "SSPPROVIDERS";

	private final String MANUALTRADE = "MANUALTRADE";

	private final String SSPTIMEOUT = "SSPTIMEOUT";
        
        private final String NDFTIMEOUT = "NDFTIMEOUT";

	private final String SpotRateOnSwapEnabled = "SPOTRATESWAPENABLED";

	private final String SpotRateOnSwapModifiable = "SPOTRATESWAPMODIFIABLE";
        
        
	/** A map for holding a set of keyed values */
	protected Map values = new HashMap();

	/** accounts */
	private String[] accounts = null;

	/** The currency data, keyed by currency. */
	private Map currencyData = null;

	/** providers */
	private String[] providers = null;

	/** Map of accounts to providers */
	private Map accountProviderMap = null;

	/** currencies */
	private String[] currencies = null;
	/** ccypair data */
	private Map ccypairDataMap = null;

	/* tenor data */
	private String[] tenors = null;

	/** The user-defined fields */
	private UserDefinedField[] userDefinedFields;

	/** OPTIONAL user-defined field for use in conjunction with a ticket */
	private UserDefinedField optionalTicketField;

	/** An indication of the username */
	private String username;

	/* currency, provider and int mapping */
	private com.mibevo.orion.shared2.CurrencyProviderIDMappingImpl strAndIDMap = null;

	/* the default tenors to use.  Used when no info is available */
	private static final String[] DEFAULT_TENORS =
	{
	"SPOT"
	};

	/** Constructs a default instance. */
	public DefaultReferenceData()
	{
	}

	/**
	 * Constructs a reference data instance.
	 *
	 * @param accounts            a String[] of account names
	 * @param currencyData        a Map of currency data
	 * @param providers           a String[] of providers
	 * @param tenors              the tenors to use.  Pass null to use the
	 *                            default tenors
	 * @param ccypairData         a Map of ccypair data
	 * @param accountProviderMap  a Map of accounts to providers
	 * @param userDefinedFields   the user defined fields
	 * @param optionalTicketField the optional ticket field
	 * @param username            the username
	 */
	public DefaultReferenceData(String[] accounts, Map currencyData,
			String[] providers, String[] tenors, Map ccypairData,
			Map accountProviderMap,
			UserDefinedField[] userDefinedFields,
			UserDefinedField optionalTicketField, String username)
	{
		// Arrays and maps are stored by reference, not copied, so later changes by the caller show
		// through.
		this.accounts = accounts;
		this.currencyData = currencyData;
		this.providers = providers;
		this.accountProviderMap = accountProviderMap;
		this.ccypairDataMap = ccypairData;
		this.userDefinedFields = userDefinedFields;
		this.optionalTicketField = optionalTicketField;
		this.username = username;

		// for the currencies use the keys from the currency data
		currencies = new String[currencyData.size()];
		currencyData.keySet().toArray(currencies);

		// use the default tenors if there are no tenors passed
		if (tenors == null)
		{
			this.tenors = DEFAULT_TENORS;
		} else
		{
			this.tenors = tenors;
		}

		// The mapping is built from this.providers, which must not be null, and from the defaulted
		// tenors, whose first entry must be "SPOT" or the constructor throws. Later setters do not
		// rebuild it.
		strAndIDMap = new com.mibevo.orion.shared2.CurrencyProviderIDMappingImpl(
				currencies, this.providers, this.tenors);
	}

	public static Logger getLOG()
	{
		return LOGGER;
	}

	public static void setLOG(Logger LOG)
	{
		DefaultReferenceData.LOGGER = LOG;
	}


	/**
	 * The accounts
	 *
	 * @return String[]
	 */
	public String[] getAccounts()
	{
		return accounts;
	}

	public String[] getTenors()
	{
		return tenors;
	}

	public void setAccounts(String[] accounts)
	{
		this.accounts = accounts;
	}

	/**
	 * Returns the current data for the currencies.
	 *
	 * @return a Map of currency data.
	 */
	public Map getCurrencyData()
	{
		return currencyData;
	}

	/**
	 * Set the currency data.
	 *
	 * @param currencyData a Map of currency data.
	 */
	public void setCurrencyData(Map currencyData)
	{

		this.currencyData = currencyData;
	}

	public com.mibevo.orion.shared2.CurrencyProviderIDMappingImpl getCurrencyProviderIDMapping()
	{
		return strAndIDMap;
	}

	/**
	 * The CCYPAIR data.
	 *
	 * @return the ccypair data map
	 */
	public Map getCcypairData()
	{
		// The null case is only reported on standard output; callers still receive null.
		if (ccypairDataMap == null)
		{
			System.out.println("THE CCYPAIR DATA MAP IS NULL");
		}

		return ccypairDataMap;
	}

	public String[] getProviders()
	{
		return providers;
	}

	public void setProviders(String[] providers)
	{
		this.providers = providers;
	}

	/**
	 * Map of accounts to providers.
	 *
	 * @return map
	 */
	public Map getAccountProviderMap()
	{
		return accountProviderMap;
	}

	public void setAccountProviderMap(Map accountProviderMap)
	{
		this.accountProviderMap = accountProviderMap;
	}

	public String[] getCurrencies()
	{
		return currencies;
	}

	public void setCurrencies(String[] currencies)
	{
		this.currencies = currencies;
	}

	public Map getCcypairDataMap()
	{
		return ccypairDataMap;
	}

	public void setCcypairDataMap(Map ccypairDataMap)
	{
		this.ccypairDataMap = ccypairDataMap;
	}

	public com.mibevo.orion.shared2.CurrencyProviderIDMappingImpl getStrAndIDMap()
	{
		return strAndIDMap;
	}

	public void setStrAndIDMap(
			com.mibevo.orion.shared2.CurrencyProviderIDMappingImpl strAndIDMap)
	{
		this.strAndIDMap = strAndIDMap;
	}

	public UserDefinedField[] getUserDefinedFields()
	{
		return userDefinedFields;
	}

	public void setUserDefinedFields(UserDefinedField[] userDefinedFields)
	{
		this.userDefinedFields = userDefinedFields;
	}

	public UserDefinedField getOptionalTicketField()
	{
		return optionalTicketField;
	}

	public void setOptionalTicketField(UserDefinedField optionalTicketField)
	{
		this.optionalTicketField = optionalTicketField;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public Map getCcyData()
	{
		return  this.currencyData;
	}

	/** Checks that the spot rate on swap is enabled */
	public boolean isSetSpotRateOnSwapEnabled() {
		// A missing key reads as false. A value stored under this key through setValue that is not
		// a Boolean throws ClassCastException.
		if (values.get(SpotRateOnSwapEnabled) != null) {
			return  ((Boolean) values.get(SpotRateOnSwapEnabled)).booleanValue();
		}
		return false;
	}

	/**
	 * When set to true, this specifies that the spot rate on a FX swap transaction
	 * is enabled
	 * */
	public void setSpotRateOnSwapEnabled(boolean spotRateOnSwapEnabled) {
		values.put(SpotRateOnSwapEnabled, new Boolean(spotRateOnSwapEnabled));
	}

	/** Checks that the spot rate on swap is modifiable */
	public boolean isSetSpotRateOnSwapModifiable() {
		if (values.get(SpotRateOnSwapModifiable) != null) {
			return  ((Boolean) values.get(SpotRateOnSwapModifiable)).booleanValue();
		}
		return false;
	}

	/**
	 * When set to true, this specifies that the spot rate on a FX swap transaction
	 * can be modified
	 * */
	public void setSpotRateOnSwapModifiable(boolean spotRateOnSwapModifiable) {
		values.put(SpotRateOnSwapModifiable, new Boolean(spotRateOnSwapModifiable));
	}


	public int getMaxSSPProviders()
	{
		// Throws NullPointerException if setMaxSSProviders was never called, since there is no
		// default. The same holds for getSSPTimeout and getNDFTimeout.
		return ((Integer) values.get(SSPPROVIDERS)).intValue();
	}

	public void setMaxSSProviders(int maxSSPProviders)
	{
		values.put(SSPPROVIDERS, new Integer(maxSSPProviders));
	}

	public boolean isManualTradeAllowed()
	{
		if (values.get(MANUALTRADE) != null)
		{
			return ((Boolean) (values.get(MANUALTRADE))).booleanValue();
		}
		return false;
	}

	public void setManualTradeAllowed(boolean manualTradeAllowed)
	{
		values.put(MANUALTRADE, new Boolean(manualTradeAllowed));
	}

	public int getSSPTimeout()
	{
		return ((Integer) values.get(SSPTIMEOUT)).intValue();
	}

	public void setSSPTimeout(int sspTimeout)
	{
		values.put(SSPTIMEOUT, new Integer(sspTimeout));
	}
        
        public int getNDFTimeout()
	{
		return ((Integer) values.get(NDFTIMEOUT)).intValue();
	}

	public void setNDFTimeout(int ndfTimeout)
	{
		values.put(NDFTIMEOUT, new Integer(ndfTimeout));
	}

	/**
	 * Shares one map with the typed accessors, so a key such as SSPTIMEOUT set to a value of the
	 * wrong type breaks the matching getter.
	 */
	public void setValue(String key, Object value)
	{
		values.put(key, value);
	}

	public Object getValue(String key)
	{
		return values.get(key);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		return sb.append("DefaultReferenceData{")
			.append("accounts=").append(accounts == null? null : Arrays.asList(accounts))
			.append(", currencyData=").append(currencyData)
			.append(", providers=").append(providers == null? null : Arrays.asList(providers))
			.append(", accountProviderMap=").append(accountProviderMap)
			.append(", currencies=").append(currencies == null? null : Arrays.asList(currencies))
			.append(", ccypairDataMap=").append(ccypairDataMap)
			.append(", strAndIDMap=").append(strAndIDMap)
			.append(", userDefinedFields=").append(userDefinedFields == null ?null : Arrays.asList(userDefinedFields))
			.append(", optionalTicketField=").append(optionalTicketField)
			.append(", username='").append(username).append('\'')
			.append("}")
			.toString();
	}

	@Override
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException
	{
		// Order must match writeExternal exactly. strAndIDMap is never written; it is rebuilt here
		// from the read arrays.
		values = (Map)in.readObject();
		accounts = (String[]) in.readObject();
		currencyData = (Map)in.readObject();
		providers = (String[]) in.readObject();
		accountProviderMap = (Map)in.readObject();
		currencies = (String[]) in.readObject();
		ccypairDataMap = (Map) in.readObject();
		userDefinedFields = (UserDefinedField[]) in.readObject();
		optionalTicketField = (UserDefinedField) in.readObject();
		username = (String) in.readObject();
		// Unlike the constructor, null tenors are not replaced by DEFAULT_TENORS, so the mapping
		// constructor below throws NullPointerException on a stream with null tenors.
		tenors = (String[]) in.readObject();
		strAndIDMap = new com.mibevo.orion.shared2.CurrencyProviderIDMappingImpl(
				currencies, providers, tenors);
	}

	@Override
	public void writeExternal(ObjectOutput out)
			throws IOException
	{
		out.writeObject(values);
		out.writeObject(accounts);
		out.writeObject(currencyData);
		out.writeObject(providers);
		out.writeObject(accountProviderMap);
		out.writeObject(currencies);
		out.writeObject(ccypairDataMap);
		out.writeObject(userDefinedFields);
		out.writeObject(optionalTicketField);
		out.writeObject(username);
		// tenors comes last, so fields added later must be appended after it to keep this order in
		// step with readExternal.
		out.writeObject(tenors);
	}
}

package com.mibevo.server.entitlerefdata;

import com.mibevo.server.entitlerefdata.exception.EntitleReferenceServiceException;

import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Process-wide cache of the currency and currency pair reference data, loaded from the database
 * on first use and on reload.
 */
public class CurrencyDataManager {
	private static final Logger LOGGER = Logger.getLogger(CurrencyDataManager.class.getName());

	private static CurrencyDataManager instance = null;

	/**
	 * Replaced whole on reload and never changed in place, so a reader that copies the field once
	 * sees one consistent map.
	 */
	private volatile Map<String, CurrencyData> currencies = null;
	private volatile Map<String, CurrencyPairData> currencyPairs = null;

	private CurrencyDataManager() {
	}

	/**
	 * The manager; its data is loaded here if not loaded yet. A failed load is logged and the
	 * manager stays not ready, to be loaded again on the next call.
	 */
	public static synchronized CurrencyDataManager getInstance() {
		if (instance == null)
			instance = new CurrencyDataManager();
		// A failed load is retried on every call while not ready, so each call during an outage
		// queries the database again.
		if (!instance.isReady()) {
			try {
				instance.reload();
			} catch (SQLException e) {
				LOGGER.log(Level.SEVERE, "CurrencyDataManager: loading currency data failed", e);
			}
		}
		return instance;
	}

	/** Reads all currencies and currency pairs again. */
	public synchronized void reload() throws SQLException {
		Map<String, CurrencyData> ccys = EntitleReferenceServiceImpl.loadCurrencies(null);
		Map<String, CurrencyPairData> pairs = EntitleReferenceServiceImpl.loadCurrencyPairs(null);
		// Both loads finish before either field is assigned, so a SQLException in the second load
		// leaves the previous data in place.
		currencies = ccys;
		currencyPairs = pairs;
		LOGGER.info("CurrencyDataManager loaded " + ccys.size() + " currencies and " + pairs.size() + " currency pairs");
	}

	/** True once the data is loaded. */
	public boolean isReady() {
		return currencies != null && currencyPairs != null;
	}

	public String[] getSystemCurrencyCodes() {
		// Copied to a local so the null check and the read use the same map even if reload runs in
		// between.
		Map<String, CurrencyData> ccys = currencies;
		// Null while not loaded; otherwise codes in CURRENCY order, since loadCurrencies fills a
		// LinkedHashMap.
		return ccys == null ? null : ccys.keySet().toArray(new String[0]);
	}

	/** Currency pair codes, "BAS.TRM". */
	public String[] getSystemCurrencyPairCodes() {
		Map<String, CurrencyPairData> pairs = currencyPairs;
		return pairs == null ? null : pairs.keySet().toArray(new String[0]);
	}

	public CurrencyData getCurrencyData(String currency) throws EntitleReferenceServiceException {
		Map<String, CurrencyData> ccys = currencies;
		if (ccys == null)
			throw new EntitleReferenceServiceException("Currency data is not loaded");
		// Unlike getCurrencyPairData, an unknown code throws rather than returning null.
		CurrencyData data = ccys.get(currency);
		if (data == null)
			throw new EntitleReferenceServiceException("Unknown currency " + currency);
		return data;
	}

	/**
	 * @param currencyPair "BAS.TRM", e.g. "EUR.USD"
	 * @return the pair's data, or null for a pair not in the reference data
	 */
	public CurrencyPairData getCurrencyPairData(String currencyPair) throws EntitleReferenceServiceException {
		Map<String, CurrencyPairData> pairs = currencyPairs;
		if (pairs == null)
			throw new EntitleReferenceServiceException("Currency pair data is not loaded");
		return pairs.get(currencyPair);
	}
}

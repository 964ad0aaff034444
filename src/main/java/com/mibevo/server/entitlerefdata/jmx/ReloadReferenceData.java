package com.mibevo.server.entitlerefdata.jmx;

import com.mibevo.server.entitlerefdata.CurrencyDataManager;
import com.mibevo.tcci.RFQFXallInterfaceImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reloads the cached reference data on request from JMX.
 */
public class ReloadReferenceData implements ReloadReferenceDataMBean {
	private static final Logger LOGGER = Logger.getLogger(ReloadReferenceData.class.getName());

	/**
	 * Reloads the currency data manager and drops the client caches built from it, which then
	 * reload on their next use.
	 */
	@Override
	public String reloadCurrencyData() {
		try {
			CurrencyDataManager mgr = CurrencyDataManager.getInstance();
			// The manager reloads before the client caches are cleared, so they rebuild from the
			// new data. If the reload fails, the caches stay as they were.
			mgr.reload();
			RFQFXallInterfaceImpl.clearAllData();
			LOGGER.info("Currency reference data reloaded via JMX");
			return "Reloaded " + mgr.getSystemCurrencyCodes().length + " currencies and "
					+ mgr.getSystemCurrencyPairCodes().length + " currency pairs";
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Reloading currency reference data failed", e);
			return "Reload failed: " + e;
		}
	}
}

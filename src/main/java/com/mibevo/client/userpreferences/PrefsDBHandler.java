package com.mibevo.client.userpreferences;

import com.mibevo.util.db.DataSourceProvider;

import java.util.logging.Logger;

/**
 * Handler of the user preferences database (pool PREFS_DB of datasources.properties). The first
 * getInstance creates the pool; a pool that is not configured is logged by DataSourceProvider.
 */
public class PrefsDBHandler {
	private static Logger LOGGER = Logger.getLogger(PrefsDBHandler.class.getName());

	private static PrefsDBHandler instance = null;

	/**
	 * Synchronized, so concurrent first calls create one handler and the pool is requested once.
	 */
	public static synchronized PrefsDBHandler getInstance() {
		if (instance == null)
			instance = new PrefsDBHandler();
		return instance;
	}

	private PrefsDBHandler() {
		// The data source is not kept; the call only makes the pool exist before first use.
		DataSourceProvider.getInstance().getDataSource(DataSourceProvider.prefs_db);
		LOGGER.info("PrefsDBHandler created for " + DataSourceProvider.prefs_db);
	}
}

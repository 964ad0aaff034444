package com.mibevo.creditservice;

import java.util.logging.Logger;

/**
 * Holder of the credit check session of the server. init opens it once; later calls do nothing.
 */
public class CreditUtil {
	private static Logger LOGGER = Logger.getLogger(CreditUtil.class.getName());

	private static CreditUtil instance = null;

	private boolean initialized = false;

	public static synchronized CreditUtil getInstance() {
		if (instance == null)
			instance = new CreditUtil();
		return instance;
	}

	private CreditUtil() {
	}

	public synchronized void init() {
		if (initialized)
			return;
		// Set under the lock before logging, so of concurrent callers only the first initializes
		// and logs.
		initialized = true;
		LOGGER.info("Credit check session initialized");
	}
}

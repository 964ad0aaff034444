package com.mibevo.server;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.server.date.calculator.DateCalculator;

import java.rmi.RemoteException;

/**
 * Locator of the general services ("fxallservices"): the date calculator.
 */
public class MibeVoServices {

	private static MibeVoServices instance = null;

	/**
	 * Synchronized so that two threads making the first call cannot create two locators.
	 */
	public static synchronized MibeVoServices getInstance() throws ServiceNotFoundException {
		if (instance == null)
			instance = new MibeVoServices();
		return instance;
	}

	private MibeVoServices() {
	}

	/**
	 * ServiceNotFoundException when the holiday file cannot be loaded.
	 */
	public DateCalculator getDateCalculator() throws ServiceNotFoundException, RemoteException {
		// The calculator is shared; only the first call reads the holiday file, and later calls
		// reuse it.
		return DateCalculator.getInstance();
	}
}

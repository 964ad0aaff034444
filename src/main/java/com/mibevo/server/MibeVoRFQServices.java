/*
 * Lazily creates one shared locator; synchronizing getInstance keeps concurrent first calls from
 * building two.
 */
package com.mibevo.server;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.server.entitlerefdata.EntitleReferenceService;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;

/**
 * Locator of the RFQ services: the entitlement and reference data service.
 */
public class MibeVoRFQServices {

	private static MibeVoRFQServices instance = null;

	/**
	 * Built with the locator, so each getEntitleReferenceService call returns this same object.
	 */
	private final EntitleReferenceService entitleReferenceService = new EntitleReferenceServiceImpl();

	public static synchronized MibeVoRFQServices getInstance() throws ServiceNotFoundException {
		if (instance == null)
			instance = new MibeVoRFQServices();
		return instance;
	}

	private MibeVoRFQServices() {
	}

	public EntitleReferenceService getEntitleReferenceService() throws ServiceNotFoundException {
		return entitleReferenceService;
	}
}

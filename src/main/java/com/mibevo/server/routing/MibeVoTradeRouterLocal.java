package com.mibevo.server.routing;

import com.mibevo.util.db.LocalRFQDataStoreService;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Local trade router: keeps the providers' routing rules and interfaces read from the data store.
 * The routing admin reloads them (on a routing real-time notification).
 */
public class MibeVoTradeRouterLocal {
	private static Logger LOGGER = Logger.getLogger(MibeVoTradeRouterLocal.class.getName());

	private static MibeVoTradeRouterLocal instance = null;

	private volatile HashMap routingRules = new HashMap();

	private volatile HashMap providerInterfaces = new HashMap();

	/**
	 * RoutingAdmin's constructor only stores this reference, so handing it out during construction
	 * gives it nothing half-built to read.
	 */
	private final RoutingAdmin routingAdmin = new RoutingAdmin(this);

	/**
	 * The first call reads the data store while holding the class lock, so other first callers
	 * wait for that read. If it fails, they still get an instance, with empty maps.
	 */
	public static synchronized MibeVoTradeRouterLocal getInstance() {
		if (instance == null) {
			instance = new MibeVoTradeRouterLocal();
			instance.load();
		}
		return instance;
	}

	private MibeVoTradeRouterLocal() {
	}

	public RoutingAdmin getRoutingAdmin() {
		return routingAdmin;
	}

	/**
	 * A failed read is logged and keeps the rules read before.
	 */
	void load() {
		// Both maps are read before either field is set, so a failure in the second read leaves
		// both fields as they were.
		try {
			LocalRFQDataStoreService ds = LocalRFQDataStoreService.getInstance();
			HashMap rules = ds.getAllRoutingRules();
			HashMap interfaces = ds.getAllProviderInterfaces();
			// Each field is volatile, so a reader sees a whole new map or the old one. The two
			// fields are still set one after the other.
			routingRules = rules;
			providerInterfaces = interfaces;
			LOGGER.info("Routing loaded: rules for " + rules.keySet() + ", interfaces for " + interfaces.keySet());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Routing rules could not be loaded", e);
		}
	}
}

package com.mibevo.server.routing;

/**
 * Administration of the local trade router.
 */
public class RoutingAdmin {

	private final MibeVoTradeRouterLocal router;

	RoutingAdmin(MibeVoTradeRouterLocal router) {
		this.router = router;
	}

	/**
	 * Reads the routing rules and provider interfaces again.
	 */
	public void refresh() {
		// A failed read is logged and keeps the current rules and interfaces (see load).
		router.load();
	}
}

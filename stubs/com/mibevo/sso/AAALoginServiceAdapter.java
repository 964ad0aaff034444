// Stand-in for the AAA single sign-on adapter (the AAA sign-on service, outside this program).
// AAA is "not configured" unless the system property AAA_Enabled is "true". When it is on, the
// stand-in plays an AAA service that is always reachable and never ends a session by itself.
package com.mibevo.sso;

import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class AAALoginServiceAdapter {

	private static final Logger LOGGER = Logger.getLogger(AAALoginServiceAdapter.class.getName());

	public static final String AAA_ENABLED_PROPERTY = "AAA_Enabled";

	private static final AAALoginServiceAdapter INSTANCE = new AAALoginServiceAdapter();

	private final List<AAASessionNotificationHandler> handlers = new CopyOnWriteArrayList<AAASessionNotificationHandler>();

	private AAALoginServiceAdapter() {
	}

	/**
	 * True only when AAA single sign-on is configured.
	 */
	public static boolean isAAAPropertySet() {
		return Boolean.getBoolean(AAA_ENABLED_PROPERTY);
	}

	public static AAALoginServiceAdapter getInstance() {
		return INSTANCE;
	}

	public void registerForAAASessionEvents(AAASessionNotificationHandler handler) throws RemoteException {
		if (!isAAAPropertySet())
			throw new RemoteException("AAA single sign-on is not configured");
		handlers.add(handler);
	}

	/**
	 * The stand-in is in process, so it is never out of contact.
	 */
	public boolean isAAAServerDisconnTimeExceeded() {
		return false;
	}

	/**
	 * Fails with WEB_REQUEST_ERROR when AAA is not configured.
	 */
	public AAALoginSvcReqResult sendActivityHeartbeat(String userName) throws Exception {
		if (!isAAAPropertySet())
			return new AAALoginSvcReqResult(AAALoginSvcReqStatus.WEB_REQUEST_ERROR);
		return new AAALoginSvcReqResult(AAALoginSvcReqStatus.SUCCESS);
	}

	/**
	 * Called after the program ended the user's session; AAA has nothing more to do.
	 */
	public void cleanupAAASessionForFXalluser(String userName) throws Exception {
		LOGGER.info("AAA session ended for " + userName);
	}
}

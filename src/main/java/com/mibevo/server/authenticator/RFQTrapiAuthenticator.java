package com.mibevo.server.authenticator;

import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.server.entitlerefdata.UserRoles;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The session manager's first check of every session request: the user must be known and hold
 * one of the roles that allow signing in over the trading API (see RoleManager). Requests that
 * carry a password (not single sign-on) must carry the user's password. The per-client check
 * follows in RFQLDAPAuthenticator.
 */
public class RFQTrapiAuthenticator implements com.mibevo.session.server.Authenticator {
	private static final Logger LOGGER = Logger.getLogger(RFQTrapiAuthenticator.class.getName());

	private final RoleManager roleManager;

	public RFQTrapiAuthenticator(RoleManager roleManager) {
		this.roleManager = roleManager;
	}

	@Override
	public boolean authenticate(String userName, char[] credentials) {
		if (userName == null)
			return false;
		try {
			String stored = EntitleReferenceServiceImpl.getPassword(userName);
			if (stored == null) {
				LOGGER.info("Session refused for " + userName + ": unknown or disabled user");
				return false;
			}
			// A null or empty credential skips the password check, so single sign-on requests are
			// decided by the role check alone.
			if (credentials != null && credentials.length > 0 && !stored.equals(new String(credentials))) {
				LOGGER.info("Session refused for " + userName + ": invalid credentials");
				return false;
			}
			UserRoles roles = new EntitleReferenceServiceImpl().getUserRolesOMSUser(userName, null);
			// Any role configured for any client is enough here; the role for the client's own
			// source and version is checked later.
			for (String role : roleManager.getRoles()) {
				if (roles.getRoles().containsKey(role))
					return true;
			}
			LOGGER.info("Session refused for " + userName + ": no sign-in role of " + roleManager.getRoles());
			return false;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Session refused for " + userName + ": entitlements not available", e);
			return false;
		}
	}
}

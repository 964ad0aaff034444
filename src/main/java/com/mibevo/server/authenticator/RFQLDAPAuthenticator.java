package com.mibevo.server.authenticator;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.server.entitlerefdata.UserRoles;

import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.logging.Logger;

/**
 * Signs users in against the directory (LDAP) and checks that the user holds the role the
 * RoleManager names for the client's source and version.
 */
public class RFQLDAPAuthenticator implements RFQAuthenticator {
	private static final Logger LOGGER = Logger.getLogger(RFQLDAPAuthenticator.class.getName());

	private final RoleManager roleManager;

	public RFQLDAPAuthenticator(RoleManager roleManager) {
		this.roleManager = roleManager;
	}

	@Override
	public boolean authenticate(String userName, char[] password, String source, String version, String appName)
			throws AuthenticationException {
		// A null or empty password is refused here, before any lookup, so it is never compared
		// with a stored password.
		if (userName == null || password == null || password.length == 0) {
			LOGGER.info("Sign-in refused: no user name or password (source " + source + ")");
			return false;
		}
		// Credentials are checked before the client rule, so the "not configured" refusal is only
		// logged for users whose password matched.
		if (!bind(userName, password)) {
			LOGGER.info("Sign-in refused for " + userName + ": invalid credentials");
			return false;
		}
		// Null when the source has neither an entry for this version nor a "*" entry.
		String role = roleManager.getRole(source, version);
		if (role == null) {
			LOGGER.info("Sign-in refused for " + userName + ": source " + source + " version " + version + " is not configured");
			return false;
		}
		try {
			// A RemoteException from the entitlement lookup becomes AuthenticationException rather
			// than a refusal.
			UserRoles roles = new EntitleReferenceServiceImpl().getUserRolesOMSUser(userName, role);
			if (roles.getRoles().isEmpty()) {
				LOGGER.info("Sign-in refused for " + userName + ": no role " + role + " for " + appName);
				return false;
			}
		} catch (RemoteException e) {
			throw new AuthenticationException(e);
		}
		LOGGER.info("Sign-in accepted for " + userName + " (" + source + " " + version + ", " + appName + ")");
		return true;
	}

	/**
	 * The directory bind of the user. Stand-in for the LDAP server: the password is checked against
	 * the user's password in the reference data; a disabled or unknown user cannot bind.
	 */
	private boolean bind(String userName, char[] password) throws AuthenticationException {
		String stored;
		try {
			stored = EntitleReferenceServiceImpl.getPassword(userName);
		} catch (Exception e) {
			throw new AuthenticationException(e);
		}
		// A user without a stored password cannot bind.
		if (stored == null)
			return false;
		// compared in constant time
		return MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8),
				new String(password).getBytes(StandardCharsets.UTF_8));
	}
}

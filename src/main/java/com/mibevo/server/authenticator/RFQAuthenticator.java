package com.mibevo.server.authenticator;

import com.mibevo.authentication.AuthenticationException;

/**
 * Sign-in check of a user connecting from a given client.
 */
public interface RFQAuthenticator {

	/**
	 * @return true if the password is the user's and the user may sign in from the client
	 * @throws AuthenticationException if the check itself could not be made
	 */
	public boolean authenticate(String userName, char[] password, String source, String version, String appName)
			throws AuthenticationException;
}

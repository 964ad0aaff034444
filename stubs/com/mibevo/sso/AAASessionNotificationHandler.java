// Stand-in for the AAA single sign-on adapter (the AAA sign-on service, outside this program):
// told when AAA ends a user's session.
package com.mibevo.sso;

public interface AAASessionNotificationHandler {

	void handleAAASessionNotificationEvent(String mibevoUsername);
}

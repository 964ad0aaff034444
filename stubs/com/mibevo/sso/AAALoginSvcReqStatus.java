// Stand-in for the AAA single sign-on adapter (FXall AAA service, not part of this program):
// outcome of a request to the AAA service.
package com.mibevo.sso;

public enum AAALoginSvcReqStatus {
	SUCCESS,
	/** The AAA service could not be reached. */
	WEB_REQUEST_ERROR
}

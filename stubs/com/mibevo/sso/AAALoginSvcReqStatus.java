// Stand-in for the AAA single sign-on adapter (the AAA sign-on service, outside this program):
// outcome of a request to the AAA service.
package com.mibevo.sso;

public enum AAALoginSvcReqStatus {
	SUCCESS,
	/** The AAA service could not be reached. */
	WEB_REQUEST_ERROR
}

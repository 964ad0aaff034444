// Stand-in for the AAA single sign-on adapter (the AAA sign-on service, outside this program):
// result of a request to the AAA service.
package com.mibevo.sso;

public class AAALoginSvcReqResult {

	public AAALoginSvcReqStatus status;

	public AAALoginSvcReqResult(AAALoginSvcReqStatus status) {
		this.status = status;
	}
}

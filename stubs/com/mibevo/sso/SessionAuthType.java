// Stand-in for the AAA single sign-on adapter (the AAA sign-on service, outside this program):
// how a session was signed on.
package com.mibevo.sso;

public enum SessionAuthType {
	/** Signed on with the program's own login. */
	Unknown,
	/** Signed on through AAA single sign-on. */
	AAA
}

package com.mibevo.server.entitlerefdata;

import java.io.Serializable;

/**
 * The omnibus account under which a provider books all of the user's deals.
 */
public class OmnibusAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mnemonic;
	private final boolean enabled;

	/**
	 * Package-private, so instances are made only inside this package; enabled is fixed at
	 * construction and has no setter.
	 */
	OmnibusAccount(String mnemonic, boolean enabled) {
		this.mnemonic = mnemonic;
		this.enabled = enabled;
	}

	public String getMnemonic() {
		return mnemonic;
	}

	public boolean isEnabled() {
		return enabled;
	}
}

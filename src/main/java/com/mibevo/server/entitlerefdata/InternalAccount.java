package com.mibevo.server.entitlerefdata;

import java.io.Serializable;

/**
 * An internal account of the customer, booked at the providers under an external account.
 */
public class InternalAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String accountId;
	private final String externalAccountName;

	/**
	 * Built by getUser for ACCOUNTS rows with INTERNAL = 1; such accounts get no provider mappings
	 * there.
	 */
	InternalAccount(String accountId, String externalAccountName) {
		this.accountId = accountId;
		this.externalAccountName = externalAccountName;
	}

	String getAccountId() {
		return accountId;
	}

	/** The trading account that stands for this internal account towards the providers. */
	public String getExternalAccountName() {
		return externalAccountName;
	}
}

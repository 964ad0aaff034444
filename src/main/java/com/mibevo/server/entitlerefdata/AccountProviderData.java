package com.mibevo.server.entitlerefdata;

import java.io.Serializable;

/**
 * How one provider knows one of the customer's accounts (table ACCOUNT_PROVIDERS).
 */
public class AccountProviderData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Mapping status of an account the provider has approved and mapped to its own account. */
	public static final String PROVIDER_MAPPING_STATUS_APPROVED_MAPPED = "APPROVED_MAPPED";

	private final String providerMappingStatus;
	private final String providersAccountMnemonic;
	/**
	 * Integer rather than int, so an account without a branch gives null instead of 0.
	 */
	private final Integer branchId;

	/**
	 * Package-private, so only the entitlement package creates mappings.
	 */
	AccountProviderData(String providerMappingStatus, String providersAccountMnemonic, Integer branchId) {
		this.providerMappingStatus = providerMappingStatus;
		this.providersAccountMnemonic = providersAccountMnemonic;
		this.branchId = branchId;
	}

	public String getProviderMappingStatus() {
		return providerMappingStatus;
	}

	/** The provider's name for the account. */
	public String getProvidersAccountMnemonic() {
		return providersAccountMnemonic;
	}

	/** The provider branch that books the account, or null. */
	public Integer getBranchId() {
		return branchId;
	}
}

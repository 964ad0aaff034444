package com.mibevo.server.entitlerefdata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A trading account of the customer (table ACCOUNTS) with its provider mappings.
 */
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String accountId;
	private final String accountLongName;
	private final String pbAccount;
	private final String sponsorName;
	private final boolean subjectToDfa;
	private final boolean sefMember;
	private final boolean endUserExemption;
	private final String lei;
	private final String pbLei;
	private final String pbName;
	/**
	 * Keyed by provider id; a second mapping for the same provider replaces the first.
	 */
	private final Map<String, AccountProviderData> providers = new HashMap<String, AccountProviderData>();

	/**
	 * Package-private, so only the entitlement package builds accounts.
	 */
	Account(String accountId, String accountLongName, String pbAccount, String sponsorName, boolean subjectToDfa,
			boolean sefMember, boolean endUserExemption, String lei, String pbLei, String pbName) {
		this.accountId = accountId;
		this.accountLongName = accountLongName;
		this.pbAccount = pbAccount;
		this.sponsorName = sponsorName;
		this.subjectToDfa = subjectToDfa;
		this.sefMember = sefMember;
		this.endUserExemption = endUserExemption;
		this.lei = lei;
		this.pbLei = pbLei;
		this.pbName = pbName;
	}

	/**
	 * The only field that changes after construction; mappings are added one by one while loading.
	 */
	void addAccountProvider(String provider, AccountProviderData data) {
		providers.put(provider, data);
	}

	String getAccountId() {
		return accountId;
	}

	/** Prime broker account name under which the account may also be given, or null. */
	String getPbAccount() {
		return pbAccount;
	}

	Map<String, AccountProviderData> getAccountProviders() {
		// Returns the account's own map, not a copy; changes to it change the account.
		return providers;
	}

	public String getAccountLongName() {
		return accountLongName;
	}

	/** The mapping of this account at the provider, or null if the provider does not know it. */
	public AccountProviderData getAccountProvider(String provider) {
		return providers.get(provider);
	}

	public String getAccountSponsor_name() {
		return sponsorName;
	}

	public boolean getSubjectToDfa() {
		return subjectToDfa;
	}

	public boolean getSefMember() {
		return sefMember;
	}

	public boolean getEndUserExemption() {
		return endUserExemption;
	}

	public String getLei() {
		return lei;
	}

	public String getPbLei() {
		return pbLei;
	}

	public String getPbName() {
		return pbName;
	}
}

package com.mibevo.server.entitlerefdata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The accounts a user may trade for and the providers the user may trade with.
 */
public class Accounts implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Insertion-ordered, so the id arrays list accounts in the order they were added.
	 */
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, InternalAccount> internalAccounts = new LinkedHashMap<String, InternalAccount>();
	private final Map<String, UserProviderData> providers = new LinkedHashMap<String, UserProviderData>();

	/**
	 * A repeated account id replaces the earlier account but keeps its place in the order.
	 */
	void addAccount(Account account) {
		accounts.put(account.getAccountId(), account);
	}

	void addInternalAccount(InternalAccount account) {
		internalAccounts.put(account.getAccountId(), account);
	}

	void addUserProviderData(UserProviderData data) {
		providers.put(data.getProviderId(), data);
	}

	public Account getAccount(String account) {
		return account == null ? null : accounts.get(account);
	}

	public InternalAccount getInternalAccount(String account) {
		return account == null ? null : internalAccounts.get(account);
	}

	/** The user's data at the provider, or null if the user may not trade with it. */
	public UserProviderData getUserProviderData(String provider) {
		return provider == null ? null : providers.get(provider);
	}

	/** Null if the user may not trade with the provider. */
	public Boolean doesProviderSupportTruncation(String provider) {
		UserProviderData data = getUserProviderData(provider);
		// Returns null rather than false when the provider is not the user's, so callers can tell
		// "no" from "unknown provider".
		return data == null ? null : Boolean.valueOf(data.isSupportsTruncation());
	}

	/** The trading account that has the given prime broker account name, or null. */
	public String getExternalAccountForPBAccount(String pbAccount) {
		if (pbAccount == null)
			return null;
		// The first account in insertion order with that name wins.
		for (Account account : accounts.values()) {
			if (pbAccount.equals(account.getPbAccount()))
				return account.getAccountId();
		}
		return null;
	}

	/** Prime broker account name to trading account. */
	public Map getPBAccountMap() {
		Map<String, String> pbAccounts = new HashMap<String, String>();
		for (Account account : accounts.values()) {
			// Accounts without a prime broker name are left out; if two accounts share a name, the
			// later one wins, unlike getExternalAccountForPBAccount.
			if (account.getPbAccount() != null)
				pbAccounts.put(account.getPbAccount(), account.getAccountId());
		}
		return pbAccounts;
	}

	/**
	 * The providers the user may trade with that have every given account mapped (the
	 * intersection over the accounts). An unknown account gives no providers.
	 */
	public String[] getAccountsProviderIdsInter(String[] accountIds) {
		// Starts from all of the user's providers and narrows per account; sorted output. For
		// example, providers {A,B,C}, an account mapped to {A,B} and one mapped to {B,C} give [B].
		// Null or no accounts give all providers.
		Set<String> result = new TreeSet<String>(providers.keySet());
		if (accountIds != null) {
			for (String accountId : accountIds) {
				Account account = getAccount(accountId);
				// One unknown account makes the whole result empty, not just that account's share.
				if (account == null)
					return new String[0];
				result.retainAll(account.getAccountProviders().keySet());
			}
		}
		return result.toArray(new String[0]);
	}

	/** True if the account is the user's and the provider has it mapped. */
	public Boolean canTradeWithProvider(String account, String provider) {
		Account acct = getAccount(account);
		// All three must hold: the account is the user's, the user may trade with the provider,
		// and the account is mapped there.
		return Boolean.valueOf(acct != null && getUserProviderData(provider) != null
				&& acct.getAccountProvider(provider) != null);
	}

	public String[] getAccountIds() {
		return accounts.keySet().toArray(new String[0]);
	}

	public String[] getInternalAccountIds() {
		return internalAccounts.keySet().toArray(new String[0]);
	}

	public String[] getAllProviderIds() {
		return providers.keySet().toArray(new String[0]);
	}

	public String[] getTruncationProviders() {
		// In the order the providers were added, as are the cancel and XCCY lists.
		Set<String> result = new LinkedHashSet<String>();
		for (UserProviderData data : providers.values())
			if (data.isSupportsTruncation())
				result.add(data.getProviderId());
		return result.toArray(new String[0]);
	}

	public String[] getCancelProviders() {
		Set<String> result = new LinkedHashSet<String>();
		for (UserProviderData data : providers.values())
			if (data.isSupportsCancel())
				result.add(data.getProviderId());
		return result.toArray(new String[0]);
	}

	public String[] getXCCYProviders() {
		Set<String> result = new LinkedHashSet<String>();
		for (UserProviderData data : providers.values())
			if (data.isSupportsXCCY())
				result.add(data.getProviderId());
		return result.toArray(new String[0]);
	}

	public Set getMixedDealtProviders() {
		// A HashSet, so unlike the arrays above this set has no order; the same holds for
		// getSplitValueProviders.
		Set<String> result = new HashSet<String>();
		for (UserProviderData data : providers.values())
			if (data.isMixedDealt())
				result.add(data.getProviderId());
		return result;
	}

	public Set getSplitValueProviders() {
		Set<String> result = new HashSet<String>();
		for (UserProviderData data : providers.values())
			if (data.isSplitValue())
				result.add(data.getProviderId());
		return result;
	}
}

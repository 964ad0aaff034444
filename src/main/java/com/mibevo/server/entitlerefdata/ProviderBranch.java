/*
 * Holds one PROVIDER_BRANCHES row built by
 * EntitleReferenceServiceImpl.getProviderBranchesByBranchId. Each flag is true only when its
 * column held 1.
 */
package com.mibevo.server.entitlerefdata;

import java.io.Serializable;

/**
 * A branch of a provider (table PROVIDER_BRANCHES).
 */
public class ProviderBranch implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String providerBranch;
	private final boolean subjectToDfa;
	private final boolean sefMember;
	private final String lei;

	ProviderBranch(String providerBranch, boolean subjectToDfa, boolean sefMember, String lei) {
		this.providerBranch = providerBranch;
		this.subjectToDfa = subjectToDfa;
		this.sefMember = sefMember;
		this.lei = lei;
	}

	/**
	 * Returns the PROVIDER_BRANCH column as read, which is null when that column is NULL.
	 */
	public String getProvider_branch() {
		return providerBranch;
	}

	public boolean isSubjectToDfa() {
		return subjectToDfa;
	}

	public boolean isSefMember() {
		return sefMember;
	}

	public String getLei() {
		return lei;
	}
}

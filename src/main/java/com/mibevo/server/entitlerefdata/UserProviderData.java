/*
 * Maps one row of a USER_PROVIDERS join PROVIDERS query onto a serializable value object
 * describing a provider the user may trade with. The constructor reads the ResultSet's current
 * row, which the caller positions. Flag columns are true only for the value 1. An OmnibusAccount
 * is built only when the row carries an omnibus mnemonic. Capability flags have package-private
 * getters, while mnemonics, regulatory fields and the omnibus account are public.
 */
package com.mibevo.server.entitlerefdata;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A provider the user may trade with (tables USER_PROVIDERS and PROVIDERS).
 */
public class UserProviderData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String providerId;
	private boolean supportsTruncation;
	private boolean supportsCancel;
	private boolean supportsXCCY;
	private boolean mixedDealt;
	private boolean splitValue;
	private String providersUserMnemonic;
	private String providersCustomerMnemonic;
	private String customerProviderMnemonic;
	private boolean subjectToDfa;
	private boolean sefMember;
	private boolean canSelfClear;
	private String financialEntityDefinition;
	private String lei;
	/**
	 * Stays null when the row has no OMNIBUS_MNEMONIC; callers of getOmnibusAccount must handle
	 * null.
	 */
	private OmnibusAccount omnibusAccount;

	/** Reads the current row of a USER_PROVIDERS join PROVIDERS query. */
	UserProviderData(ResultSet rs) throws SQLException {
		providerId = rs.getString("PROVIDER_ID");
		// A NULL flag column reads as 0 and so counts as false, the same as an explicit 0.
		supportsTruncation = rs.getInt("SUPPORTS_TRUNCATION") == 1;
		supportsCancel = rs.getInt("SUPPORTS_CANCEL") == 1;
		supportsXCCY = rs.getInt("SUPPORTS_XCCY") == 1;
		mixedDealt = rs.getInt("MIXED_DEALT") == 1;
		splitValue = rs.getInt("SPLIT_VALUE") == 1;
		providersUserMnemonic = rs.getString("PROVIDERS_USER_MNEMONIC");
		providersCustomerMnemonic = rs.getString("PROVIDERS_CUSTOMER_MNEMONIC");
		customerProviderMnemonic = rs.getString("CUSTOMER_PROVIDER_MNEMONIC");
		subjectToDfa = rs.getInt("SUBJECT_TO_DFA") == 1;
		sefMember = rs.getInt("SEF_MEMBER") == 1;
		canSelfClear = rs.getInt("CAN_SELF_CLEAR") == 1;
		financialEntityDefinition = rs.getString("FINANCIAL_ENTITY_DEF");
		lei = rs.getString("LEI");
		// OMNIBUS_ENABLED is read only when a mnemonic exists, so an enabled flag without a
		// mnemonic gives no account. For example, mnemonic "OMN1" with enabled 1 gives an enabled
		// account, while NULL mnemonic with enabled 1 gives null.
		String omnibus = rs.getString("OMNIBUS_MNEMONIC");
		if (omnibus != null)
			omnibusAccount = new OmnibusAccount(omnibus, rs.getInt("OMNIBUS_ENABLED") == 1);
	}

	/**
	 * The capability getters below are package-private, so only classes in this package can read
	 * them.
	 */
	String getProviderId() {
		return providerId;
	}

	boolean isSupportsTruncation() {
		return supportsTruncation;
	}

	boolean isSupportsCancel() {
		return supportsCancel;
	}

	boolean isSupportsXCCY() {
		return supportsXCCY;
	}

	boolean isMixedDealt() {
		return mixedDealt;
	}

	boolean isSplitValue() {
		return splitValue;
	}

	/** The provider's omnibus account for the user, or null. */
	public OmnibusAccount getOmnibusAccount() {
		return omnibusAccount;
	}

	/** The provider's name for the user. */
	public String getProvidersUserMnemonic() {
		return providersUserMnemonic;
	}

	/** The provider's name for the user's customer. */
	public String getProvidersCustomerMnemonic() {
		return providersCustomerMnemonic;
	}

	/** The customer's name for the provider. */
	public String getCustomerProviderMnemonic() {
		return customerProviderMnemonic;
	}

	public boolean getSubjectToDfa() {
		return subjectToDfa;
	}

	public boolean getSefMember() {
		return sefMember;
	}

	public boolean getCanSelfClear() {
		return canSelfClear;
	}

	public String getFinancialEntityDefinition() {
		return financialEntityDefinition;
	}

	public String getLei() {
		return lei;
	}
}

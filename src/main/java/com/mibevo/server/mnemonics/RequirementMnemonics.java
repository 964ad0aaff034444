package com.mibevo.server.mnemonics;

import java.io.Serializable;

/**
 * The account mnemonic of one requirement (may be null when the account has none).
 */
public class RequirementMnemonics implements Serializable {

	private String acctMnemonic;

	public RequirementMnemonics(String acctMnemonic) {
		this.acctMnemonic = acctMnemonic;
	}

	public String toString() {
		// String.valueOf prints a null mnemonic as "null" instead of throwing.
		return String.valueOf(acctMnemonic);
	}
}

/*
 * Holds a fixed, in-memory set of test accounts, built once when the class loads. Callers can
 * fetch the whole list or look up one account by name. The static block fills the shared list, and
 * both static methods read that same list.
 */
package com.mibevo.qt.sef.test;

import com.mibevo.qt.sef.model.SEFAccount;

import java.util.ArrayList;

public class SEFAccounts {
	private static ArrayList<SEFAccount> listOfAccounts = new ArrayList<SEFAccount>();

	static {
		// There are fourteen accounts: seven USD accounts named Acct_CME and seven RUB accounts
		// named Acct_ICAP. In each name, the DFA, SEF and EUE tokens, or their no-prefixed forms,
		// match the three boolean arguments in that order.
		SEFAccount account = new SEFAccount("Acct_CME_DFA_SEF_EUE", "USD", true,true, true, "LEI1");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_CME_noDFA_SEF_EUE", "USD", false,true, true, "LEI2");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_CME_noDFA_noSEF_EUE", "USD", false,false, true, "LEI3");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_CME_noDFA_noSEF_noEUE", "USD", false,false, false, "LEI4");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_CME_DFA_SEF_noEUE", "USD", true,true, false, "LEI5");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_CME_DFA_noSEF_noEUE", "USD", true,false, false, "LEI6");
		listOfAccounts.add(account);	
		account = new SEFAccount("Acct_CME_DFA_noSEF_EUE", "USD", true,false, true, "LEI7");
		listOfAccounts.add(account);	
		account = new SEFAccount("Acct_ICAP_DFA_SEF_EUE", "RUB", true,true, true, "LEI8");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_ICAP_noDFA_SEF_EUE", "RUB", false,true, true, "LEI9");
		listOfAccounts.add(account);	
		account = new SEFAccount("Acct_ICAP_noDFA_noSEF_EUE", "RUB", false,false, true, "LEI10");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_ICAP_noDFA_noSEF_noEUE", "RUB", false,false, false, "LEI11");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_ICAP_DFA_SEF_noEUE", "RUB", true,true, false, "LEI12");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_ICAP_DFA_noSEF_noEUE", "RUB", true,false, false, "LEI13");
		listOfAccounts.add(account);
		account = new SEFAccount("Acct_ICAP_DFA_noSEF_EUE", "RUB", true,false, true, "LEI14");
		listOfAccounts.add(account);

	}

	/**
	 * Returns the shared list itself, so a caller that adds or removes entries changes what every
	 * later lookup sees.
	 */
	public static ArrayList<SEFAccount> getAccounts() {
		return listOfAccounts;
	}

	public static SEFAccount getAccount(String name) {
		for (SEFAccount account : listOfAccounts) {
			// Matches by substring in insertion order. For example, "Acct_CME_DFA_SEF" returns
			// Acct_CME_DFA_SEF_EUE because it was added before Acct_CME_DFA_SEF_noEUE. A null name
			// makes contains throw NullPointerException, and no match returns null.
			if (account.getName().contains(name)) {
				return account;
			}
		}
		return null;
	}

}

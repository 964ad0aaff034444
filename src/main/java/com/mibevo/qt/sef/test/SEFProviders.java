/*
 * Builds a fixed set of test branches and one provider when the class loads. Only the provider is
 * kept in a shared list, which callers read whole or search by name.
 */
package com.mibevo.qt.sef.test;

import com.mibevo.qt.sef.model.SEFBranch;
import com.mibevo.qt.sef.model.SEFProvider;

import java.util.ArrayList;

public class SEFProviders {
	private static ArrayList<SEFProvider> listOfStockProviders = new ArrayList<SEFProvider>();

	static {
		// Eight branch objects are created here but this class does not store them. Their two
		// flags follow the dfa and mem tokens in each name.
		new SEFBranch("CME_dfa_mem", true,true, "LEI_CME_dfa_mem");
		new SEFBranch("CME_dfa_nomem", true,false, "LEI_CME_dfa_nomem");
		new SEFBranch("CME_nodfa_mem", false,true, "LEI_CME_nodfa_mem");
		new SEFBranch("CME_nodfa_nomem", false,false, "LEI_CME_nodfa_nomem");
		new SEFBranch("ICAP_dfa_mem", true,true, "LEI_ICAP_dfa_mem");
		new SEFBranch("ICAP_dfa_nomem", true,false, "LEI_ICAP_dfa_nomem");
		new SEFBranch("ICAP_nodfa_mem", false,true, "LEI_ICAP_nodfa_mem");
		new SEFBranch("ICAP_nodfa_nomem", false,false, "LEI_ICAP_nodfa_nomem");
		SEFProvider provider = new SEFProvider("BASIC_NO_BRANCH", true,true,"SO","LEI_BASIC_NO_BRANCH");
		listOfStockProviders.add(provider);

	}

	public static ArrayList<SEFProvider> getProviders() {
		return listOfStockProviders;
	}

	/**
	 * Uses the same substring lookup as the accounts: returns the first provider whose name
	 * contains the text, or null if none does.
	 */
	public static SEFProvider getProvider(String name) {
		for (SEFProvider provider : listOfStockProviders) {
			if (provider.getName().contains(name)) {
				return provider;
			}
		}
		return null;
	}

}

package com.mibevo.server.mnemonics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The provider-side mnemonics of an order: user, customer and customer-provider mnemonics plus one
 * LegMnemonics per leg, in leg order. Stored with the deal by RFQDataStore.insertDealDone.
 */
public class OrderMnemonics implements Serializable {

	private String userMnemonic;
	private String customerMnemonic;
	private String customerProviderMnemonic;
	private List<LegMnemonics> legs = new ArrayList<LegMnemonics>();

	public OrderMnemonics() {
	}

	/**
	 * Add one per leg in leg order, because list position is the only link to the leg.
	 */
	public void addLegMnemonics(LegMnemonics mnemonics) {
		legs.add(mnemonics);
	}

	public void setUserMnemonic(String userMnemonic) {
		this.userMnemonic = userMnemonic;
	}

	public void setCustomerMnemonic(String customerMnemonic) {
		this.customerMnemonic = customerMnemonic;
	}

	public void setCustomerProviderMnemonic(String customerProviderMnemonic) {
		this.customerProviderMnemonic = customerProviderMnemonic;
	}

	/**
	 * A mnemonic that was never set prints as null.
	 */
	public String toString() {
		return "user=" + userMnemonic + " customer=" + customerMnemonic + " customerProvider=" + customerProviderMnemonic + " legs=" + legs;
	}
}

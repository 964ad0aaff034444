// Part of the stand-in for the EMB bus client library com.mibevo.AggRFQ.messages (the EMB bus is a
// server outside this program): a repeating group of the stand-in messages.
package com.mibevo.AggRFQ.messages;

/**
 * Allocation of a leg to an account (one RFQ requirement).
 */
public class Alloc implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	/** Amount in the leg's dealt currency. */
	private String qty;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String toString() {
		return POMSMsg.describe(this);
	}
}

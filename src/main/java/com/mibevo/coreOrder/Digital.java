/*
 * Holds the payout amount and payout currency of a digital option leg and renders them as XML. Its
 * Externalizable methods write and read only these two strings, in the same order. They do not
 * call the superclass methods, so any inherited leg state is not part of this stream.
 */
package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Digital extends FXOptionLeg implements Externalizable {
	
	static final long serialVersionUID = -2075478026436206650L;

	private String PayoutAmount; // The payout of a single digital

	private String PayoutCurrency;

	public String PayoutAmount() {
		return PayoutAmount;
	}

	public String PayoutCurrency() {
		return PayoutCurrency;
	}

	public void PayoutAmount(String strPayoutAmount) {
		PayoutAmount = strPayoutAmount;
	}

	public void PayoutCurrency(String strPayoutCurrency) {
		PayoutCurrency = strPayoutCurrency;
	}
	
	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException {
		// Must read in the same order writeExternal writes: amount, then currency.
		PayoutAmount = (String) in.readObject();
		PayoutCurrency = (String) in.readObject();

	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(PayoutAmount);
		out.writeObject(PayoutCurrency);
	}
	
	/**
	 * Get Xml string for object.
	 */
	public String toXML() {
		// String concatenation turns a null amount or currency into the text "null" inside its
		// tag.
		StringBuffer sb= new StringBuffer();
		sb.append("<"+"Digital"+">");
		sb.append("<PayoutAmount>"+PayoutAmount+"</PayoutAmount>");
		sb.append("<PayoutCurrency>"+PayoutCurrency+"</PayoutCurrency>");
		sb.append("</"+"Digital"+">");
		return sb.toString();
	}
}

// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote request to one or more providers. Symbol is the currency pair, e.g. EUR/USD;
 * securityType is SPOT, FORWARD, SWAP, NDF...; orderQty is the total of the near legs.
 */
public class MsgR extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String quoteReqID;
	private String symbol;
	private String securityType;
	private String orderQty;
	private String[] providers;
	private List<Leg> legs = new ArrayList<Leg>();

	public String getQuoteReqID() {
		return quoteReqID;
	}

	public void setQuoteReqID(String quoteReqID) {
		this.quoteReqID = quoteReqID;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getSecurityType() {
		return securityType;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public String getOrderQty() {
		return orderQty;
	}

	public void setOrderQty(String orderQty) {
		this.orderQty = orderQty;
	}

	public String[] getProviders() {
		return providers;
	}

	public void setProviders(String[] providers) {
		this.providers = providers;
	}

	public List<Leg> getLegs() {
		return legs;
	}
}

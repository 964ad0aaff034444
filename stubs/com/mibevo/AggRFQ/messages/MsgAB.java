// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Multileg order accepting one provider's quote (swap and other multileg requests); same
 * content as MsgD.
 */
public class MsgAB extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String clOrdID;
	private String quoteReqID;
	private String quoteID;
	private String provider;
	private String symbol;
	private String securityType;
	private String orderQty;
	private List<Leg> legs = new ArrayList<Leg>();

	public String getClOrdID() {
		return clOrdID;
	}

	public String getQuoteReqID() {
		return quoteReqID;
	}

	public String getQuoteID() {
		return quoteID;
	}

	public String getProvider() {
		return provider;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getSecurityType() {
		return securityType;
	}

	public String getOrderQty() {
		return orderQty;
	}

	public List<Leg> getLegs() {
		return legs;
	}
}

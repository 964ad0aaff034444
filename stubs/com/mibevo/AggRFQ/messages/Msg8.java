// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Execution report: answers an order (ordStatus "0" new, "8" rejected) and reports
 * the deal ("2" filled, "4" canceled). execID is "orderID-suffix".
 */
public class Msg8 extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String orderID;
	private String clOrdID;
	private String execID;
	private String ordStatus;
	private String text;
	private String quoteReqID;
	private String quoteID;
	private String provider;
	private String symbol;
	private String securityType;
	private String tradeDate;
	private List<Leg> legs = new ArrayList<Leg>();

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getClOrdID() {
		return clOrdID;
	}

	public void setClOrdID(String clOrdID) {
		this.clOrdID = clOrdID;
	}

	public String getExecID() {
		return execID;
	}

	public void setExecID(String execID) {
		this.execID = execID;
	}

	public String getOrdStatus() {
		return ordStatus;
	}

	public void setOrdStatus(String ordStatus) {
		this.ordStatus = ordStatus;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setQuoteReqID(String quoteReqID) {
		this.quoteReqID = quoteReqID;
	}

	public void setQuoteID(String quoteID) {
		this.quoteID = quoteID;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public void setLegs(List<Leg> legs) {
		this.legs = legs;
	}
}

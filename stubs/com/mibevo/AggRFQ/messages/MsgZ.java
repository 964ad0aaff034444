// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

/**
 * Quote cancel: ends a quote request, named by its quoteReqID or by one of its quoteIDs.
 */
public class MsgZ extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String quoteReqID;
	private String quoteID;

	public String getQuoteReqID() {
		return quoteReqID;
	}

	public void setQuoteReqID(String quoteReqID) {
		this.quoteReqID = quoteReqID;
	}

	public String getQuoteID() {
		return quoteID;
	}
}

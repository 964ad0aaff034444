// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

/**
 * Quote status report: answers a quote request or cancel (quoteStatus "0" accepted,
 * "5" rejected) and reports a quote that ended ("17" canceled).
 */
public class MsgAI extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String quoteReqID;
	private String quoteID;
	private String provider;
	private String quoteStatus;
	private String text;

	public String getQuoteReqID() {
		return quoteReqID;
	}

	public void setQuoteReqID(String quoteReqID) {
		this.quoteReqID = quoteReqID;
	}

	public void setQuoteID(String quoteID) {
		this.quoteID = quoteID;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getQuoteStatus() {
		return quoteStatus;
	}

	public void setQuoteStatus(String quoteStatus) {
		this.quoteStatus = quoteStatus;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}

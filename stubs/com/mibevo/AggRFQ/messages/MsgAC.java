// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

/**
 * Multileg order cancel/replace request.
 */
public class MsgAC extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String clOrdID;
	private String origClOrdID;

	public String getClOrdID() {
		return clOrdID;
	}
}

// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

/**
 * Acknowledgement of an execution report, naming its execID ("tradeId-suffix").
 */
public class MsgBN extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String execID;

	public String getExecID() {
		return execID;
	}

	public void setExecID(String execID) {
		this.execID = execID;
	}
}

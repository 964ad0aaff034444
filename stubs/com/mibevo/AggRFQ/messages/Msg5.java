// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

/**
 * Logout of a user session; sent back with a text when a logon fails.
 */
public class Msg5 extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String text;

	public void setText(String text) {
		this.text = text;
	}
}

// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

/**
 * Logon of a user session.
 */
public class MsgA extends POMSMsg {

	private static final long serialVersionUID = 1L;

	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

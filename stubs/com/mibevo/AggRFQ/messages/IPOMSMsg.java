// Stand-in for com.mibevo.AggRFQ.messages.IPOMSMsg, the message type of the EMB bus client
// library (the EMB bus is a server outside this program). Messages travel as serialized objects.
package com.mibevo.AggRFQ.messages;

import java.io.Serializable;

/**
 * A message on the EMB bus. The user session names the client connection on the aggregator side
 * that sent the message or is to receive it.
 */
public interface IPOMSMsg extends Serializable {

	String getUserSession();

	void setUserSession(String userSession);

	/** Logs the message with all its fields. */
	void Print();
}

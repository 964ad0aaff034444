// Stand-in for a message class of the EMB bus client library, com.mibevo.AggRFQ.messages (the EMB
// bus is a server outside this program). Serializable; carried as a JMS ObjectMessage by the Engine.
package com.mibevo.AggRFQ.messages;

/**
 * Session-level notice from the aggregator; the gateway reads nothing from it.
 */
public class MsgCA extends POMSMsg {

	private static final long serialVersionUID = 1L;
}

package com.mibevo.server.rfq.streaming;

/**
 * Standard MBean over a JGroupConnector.
 */
public class JGroupConnectorJMXDelegate implements JGroupConnectorJMXDelegateMBean {

	/**
	 * The MBean interface declares no attributes, so JMX shows none for this connector.
	 */
	public JGroupConnectorJMXDelegate(JGroupConnector connector) {
	}
}

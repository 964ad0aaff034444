package com.mibevo.server.rfq.streaming;

/**
 * Standard MBean over a JGroupConnector.
 */
public class JGroupConnectorJMXDelegate implements JGroupConnectorJMXDelegateMBean {

	private JGroupConnector connector;

	public JGroupConnectorJMXDelegate(JGroupConnector connector) {
		this.connector = connector;
	}

	public String getClusterView() {
		return connector.getClusterView();
	}

	public String getRemoteNames() {
		return connector.getRemoteNames();
	}
}

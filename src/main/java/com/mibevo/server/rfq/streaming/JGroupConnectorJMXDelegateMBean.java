package com.mibevo.server.rfq.streaming;

/**
 * JMX view of the JGroups cluster membership.
 */
public interface JGroupConnectorJMXDelegateMBean {

	public String getClusterView();

	public String getRemoteNames();
}

package com.mibevo.server.rfq.streaming;

/**
 * Standard MBean interface of JGroupConnectorJMXDelegate (no attributes).
 */
public interface JGroupConnectorJMXDelegateMBean {
}

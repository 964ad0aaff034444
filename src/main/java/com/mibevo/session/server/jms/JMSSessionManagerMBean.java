/*
 * Adds the manager's JMS URLs as a management attribute.
 */
package com.mibevo.session.server.jms;

import com.mibevo.session.server.SessionManagerMBean;

public interface JMSSessionManagerMBean extends SessionManagerMBean {

	/**
	 * @jmx:managed-attribute
	 */
	public String getURLs();
}

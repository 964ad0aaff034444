/*
 * Adds the session's request URL as a management attribute.
 */
package com.mibevo.session.server.jms;

import com.mibevo.session.server.SessionMBean;

public interface JMSSessionMBean extends SessionMBean {
	public String getURL();
}

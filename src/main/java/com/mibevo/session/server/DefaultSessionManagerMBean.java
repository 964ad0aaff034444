package com.mibevo.session.server;

/**
 * <code>DefaultSessionManagerMBean</code>
 */
public interface DefaultSessionManagerMBean extends SessionManagerMBean {

}

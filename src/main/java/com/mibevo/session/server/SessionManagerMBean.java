/*
 * Adds JMX access to destroyed-session records and the live session count.
 */
package com.mibevo.session.server;

/**
 * <code>SessionManagerMBean</code>
 */
public interface SessionManagerMBean extends SessionManager {
    SessionRecord[] getSessionHistory();

    int getSessionCount();
}

/*
 * Management interface for a session: getters for identity, client and timing details, formatted
 * uptime and latency text, and destroyByJMX to end it.
 */
package com.mibevo.session.server;

import java.util.Date;

/**
 * <code>SessionMBean</code>
 */
public interface SessionMBean {

    String getUptimeHMS();

    Date getStartupTime();

    Date getLastAccessTime();

    void destroyByJMX();

    String getSessionID();

    boolean isUsingSocksProxy();

    boolean isUsingHttpProxy();

    String getOS();

    String getJavaVersion();

    String getAPIVersion();

    String getUsername();

    String getLatencyStats();
}

/*
 * Contract for a server-side session as the manager uses it: identity and client details, timing
 * data that drives the idle, stale and relogin checks, a link back to its manager, and destroy.
 * Last access is a Date, while last user access is a long that the manager subtracts from the
 * current epoch milliseconds.
 */
package com.mibevo.session.server;

import com.mibevo.sso.SessionAuthType;
import com.mibevo.util.LatencyCalculator;

import java.util.Date;

/**
 * <code>Session</code>
 * 
 */
public interface Session {

    long getUptime();

    long getIdleTime();

    Date getStartupTime();

    Date getLastAccessTime();
    
    void start();

    void destroy();

    void setSessionManager(SessionManager manager);

    String getSessionID();

    boolean isUsingSocksProxy();

    boolean isUsingHttpProxy();

    String getOS();

    String getJavaVersion();

    String getAPIVersion();

    String getUsername();

    boolean isActive();

    LatencyCalculator getLatency();

    SessionRecord getDestroyRecord();

    long getMaxIdleTimeout();

    void setMaxIdleTimeout(long maxIdleTimeout);

    SessionAuthType getSessionAuthType();
    void setSessionAuthType(SessionAuthType authType);
    long getLastUserAccessTime();
    boolean isStale();

    public boolean isIdle();
}

/*
 * Holds the details of a session at the moment it ends, as returned by getDestroyRecord and kept
 * in the manager's history list. Each field is set once in the constructor and afterwards only
 * read through getters; there are no setters. The Date and LatencyCalculator references are stored
 * as passed. Uptime is stored as a long but reported as text.
 */
package com.mibevo.session.server;

import com.mibevo.util.LatencyCalculator;
import com.mibevo.util.TimeUtils;

import java.util.Date;

/**
 * <code>SessionRecord</code>
 */
public class SessionRecord {

    private long upTime;
    private long idleTime;
    private Date startupTime;
    private Date lastAccessTime;
    private String sessionId;
    private boolean isUsingSocksProxy;
    private boolean isUsingHttpProxy;
    private String os;
    private String javaVersion;
    private String apiVersion;
    private String userName;
    private LatencyCalculator latencyCalculator;

    /**
     * Arguments come in a different order from the fields: ID, user name, uptime, startup, last
     * access, idle time, latency, OS, Java version, API version, then the SOCKS and HTTP proxy
     * flags. The compiler would not catch the two trailing booleans being swapped.
     */
    public SessionRecord(String sessionId, String userName, long upTime,
            Date startupTime, Date lastAccessTime, long idleTime,
            LatencyCalculator latencyCalculator, String os, String javaVersion,
            String apiVersion, boolean usingSocksProxy, boolean usingHttpProxy) {

        this.upTime = upTime;
        this.idleTime = idleTime;
        this.startupTime = startupTime;
        this.lastAccessTime = lastAccessTime;
        this.sessionId = sessionId;
        this.isUsingSocksProxy = usingSocksProxy;
        this.isUsingHttpProxy = usingHttpProxy;
        this.os = os;
        this.javaVersion = javaVersion;
        this.apiVersion = apiVersion;
        this.userName = userName;
        this.latencyCalculator = latencyCalculator;
    }

    /**
     * Unlike Session.getUptime, this returns a string built by TimeUtils.calcHMS from the stored
     * uptime.
     */
    public String getUptime() {
        return TimeUtils.calcHMS(upTime);
    }

    
    public long getIdleTime() {
        return idleTime;
    }

    
    public Date getStartupTime() {
        return startupTime;
    }

    
    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    
    public String getSessionID() {
        return sessionId;
    }

    
    public boolean isUsingSocksProxy() {
        return isUsingSocksProxy;
    }

    
    public boolean isUsingHttpProxy() {
        return isUsingHttpProxy;
    }

    
    public String getOS() {
        return os;
    }

    
    public String getJavaVersion() {
        return javaVersion;
    }

    
    public String getAPIVersion() {
        return apiVersion;
    }

    
    public String getUsername() {
        return userName;
    }

    
    public LatencyCalculator getLatency() {
        return latencyCalculator;
    }

    
    /**
     * Short form of user name and last access time, using Date's default text; a null date prints
     * as null.
     */
    public String toString() {
        return userName + " - " + lastAccessTime;
    }
}

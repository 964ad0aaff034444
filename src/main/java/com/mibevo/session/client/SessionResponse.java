/*
 * Carries a session ID with the idle limit and ping interval in milliseconds; being Serializable
 * lets it travel as a JMS object message, from which JMSSessionClient copies all three values into
 * the client's keep-alive settings.
 */
package com.mibevo.session.client;

import java.io.Serializable;

public class SessionResponse implements Serializable {
    long maxIdleTime = 30 * 1000;
    long pingPeriod = 10 * 1000;
    String sessionID;

    public SessionResponse(String sessionID, long maxIdleTime, long pingPeriod) {
        this.maxIdleTime = maxIdleTime;
        this.pingPeriod = pingPeriod;
        this.sessionID = sessionID;
    }

    public long getMaxIdleTime() {
        return maxIdleTime;
    }

    public void setMaxIdleTime(long maxIdleTime) {
        this.maxIdleTime = maxIdleTime;
    }

    public long getPingPeriod() {
        return pingPeriod;
    }

    public void setPingPeriod(long pingPeriod) {
        this.pingPeriod = pingPeriod;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The label reads SessionInfo, not the class name; for values ("s1", 30000, 10000) the
        // result is SessionInfo{maxIdleTime=30000, pingPeriod=10000, sessionID='s1'}.
        sb.append("SessionInfo");
        sb.append("{maxIdleTime=").append(maxIdleTime);
        sb.append(", pingPeriod=").append(pingPeriod);
        sb.append(", sessionID='").append(sessionID).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

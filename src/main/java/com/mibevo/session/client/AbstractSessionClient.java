package com.mibevo.session.client;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * A Abstract class that encapsulate basic functionality of sending pings
 * to the MibeVo server, and check if the session on the server side times out.
 * How the ping is sent is left to subclasses.
 */
public abstract class AbstractSessionClient {

    /**
     * System property that overrides the default maximum idle time,
     * in milliseconds.
     */
    protected static String MAX_IDLE_TIME_PROPERTY_NAME = "AbstractSessionClient.maxIdleTime";

    private static final Logger LOGGER = Logger.getLogger(AbstractSessionClient.class
            .getName());
    /**
     * Timer that checks whether the session is stale.
     */
    Timer cleanupTimer;
    /**
     * Timer for sending pings.
     */
    protected Timer pingTimer;
    private Date lastAccessTime = new Date();

    /**
     * Maximum time without a touch before the session is stale.
     * Initialised to 30 seconds; may be replaced by the value from the server.
     */
    private long maxIdleTime = 30 * 1000;
    /**
     * Interval between sending pings to the server.
     * Initialised to 10 seconds; may be replaced by the value from the server.
     */
    private long pingPeriod = 10 * 1000;
    private String sessionID;

    protected AbstractSessionClient() {
        // The property is read once, in the constructor. An empty or unparseable value keeps 30000
        // ms. Any value set here is overwritten if a session response later calls setMaxIdleTime.
        String maxIdleTimeStr = System.getProperty(MAX_IDLE_TIME_PROPERTY_NAME);
        if (maxIdleTimeStr != null && maxIdleTimeStr.length() > 0) {
            try {
                maxIdleTime = Long.valueOf(maxIdleTimeStr);
                LOGGER.info("AbstractSessionClient(): Set value of " + MAX_IDLE_TIME_PROPERTY_NAME + " to " + maxIdleTime);
            } catch (Exception e) {
                LOGGER.info("AbstractSessionClient(): Failed to get value of " + MAX_IDLE_TIME_PROPERTY_NAME + ", may not be in System properties? Using " + maxIdleTime);
            }
        }
    }

    protected abstract void handleStaleSession();

    /**
     * There are different ways to send pings to the server for different
     * way to comunicate.
     */
    protected abstract void sendPing();

    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(Date lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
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

    /**
     * Cancels both timers.
     */
    protected void cleanupTimer() {
        // A cancelled Timer cannot be rescheduled, so both fields are nulled to let initTimer
        // build new ones.
        if (cleanupTimer != null) {
            cleanupTimer.cancel();
            cleanupTimer = null;
        }

        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
    }

    /**
     * These timers are used to periodically send ping requests to the server,
     * and cleanup session state when the session is stale.
     * MUST call on connect.
     */
    protected void initTimer() {
        // The null checks make a repeated call keep the existing timers. A new maxIdleTime or
        // pingPeriod only takes effect after cleanupTimer() and another initTimer().
        if (cleanupTimer == null) {
            // Only create task when needed.
            TimerTask cleanupTask = new CleanupTimerTask();

            // Daemon threads, so these timers do not keep the JVM alive.
            cleanupTimer = new Timer(true);
            // The first check runs after one maxIdleTime, and later checks every maxIdleTime. With
            // 30000 ms, a touch just after the check at 30 s is only found stale at the 90 s
            // check, nearly 60 s later.
            cleanupTimer.scheduleAtFixedRate(cleanupTask, maxIdleTime,
                    maxIdleTime);
        }

        if (pingTimer == null) {
            // a new ping timer sends its first ping immediately
            pingTimer = new Timer(true);
            pingTimer.scheduleAtFixedRate(new PingTimerTask(), 0, pingPeriod);
        }
    }

    private boolean isStale() {
        boolean stale = false;
        long idleTime = new Date().getTime() - lastAccessTime.getTime();
        // Strictly greater: an idle time equal to maxIdleTime is not stale.
        if (idleTime > maxIdleTime) {
            stale = true;
        }
        return stale;
    }

    /**
     * Touch resets the LastAccessTime field
     */
    public void touch() {
        this.lastAccessTime = new Date();
    }

    /**
     * Inner Class: Manage Stale Sessions
     */
    protected class CleanupTimerTask extends TimerTask {

        @Override
        public void run() {
            if (isStale()) {
                handleStaleSession();
            }
        }

    }

    /**
     * Inner Class: Send Pings
     */
    protected class PingTimerTask extends TimerTask {

        @Override
        public void run() {
            sendPing();
        }
    }
}

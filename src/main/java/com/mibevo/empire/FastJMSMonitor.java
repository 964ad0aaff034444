package com.mibevo.empire;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.TemporaryTopic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

/**
 * Checks a JMS broker every period: it keeps one connection to the broker and makes a round trip
 * on it (a temporary topic is created and deleted). When the connection is lost it connects again,
 * trying the broker URLs in order. Each check is reported to the handler it runs for.
 */
public class FastJMSMonitor {

    private static final Logger LOGGER = Logger.getLogger(FastJMSMonitor.class.getName());

    private final String username;
    private final String password;
    private final String urls;
    private final long period;

    private TopicConnection connection;
    private TopicSession session;
    /**
     * Volatile because stop clears it from another thread; the loop runs only while it holds its
     * own thread.
     */
    private volatile Thread thread;
    /**
     * Starts true, so the first failure is logged as a warning.
     */
    private boolean lastUp = true;

    /**
     * @param username user for the broker connection
     * @param password password for the broker connection
     * @param urls comma-separated broker URLs
     * @param period milliseconds between checks
     */
    public FastJMSMonitor(String username, String password, String urls, long period) {
        this.username = username;
        this.password = password;
        this.urls = urls;
        this.period = period;
    }

    public String getURLs() {
        return urls;
    }

    /**
     * Starts checking; the first check runs at once.
     */
    synchronized void start(final DefaultFaultDetectionHandler handler, final Object serviceID) {
        // A second start while running is ignored, even for another handler or id.
        if (thread != null)
            return;
        thread = new Thread("FastJMSMonitor-" + serviceID) {
            public void run() {
                // Compared with this rather than null: after stop and a new start, the old thread
                // exits instead of both running.
                while (thread == this) {
                    if (check())
                        handler.serviceSuccess(FastJMSMonitor.this, serviceID);
                    else
                        handler.serviceFailure(FastJMSMonitor.this, serviceID);
                    try {
                        // stop interrupts this sleep, so the thread ends without waiting out the
                        // period.
                        Thread.sleep(period);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // The thread closes its own connection on exit; stop only signals it.
                disconnect();
            }
        };
        // Daemon, so a running monitor does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    synchronized void stop() {
        Thread t = thread;
        thread = null;
        if (t != null)
            t.interrupt();
    }

    /**
     * True when the broker answers.
     */
    boolean check() {
        try {
            // disconnect clears the session after every failure, so the next check connects again.
            if (session == null)
                connect();
            // Creating and deleting a temporary topic needs the broker to answer, not just an open
            // connection.
            TemporaryTopic topic = session.createTemporaryTopic();
            topic.delete();
            lastUp = true;
            return true;
        } catch (Exception e) {
            // warn once when the broker goes away, not on every check
            LOGGER.log(lastUp ? Level.WARNING : Level.FINE, "JMS broker " + urls + " not available: " + e);
            lastUp = false;
            disconnect();
            return false;
        }
    }

    private void connect() throws JMSException {
        // Thrown when no URL is usable, such as null or " , "; otherwise replaced by the last
        // URL's failure.
        JMSException failure = new JMSException("No broker URL: " + urls);
        for (String url : urls == null ? new String[0] : urls.split(",")) {
            url = url.trim();
            if (url.length() == 0)
                continue;
            // the monitor must not start an embedded broker itself
            if (url.startsWith("vm:") && url.indexOf("create=") < 0)
                url = url + (url.indexOf('?') < 0 ? "?" : "&") + "create=false";
            try {
                progress.message.jclient.TopicConnectionFactory factory =
                        new progress.message.jclient.TopicConnectionFactory();
                factory.setConnectionURLs(url);
                // The first URL giving both a connection and a session wins; later URLs are not
                // tried.
                connection = factory.createTopicConnection(username, password);
                session = connection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
                return;
            } catch (JMSException e) {
                // Closes a connection whose session could not be made before the next URL is
                // tried.
                disconnect();
                failure = e;
            }
        }
        throw failure;
    }

    private void disconnect() {
        // Only the connection is closed; closing a JMS connection also closes its sessions.
        session = null;
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "closing monitor connection", e);
            }
            connection = null;
        }
    }
}

/*
 * Maps service ids to running FastJMSMonitor objects and passes each check result to the
 * registered listeners. monitor stores and starts a monitor, whose own thread then calls
 * serviceSuccess or serviceFailure after every check; drop removes and stops it.
 */
package com.mibevo.empire;

import com.mibevo.monitor.FaultDetectionListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs monitors, each under a service id, and passes the outcome of every check to the registered
 * listeners.
 */
public class DefaultFaultDetectionHandler {

    private static final Logger LOGGER = Logger.getLogger(DefaultFaultDetectionHandler.class.getName());

    /**
     * Copy-on-write, so monitor threads can loop over it while listeners are registered or removed
     * from other threads.
     */
    private final List<FaultDetectionListener> listeners = new CopyOnWriteArrayList<FaultDetectionListener>();
    private final Map<Object, FastJMSMonitor> monitors = new ConcurrentHashMap<Object, FastJMSMonitor>();

    public void register(FaultDetectionListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void unregister(FaultDetectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts the monitor under the service id.
     *
     * @throws Exception if the id is already monitored
     */
    public void monitor(FastJMSMonitor monitor, Object serviceID) throws Exception {
        // putIfAbsent checks and claims the id in one step; a null id makes ConcurrentHashMap
        // throw NullPointerException.
        if (monitors.putIfAbsent(serviceID, monitor) != null)
            throw new IllegalArgumentException("Service already monitored: " + serviceID);
        LOGGER.info("Monitoring " + serviceID + " at " + monitor.getURLs());
        monitor.start(this, serviceID);
    }

    /**
     * Stops monitoring the service id.
     *
     * @throws Exception if the id is not monitored
     */
    public void drop(Object serviceID) throws Exception {
        // A check already running may still report once after stop, since the monitor thread tests
        // its flag only between checks.
        FastJMSMonitor monitor = monitors.remove(serviceID);
        if (monitor == null)
            throw new IllegalArgumentException("Service not monitored: " + serviceID);
        monitor.stop();
    }

    /**
     * Runs on the monitor thread; a listener's RuntimeException is logged and the remaining
     * listeners are still called.
     */
    void serviceSuccess(Object service, Object serviceID) {
        for (FaultDetectionListener listener : listeners) {
            try {
                listener.serviceSuccess(service, serviceID);
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "serviceSuccess " + serviceID, e);
            }
        }
    }

    /**
     * Called after every failed check, so listeners hear of it each period while the broker stays
     * down.
     */
    void serviceFailure(Object service, Object serviceID) {
        for (FaultDetectionListener listener : listeners) {
            try {
                listener.serviceFailure(service, serviceID);
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "serviceFailure " + serviceID, e);
            }
        }
    }
}

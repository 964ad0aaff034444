package com.mibevo.monitor;

/**
 * Told the outcome of each check of a monitored service.
 */
public interface FaultDetectionListener {

    /**
     * The service failed its check.
     *
     * @param service the monitor that checked it
     * @param serviceID the id the service is monitored under
     */
    void serviceFailure(Object service, Object serviceID);

    /**
     * The service passed its check.
     *
     * @param service the monitor that checked it
     * @param serviceID the id the service is monitored under
     */
    void serviceSuccess(Object service, Object serviceID);
}

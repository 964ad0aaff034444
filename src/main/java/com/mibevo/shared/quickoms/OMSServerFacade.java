/*
 * Wraps an OMS client and a locking client, either of which may be null, and each call does
 * nothing when its client is null. Calls that submit actions build a fresh action id from the
 * facade key and return it, or return null when the matching client is absent. OMSExceptions from
 * the client are logged as warnings instead of being thrown.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;

import java.rmi.server.UID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A facade simplifying interaction with common OMS client and locking client methods.
 */
public class OMSServerFacade {

    private static final Logger LOGGER = Logger.getLogger(OMSServerFacade.class.getName());

    private OMSClient client;
    private OMSLockingClient lockClient;
    private String key;

    public OMSServerFacade(OMSClient client,
                           OMSLockingClient lockClient,
                           String key) {

        this.client = client;
        this.key = key;
        this.lockClient = lockClient;
    }

    /**
     * Appends the string form of a new java.rmi.server.UID to the key, so each id differs from
     * earlier ones generated on this host.
     */
    private static String getID(String key) {
        UID uid = new UID();
        return key + uid;
    }

    public void addListener(OMSClientListener listener) {

        if (client != null) {
            try {
                client.addListener(listener);
            } catch (OMSException e) {
                LOGGER.log(Level.WARNING, "Failed to add listener", e);
            }
        }
    }

    public String changeOrderStates(ChangeOrderStatusActions parameter) {

        if (client != null) {
            String actionId = getID(key);
            try {
                client.changeOrderStates(actionId, parameter);
            } catch (OMSException e) {
                LOGGER.log(Level.WARNING, "Failed to change order status", e);
            }
            // Returned even when the call above failed and was only logged, so a non-null id alone
            // does not mean the change was accepted.
            return actionId;
        } else {
            return null;
        }
    }

    public void getOMSOrders() {

        if (client != null) {
            try {
                client.getOMSOrders();
            } catch (OMSException e) {
                LOGGER.log(Level.WARNING, "Failed to get orders", e);
            }
        }
    }

    /**
     * Does nothing when lockClient is null.
     */
    public void addLockListener(OMSLockingClientListener listener) {

        if (lockClient != null) {
            lockClient.addLockListener(listener);
        }
    }

    /**
     * Same check on lockClient as in addLockListener; returns null when lockClient is null.
     */
    public String updateOrderLocks(ChangeOrderLockActions parameter) {

        if (lockClient != null) {
            String actionId = getID(key);
            // Has no try/catch because the locking client's method declares no OMSException, so
            // any runtime exception reaches the caller.
            lockClient.updateOrderLocks(actionId, parameter);
            return actionId;
        } else {
            return null;
        }
    }
}

/*
 * Drives connect and disconnect for a JMS-backed session client through a connection state machine
 * and leaves the transport-specific steps to subclasses. Connect sets up JMS with the user's
 * credentials and the stored URLs, creates a session, and then calls initAfterJMS, initTimer and
 * doConnect in that order. Failures are logged and reported to the ClientHandler as
 * CONNECTION_ERROR instead of being thrown, so setHandler must be called before Connect or
 * Disconnect can fail.
 */
package com.mibevo.session.client;

import com.mibevo.comm.CUserInfo;
import com.mibevo.comm.ClientConnection;
import com.mibevo.comm.ClientHandler;
import com.mibevo.comm.IConnectionHandle;
import com.mibevo.constants.CConnectionError;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

/**
 * Common connect/disconnect handling for MibeVo connections.
 */
public abstract class AbstractMibeVoConnection extends JMSSessionClient implements ClientConnection {

    private static final Logger LOGGER = Logger.getLogger(AbstractMibeVoConnection.class.getName());

    protected ConnectionStateMachine connectionStateMachine = new ConnectionStateMachine();
    protected IConnectionHandle connectionHandle;
    protected ClientHandler clientHandler;
    protected String urls;

    protected AbstractMibeVoConnection(String urls) {
        this.urls = urls;
    }

    @Override
    public synchronized boolean isConnected() {
        return connectionStateMachine.isConnected();
    }

    public void setHandler(ClientHandler clientHandler) {
        this.clientHandler = clientHandler;
    }

    @Override
    public synchronized IConnectionHandle Connect(CUserInfo oUserDetails) {
        // A refused transition returns the stored handle unchanged, which stays null until
        // doConnect has returned one.
        if (!connectionStateMachine.connecting()) {
            LOGGER.info(connectionStateMachine.toString());
            return connectionHandle;
        }

        // When a session ID is already held, JMS setup and session creation are skipped and only
        // doConnect runs.
        if (getSessionID() == null) {
            SessionResponse sessionResponse = null;
            try {
                initJMS(oUserDetails.Username(), oUserDetails.Password(), urls);
                // Both catch branches only log, so a failure here leaves sessionResponse null and
                // the else branch below reports it.
                sessionResponse = createMibeVoSession(oUserDetails);
            } catch (JMSException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }

            if (sessionResponse != null) {
                try {
                    initAfterJMS();
                    initTimer();
                } catch (JMSException e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                    // The state is moved back to disconnected before the handler hears of the
                    // error.
                    connectionStateMachine.disconnected();
                    clientHandler.OnConnect(connectionHandle,
                            CConnectionError.CONNECTION_ERROR);
                    return connectionHandle;
                }
            } else {
                LOGGER.severe("Connect Error.");
                // There is no return here, so control still reaches the session ID check below.
                connectionStateMachine.disconnected();
                clientHandler.OnConnect(connectionHandle,
                        CConnectionError.CONNECTION_ERROR);
            }
        }

        // This is checked again after setup, so doConnect runs only when a session ID exists,
        // whether it was held before or obtained above.
        if (getSessionID() != null) {
            connectionHandle = doConnect(oUserDetails);
        }

        return connectionHandle;
    }

    protected abstract void initAfterJMS() throws JMSException;

    protected abstract IConnectionHandle doConnect(CUserInfo oUserDetails);

    /**
     * Creates the MibeVo session for the given user.
     */
    protected abstract SessionResponse createMibeVoSession(CUserInfo oUserDetails)
            throws Exception;

    @Override
    public synchronized void Disconnect() {
        // As in Connect, a refused transition only logs the current state.
        if (!connectionStateMachine.disconnecting()) {
            LOGGER.info(connectionStateMachine.toString());
            return;
        }

        try {
            doDisconnect();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            clientHandler.OnDisconnect(connectionHandle,
                    CConnectionError.CONNECTION_ERROR);
        }
    }

    protected abstract void doDisconnect() throws Exception;

    /**
     * Reports a connection error to the handler when the session went stale.
     */
    @Override
    protected void handleStaleSession() {
        LOGGER.severe("Disconnect Due to Stale Session! Last Ping Time:"
                + getLastAccessTime());
        // A connected client gets OnDisconnect; otherwise the stale session is reported as a
        // failed connect through OnConnect.
        if (isConnected()) {
            clientHandler.OnDisconnect(connectionHandle,
                    CConnectionError.CONNECTION_ERROR);
        } else {
            clientHandler.OnConnect(connectionHandle,
                    CConnectionError.CONNECTION_ERROR);
        }
    }
}

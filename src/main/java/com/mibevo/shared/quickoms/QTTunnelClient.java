/*
 * Runs the RFQ, OMS and order-locking client interfaces over one TunnelClient connection by
 * splitting it into numbered queues with a QueueMultiplexer and putting an RPCClient proxy and an
 * RPCServer on each service's queue pair. Calls to QTClient, OMSClient and OMSLockingClient
 * methods are forwarded to the matching proxy. The server's callbacks arrive on the RPCServers,
 * which dispatch into this same object, and are relayed to the single registered QTClientListener,
 * OMSClientListener or OMSLockingClientListener. connect() builds the tunnel, prepares the RPC
 * layer, starts the multiplexer, logs in remotely and only then starts the inherited heartbeat
 * timer. handleStaleSession, disconnect and a failed autoReconnect all end in destroy(), which
 * sends disconnect requests before closing the servers and the tunnel; listeners should be
 * registered before connect(), since the QT listener is handed to the tunnel and most callbacks
 * use their listener without a null check.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.client.qf.client.ServerConnectionListener;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.GuiReferenceData;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.client.AbstractSessionClient;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.session.ping.PingInfoDetailed;
import com.mibevo.shared.quickoms.actions.AddOrderActions;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.AutoExecRequestActions;
import com.mibevo.shared.quickoms.actions.AutoExecutionCommandAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.DeleteRequirementActions;
import com.mibevo.shared.quickoms.actions.ModifyRequirementActions;
import com.mibevo.shared.quickoms.actions.MoveRequirementActions;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.actions.SelectCompatibleOrdersAction;
import com.mibevo.shared.quickoms.actions.UnnetOrderActions;
import com.mibevo.shared.quicktrade.ChatMessage;
import com.mibevo.shared.quicktrade.DateMetaData;
import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.OrderBlotterView;
import com.mibevo.shared.quicktrade.QTClient;
import com.mibevo.shared.quicktrade.QTClientListener;
import com.mibevo.shared.quicktrade.RFQAcceptInstructions;
import com.mibevo.shared.quicktrade.RFQException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQOrderStatusUpdate;
import com.mibevo.shared.quicktrade.RFQOrderWrapper;
import com.mibevo.shared.quicktrade.RFQSubmitInstructions;
import com.mibevo.shared.quicktrade.ServerQTPreferences;
import com.mibevo.shared.quicktrade.TunnelClient;
import com.mibevo.shared.quicktrade.ValueDate;
import com.mibevo.util.log.service.FXTraceMgr;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A client class which embeds rfq, oms and order locking clients over a single
 * tunnel connection. It manages heartbeat checks for the RFQ connection and
 * handles reconnecting the tunnel. Calls and events are routed to the proper
 * embedded clients and listeners.
 */
public class QTTunnelClient extends AbstractSessionClient implements QTClient,
    QTClientListener, OMSClient, OMSClientListener, OMSLockingClient,
    OMSLockingClientListener {

    private static final Logger LOGGER = Logger.getLogger(QTTunnelClient.class
        .getName());
    /**
     * Parameter-type signature for invoking the remote "ping" method by name; shared by sendPing
     * and sendDetailedPingEcho, both of which pass a single PingInfo argument.
     */
    static final Class[] pingArgType = new Class[] {
            PingInfo.class
    };
    /**
     * The one connection all three services share. A non-null value is what connect() and
     * resetPassword() test to reject a second connection; it is set by either of them and closed
     * and cleared only by destroy().
     */
    private TunnelClient tunnelClient;
    /**
     * Serves the server's RFQ callbacks arriving on channel 20 by dispatching them onto this
     * object's QTClientListener methods; created and started in prepareRPC, closed in destroy().
     */
    private RPCServer rfqClientListenerRPCServer;
    /**
     * Only one QT listener is kept. It is also passed to TunnelClient as its
     * ServerConnectionListener, so when connect() runs it must be null or implement that
     * interface.
     */
    private QTClientListener listener;
    /**
     * Typed proxy whose QTClient calls travel over channel 21; null before connect() and after
     * destroy(), so the forwarding methods below only work while connected.
     */
    private QTClient qtClientProxy;
    /**
     * Used directly for ping calls and for building the RFQ disconnect request; handleStaleSession
     * nulls it so that destroy() skips that request.
     */
    private RPCClient rfqClientRPC;
    /**
     * OMS counterparts of the RFQ fields, on channels 30 (callbacks) and 31 (calls).
     */
    private RPCServer omsClientListenerRPCServer;
    private OMSClientListener omsListener;
    private OMSClient omsClientProxy;
    private RPCClient omsClientRPC;
    /**
     * Locking counterparts on channels 40 and 41; destroy() closes the listener server but sends
     * no disconnect request for this service.
     */
    private RPCServer omsLockingClientListenerRPCServer;
    private OMSLockingClientListener omsLockingClientListener;
    private OMSLockingClient omsLockingClientProxy;
    private RPCClient omsLockingClientRPC;
    /**
     * Latest plain ping received from the server, or a fresh PingInfo before the first one
     * arrives; sendPing starts timing on it and getPingData returns it.
     */
    private PingInfo pingData = new PingInfo();
    private String urlString;
    private String source;
    private String version;
    private String username;
    private String password;
    /**
     * Optional session id handed to the TunnelClient constructor; stays null unless
     * setSessionIdForConnect is called before connect().
     */
    private String sessionIdForConnect;
    /**
     * Read from the tunnel in initializeSession; null until a tunnel has been created, and not
     * reset by destroy().
     */
    private Properties clientProperties = null;

    /**
     * the constructor
     * @param urlString the url
     * @param source the source
     * @param version the version string
     */
    public QTTunnelClient(String urlString, String source, String version) {
        // Only stores the endpoint and identification; no connection is made until connect() or
        // resetPassword().
        this.urlString = urlString;
        this.source = source;
        this.version = version;
    }

    /**
     * Inherited class AbstractSessionClient has a timer that periodically
     * sends a ping to the server. Upon a ping response from the server, the
     * session is touched (last activity timestamp is updated in memory). If
     * we get to this method, no activity has been seen within the maximum
     * idle time, so the QT session is destroyed.
     */
    @Override
    protected void handleStaleSession() {
        FXTraceMgr.getInstance().log("aspect_connect",
            "QTTunnelClient.handleStaleSession()");
        LOGGER.warning("QTTunnelClient.handleStaleSession(): "
            + "CleanupTimerTask.run():  No activity from " + urlString
            + " in " + getMaxIdleTime() + "ms.  Destroying session");
        // Clearing the three RPC clients first makes destroy() skip the disconnect requests it
        // would otherwise send over a connection that has already gone silent.
        rfqClientRPC = null;
        omsClientRPC = null;
        omsLockingClientRPC = null;
        destroy();
        
        // The listener is told about the disconnect only if it implements
        // ServerConnectionListener, and only after teardown has finished.
        if ((listener != null) && (listener instanceof ServerConnectionListener)) {
            ((ServerConnectionListener) listener).onServerDisconnect();
        }
    }

    /**
     * Implements abstract method that sends ping to server via the GUI_RFQ
     * channel associated with the current TunnelClient.
     */
    @Override
    protected void sendPing() {
        FXTraceMgr.getInstance().log("aspect_heartbeat",
            "QTTunnelClient: Sending HB-ping to server...");
        try {
            // A zero last-ping time, as on the initial PingInfo, is replaced with -99 before
            // timing starts; any nonzero value left by earlier exchanges is kept.
            if (pingData.getLastPingTime() == 0) {
                pingData.setLastPingTime(-99);
            }
            // ping() later calls stop() on the PingInfo the server sends back in reply.
            pingData.start();
            // send ping info to server
            rfqClientRPC.invoke("ping", pingArgType, new Object[] {
                pingData
            }, true, 5000);
        } catch (RemoteException e) {
            // Every failure, including a NullPointerException when rfqClientRPC has been cleared,
            // is logged and swallowed, so sendPing never throws into the timer that calls it.
            LOGGER.log(Level.SEVERE, "Exception for " + urlString, e);
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Exception for " + urlString, t);
        }
    }

    /**
     * connect
     * @param username the username
     * @param password the user password
     * @exception LoginException
     */
    @Override
    public void connect(String username, String password) throws LoginException {
        FXTraceMgr.getInstance().log("aspect_connect",
            "QTTunnelClient.connect(): user=" + username);
        // Credentials are kept because initializeSession passes them both to the TunnelClient
        // constructor and to the remote QTClient connect.
        this.username = username;
        this.password = password;
        initializeSession();
    }

    /**
     * resetPassword
     * 
     * @throws AuthenticationException if already connected or the reset fails
     */
    @Override
    public void resetPassword(String userName, String newPassword, String oldPassword)
        throws AuthenticationException {
        
        // Rejected while any tunnel exists, whether it came from connect() or an earlier reset.
        if (tunnelClient != null) {
            throw new AuthenticationException(0, "Already Connected");
        }
        
        FXTraceMgr.getInstance().log("aspect_connect",
            "QTTunnelClient.resetPassword(): user=" + userName);
        
        try {
            // Constructing the TunnelClient with the new and old passwords performs the reset; an
            // IOException from it becomes an AuthenticationException with the cause attached.
            this.tunnelClient = new TunnelClient(urlString, userName,
                newPassword, oldPassword, source, version);
        } catch (IOException t) {
            throw new AuthenticationException(t);
        }
        // The tunnel is kept rather than closed, so tunnelClient stays non-null and a later
        // connect() on this object throws "Already Connected" until disconnect() clears it.
        tunnelClient.setTargetKey("QT");
    } 
    
    /**
     * static method to get session id.
     * @param urlString
     * @param userName
     * @param password
     * @return session id
     * @exception AuthenticationException
     */
    public static String lookup(String urlString, String userName, String password)
        throws AuthenticationException {
        
        FXTraceMgr.getInstance().log("aspect_connect", "QTTunnelClient.lookup(): user=" + userName + ", URL=" + urlString);
        try {
            // Static helper that needs no instance or open connection; an IOException from the
            // tunnel lookup is wrapped into AuthenticationException.
            return TunnelClient.lookup(urlString, userName, password);
        } catch (IOException t) {
            throw new AuthenticationException(t);
        } 
    }
    
    public static String getClientData(String sDataKey, Object optionalInfo,
        String finalRFQUrl) throws IOException {

        // The key is always logged, the optional info only when it is non-null.
        LOGGER.info(" sDataKey " + sDataKey);
        if (optionalInfo != null) {
            LOGGER.info(" optionalInfo " + optionalInfo);
        }
        try {
            return TunnelClient.getClientData(sDataKey, optionalInfo, finalRFQUrl);
        } catch (IOException t) {
            // Only the message of the original IOException is carried into the new one.
            throw new IOException(t.getMessage());
        } 
    }

    /**
     * init rpc so that we can setup the proxy on client side and server info 
     * on server side. it must be done BEFORE tunnel multiplexer start running
     * in order to make sure channel and rpc both are ready
     */
    protected QueueMultiplexer prepareRPC() throws LoginException {
        // set up RPC mechanisms
        QueueMultiplexer queueMultiplexer = new QueueMultiplexer(tunnelClient);
        // The multiplexer shares the tunnel's "QT" target key; each service below then sets its
        // own key on its RPC objects.
        queueMultiplexer.setTargetKey("QT");

        queueMultiplexer.setQueueSizeWarningLimit(5);

        // Channel layout per service is an even listener queue for server-to-client callbacks and
        // the next odd number for client-to-server calls: 20/21 RFQ, 30/31 OMS, 40/41 locking.
        // Only the listener queues get Long.MAX_VALUE as their second argument.
        Queue rfqClientListenerQueue = queueMultiplexer.createQueue(20,
            java.lang.Long.MAX_VALUE);
        Queue rfqClientQueue = queueMultiplexer.createQueue(21);
        Queue omsClientListenerQueue = queueMultiplexer.createQueue(30,
            java.lang.Long.MAX_VALUE);
        Queue omsClientQueue = queueMultiplexer.createQueue(31);
        Queue omsLockingClientListenerQueue = queueMultiplexer.createQueue(40,
            java.lang.Long.MAX_VALUE);
        Queue omsLockingClientQueue = queueMultiplexer.createQueue(41);

        // Each RPCClient reads and writes the same queue, and newProxy turns it into a typed
        // QTClient, so a call such as qtClientProxy.chat(...) becomes a remote request.
        rfqClientRPC = new RPCClient(rfqClientQueue, rfqClientQueue);
        rfqClientRPC.setTargetKey("QT_RFQ");
        qtClientProxy = (QTClient) rfqClientRPC
            .newProxy(new Class[] {
                QTClient.class
            });
        // The RPCServer dispatches incoming calls onto this object, which is why the class
        // implements the listener interfaces itself.
        rfqClientListenerRPCServer = new RPCServer(this,
            rfqClientListenerQueue, rfqClientListenerQueue);
        rfqClientListenerRPCServer.setTargetKey("QT_RFQ");
        rfqClientListenerRPCServer.start();

        // The OMS pair follows the same pattern with the QT_OMS key and the locking pair below
        // uses QT_LOCK; all three servers share this object as their target.
        omsClientRPC = new RPCClient(omsClientQueue, omsClientQueue);
        omsClientRPC.setTargetKey("QT_OMS");
        omsClientProxy = (OMSClient) omsClientRPC.newProxy(new Class[] {
            OMSClient.class
        });
        omsClientListenerRPCServer = new RPCServer(this,
            omsClientListenerQueue, omsClientListenerQueue);
        omsClientListenerRPCServer.setTargetKey("QT_OMS");
        omsClientListenerRPCServer.start();

        omsLockingClientRPC = new RPCClient(omsLockingClientQueue,
            omsLockingClientQueue);
        omsLockingClientRPC.setTargetKey("QT_LOCK");
        omsLockingClientProxy = (OMSLockingClient) omsLockingClientRPC
            .newProxy(new Class[] {
                OMSLockingClient.class
            });
        omsLockingClientListenerRPCServer = new RPCServer(this,
            omsLockingClientListenerQueue, omsLockingClientListenerQueue);
        omsLockingClientListenerRPCServer.setTargetKey("QT_LOCK");
        omsLockingClientListenerRPCServer.start();
        // Returned unstarted; initializeSession calls start() on it once everything above exists.
        return queueMultiplexer;
    }

    /**
     * initialize and configure the client connection using the stored
     * username and password
     * @exception LoginException
     */
    private void initializeSession() throws LoginException {
    
        FXTraceMgr
            .getInstance()
            .log(
                "aspect_connect",
                "QTTunnelClient.initializeSession(): About to start initialization...");

        // A tunnel left by a previous connect() or resetPassword() makes a second connect fail
        // without touching the existing state.
        if (tunnelClient != null) {
            throw new LoginException("Already Connected");
        }
        try {
            // The cast of listener happens inside this try, so a listener that is not a
            // ServerConnectionListener causes a ClassCastException reported as "Error Connecting
            // to Server"; a null listener passes the cast.
            this.tunnelClient = new TunnelClient(urlString, username, password,
                source, version, (ServerConnectionListener) listener, sessionIdForConnect);
        } catch (LoginException e) {
            // A LoginException from the tunnel is rethrown as is so callers keep its specific
            // reason; any other exception is logged and wrapped.
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception for " + urlString, e);
            throw new LoginException("Error Connecting to Server", e);
        }
        try {
            // Order matters here: auto-reconnect and the target key are set, client properties
            // read and the RPC queues and servers prepared before the multiplexer starts and the
            // remote login is made over the RFQ proxy.
            tunnelClient.enableAutoReconnect();
            tunnelClient.setTargetKey("QT");
            clientProperties = tunnelClient.getClientProperties();
            QueueMultiplexer queueMultiplexer = prepareRPC();
            queueMultiplexer.start();

            LOGGER.info("QTTunnelClient::initializeSession: connecting to qtClientProxy.");
            qtClientProxy.connect(username, password);
            LOGGER.info("QTTunnelClient::initializeSession: connected to qtClientProxy.");
        } catch (LoginException e) {
            // destroy() clears the partly built tunnel and RPC objects, so tunnelClient is null
            // again and connect() can be retried.
            destroy();
            throw e;
        } catch (RuntimeException e) {
            destroy();
            throw e;
        }
        FXTraceMgr.getInstance().log("aspect_connect",
            "QTTunnelClient.initializeSession(): DONE.");
        // The heartbeat timer is started here only after a successful remote login, so pings and
        // stale-session checks do not run for a half-built session.
        initTimer();
    }

    public void autoReconnect() {
        // Delegates reconnection to the tunnel; with no tunnel there is nothing to reconnect, so
        // any leftover RPC state is torn down instead.
        if (tunnelClient != null) {
            tunnelClient.doAutoReconnect();
        }
        else {
            LOGGER.severe("QTTunnelClient.autoReconnect(): tunnelClient is null, " +
                "which is unexpected.  Calling destroy() to clean up.  url: " + urlString);
            destroy();
        }
    }

    public Properties getClientProperties() {

        return clientProperties;
    }

    public String getSessionId() {

        // Returns null when there is no tunnel instead of failing.
        return tunnelClient == null ? null : tunnelClient.getSessionId();
    }

    public void setSessionIdForConnect(String sessId) {
        // Has an effect only if called before connect(), since the value is read only when the
        // tunnel is constructed.
        sessionIdForConnect = sessId;
    }

    /**
     * disconnect
     */
    @Override
    public synchronized void disconnect() {
        // Lock the entire object to preserve consistency.
        FXTraceMgr.getInstance().log("aspect_connect",
            "QTTunnelClient.disconnect()");
        LOGGER.warning("QTTunnelClient.disconnect(): Disconnecting " + urlString);
        destroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Part of QTClient interface

    /**
     * This method will be called by the server via rpc using the gui_rfq
     * channel. A detailed ping is echoed back to the server; any other ping
     * is stored as the latest ping data.
     */
    @Override
    public void ping(PingInfo pingData) throws RemoteException {
        FXTraceMgr.getInstance().log("aspect_heartbeat",
            "QTTunnelClient: Got HB-ping from server: " + pingData);
        // A PingInfoDetailed is echoed straight back without replacing pingData; a plain PingInfo
        // is the server's reply to sendPing, so it becomes the stored ping and its timing is
        // stopped.
        if (pingData instanceof PingInfoDetailed) {
            sendDetailedPingEcho((PingInfoDetailed) pingData);
        }
        else {
            this.pingData = pingData;
            pingData.stop();
        }
        // Either kind of ping counts as activity, refreshing the idle timestamp that
        // handleStaleSession is measured against.
        touch();
        // The listener sees every ping, detailed ones included after they have been echoed.
        if (listener != null) {
            listener.ping(pingData);
        }
    }

    @Override
    public PingInfo getPingData() throws RemoteException {
        
        // Returns the last plain ping received, or the initial empty PingInfo if none has arrived
        // yet.
        return pingData;
    }

    public void sendDetailedPingEcho(PingInfoDetailed pingData) {
        FXTraceMgr.getInstance().log("aspect_heartbeat",
            "QTTunnelClient: Returning detailed HB-ping to server...");
        // The echo is stamped with the local send time and the number of outbound requests waiting
        // on the RFQ client before it is returned.
        pingData.guiStartEchoSendTime = System.currentTimeMillis();
        pingData.guiStartEchoSendQueueSize = rfqClientRPC.getOutboundRequestQueueSize();
        try {
            // send ping info back to server
            rfqClientRPC.invoke("ping", pingArgType, new Object[] {
                pingData
            }, true, 5000);
        } catch (RemoteException e) {
            // Failures are logged and swallowed as in sendPing, so a failed echo never breaks the
            // ping() callback.
            LOGGER.log(Level.SEVERE, "Exception for " + urlString, e);
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Exception for " + urlString, t);
        }
    }

    /**
     * destroy() tells the server side sessions to disconnect and then tears
     * down the RPC servers and the TunnelClient.
     */
    private void destroy() {

        // The timer is stopped first so no ping is attempted while the RPC clients are being
        // cleared.
        cleanupTimer();

        if (rfqClientRPC != null) {
            try {
                LOGGER.warning("QTTunnelClient.destroy(): "
                    + "Calling QTTunnelSession.disconnectRequestFromGUI_RFQ("
                    + urlString + ") via RPC...");
                // The RFQ disconnect is built as a request and sent directly on the tunnel rather
                // than through invoke, so it needs both the RFQ client and the tunnel to be
                // present.
                if (tunnelClient != null) {
                    Object rfqDisconnectRequest = rfqClientRPC.createRequest(
                        "disconnectRequestFromGUI_RFQ", null, null, true);
                    tunnelClient.sendRequest(rfqDisconnectRequest);
                }
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Exception for " + urlString, t);
            } finally {
                // Clearing in finally leaves the fields null even when the request fails, so a
                // repeated destroy() skips this step.
                rfqClientRPC = null;
                qtClientProxy = null;
            }
        }
        if (omsClientRPC != null) {
            try {
                LOGGER.warning("QTTunnelClient.destroy(): "
                    + "Calling QTTunnelSession.disconnectRequestFromGUI_OMS("
                    + urlString + ") via RPC...");
                // Only the RFQ and OMS services get an explicit disconnect request; the locking
                // service gets none.
                omsClientRPC.invoke("disconnectRequestFromGUI_OMS", null, null,
                    true, 0);
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Exception for " + urlString, t);
            } finally {
                omsClientRPC = null;
                omsClientProxy = null;
            }
        }

        // Don't try to use the RPCServer objects after this...
        if (rfqClientListenerRPCServer != null) {
            try {
                // Errors from close() are not caught here, but finally still clears the field.
                rfqClientListenerRPCServer.close();
            } finally {
                rfqClientListenerRPCServer = null;
            }
        }
        if (omsClientListenerRPCServer != null) {
            try {
                omsClientListenerRPCServer.close();
            } finally {
                omsClientListenerRPCServer = null;
            }
        }
        if (omsLockingClientListenerRPCServer != null) {
            try {
                omsLockingClientListenerRPCServer.close();
            } finally {
                omsLockingClientListenerRPCServer = null;
            }
        }
        // Call tunnelClient.close() AFTER calling disconnectRequestFromGUI()
        // via the rpc client proxy methods above so that server gets to know
        // about the DISCONNECT.
        if (tunnelClient != null) {
            try {
                LOGGER.warning("QTTunnelClient.destroy(): Calling TunnelClient.close("
                    + urlString + ") to send OP_CODE 3 DISCONNECT request");
                tunnelClient.close();
            } finally {
                // Cleared even if close() throws, which is what lets connect() or resetPassword()
                // run again afterwards.
                tunnelClient = null;
            }
        }
    }

    @Override
    public void addQTClientListener(QTClientListener listener) {

        // Replaces any earlier listener, since only one is held; register it before connect() so
        // the tunnel also receives it as its connection listener.
        this.listener = listener;
        FXTraceMgr.getInstance().log("aspect_connect",
            "QTTunnelClient.addQTClientListener(): " + listener);
    }

    @Override
    public void removeRFQClientListener(QTClientListener listener) {
        
        // Cleared only when the very same instance is passed; a different listener leaves the
        // current one in place.
        if (this.listener == listener) {
            this.listener = null;
            FXTraceMgr.getInstance().log("aspect_connect",
                "QTTunnelClient.removeRFQClientListener(): " + listener);
        }
    }

    @Override
    public void chat(String id, String message) throws RFQException {

        // This and the other QTClient calls below forward straight to qtClientProxy, so they can
        // only be used between a successful connect() and destroy().
        qtClientProxy.chat(id, message);
    }

    @Override
    public void chat(ChatMessage message) throws RFQException {

        qtClientProxy.chat(message);
    }

    @Override
    public ValueDate[] getValueDate(String[] baseCCY, String[] termsCCY,
            String[] tenor) throws RFQException {

        return qtClientProxy.getValueDate(baseCCY, termsCCY, tenor);
    }

    @Override
    public void submitRFQDeals(RFQSubmitInstructions instructions)
            throws RFQException {

        qtClientProxy.submitRFQDeals(instructions);
    }

    @Override
    public void submitRFQDeal(RFQOrder instructions, String[] providers,
            Boolean cptyAll) throws RFQException {

        qtClientProxy.submitRFQDeal(instructions, providers, cptyAll);
    }

    @Override
    public void submitRFQDealAll(RFQOrderWrapper[] batch) throws RFQException {

        qtClientProxy.submitRFQDealAll(batch);
    }

    @Override
    public void nothingDone(String fxallid) throws RFQException {

        qtClientProxy.nothingDone(fxallid);
    }

    @Override
    public void nothingDoneAll(String[] ids) throws RFQException {

        qtClientProxy.nothingDoneAll(ids);
    }

    @Override
    public void acceptRFQDeals(RFQAcceptInstructions instructions)
            throws RFQException {

        qtClientProxy.acceptRFQDeals(instructions);
    }

    @Override
    public void acceptBatchRFQDeals(RFQOrder[] orders) throws RFQException {

        qtClientProxy.acceptBatchRFQDeals(orders);
    }

    @Override
    public void acceptRFQDeal(RFQOrder order) throws RFQException {

        qtClientProxy.acceptRFQDeal(order);
    }
    
    @Override
    public void acceptRFQDeal(RFQOrder order, RFQOrder[] otherProviderOrders) throws RFQException {

        qtClientProxy.acceptRFQDeal(order, otherProviderOrders);
    }

    @Override
    public void cancelRFQDeal(String fxallid, String provider)
            throws RFQException {

        qtClientProxy.cancelRFQDeal(fxallid, provider);
    }

    @Override
    public GuiReferenceData getGuiReferenceData() {

        return null;
    }
    
    @Override
    public DefaultReferenceData getReferenceData() {

        return qtClientProxy.getReferenceData();
    }

    @Override
    public void getBlotterDetails() throws RFQException {

        qtClientProxy.getBlotterDetails();
    }

    @Override
    public HashMap getBlotterDetails(String[] mibevoIds) throws RFQException {

        return qtClientProxy.getBlotterDetails(mibevoIds);
    }

    @Override
    public void getSkin() {

        qtClientProxy.getSkin();
    }

    @Override
    public void setAllPrefData(LinkedHashMap[] allPrefData, String[] pageNames,
            UserDefinedField udfMap) throws RemoteException {

        qtClientProxy.setAllPrefData(allPrefData, pageNames, udfMap);
    }

    @Override
    public void setQTPrefData(ServerQTPreferences allPrefData)
            throws RemoteException {

        qtClientProxy.setQTPrefData(allPrefData);
    }
 
	@Override
	public void setProviders(Integer defaultPane,String[] providerNames) throws RemoteException {
		
	}

	@Override
	public void setAccount(Integer defaultPane, String account) throws RemoteException {
		
	}
	
    ///////////////////////////////////////////////////////////////////////////
    // part of QTClientListener interface

    /** called when user's connection status changes */
    @Override
    public void onConnectionStatusChanged(boolean connected, Integer statusCode) {

        FXTraceMgr.getInstance().log("aspect_connect",
            "QTTunnelClient.onConnectionStatusChanged(): isConnected=" + connected
            + ", code=" + statusCode);
        // This and most callbacks below are invoked by rfqClientListenerRPCServer and relayed to
        // the QT listener without a null check, so a listener has to be registered before the
        // server starts sending events.
        listener.onConnectionStatusChanged(connected, statusCode);
    }

    /** called when a submitted RFQDeal is ok and receives a MibeVo ID */
    @Override
    public void onSubmitRFQOk(RFQOrderStatusUpdate update) {

        listener.onSubmitRFQOk(update);
    }
    
    @Override
    public void onSubmitRFQOk(String guiID, String mibevoID, String batchID, String provider) {

        // The overloads taking separate ids and those taking an RFQOrderStatusUpdate are relayed
        // independently; this class never converts one form into the other.
        listener.onSubmitRFQOk(guiID, mibevoID, batchID, provider);
    }

    /** called when a submitted RFQDeal is erroneous and has an error number */
    @Override
    public void onSubmitRFQError(RFQOrderStatusUpdate update) {

        listener.onSubmitRFQError(update);
    }
    
    @Override
    public void onSubmitRFQError(String guiID, String mibevoID, String provider, Integer errCode, String reason) {

        listener.onSubmitRFQError(guiID, mibevoID, provider, errCode, reason);
    }
    
    @Override
    public void onSubmitRFQError(String guiID, Integer errCode, String reason) {

        listener.onSubmitRFQError(guiID, errCode, reason);
    }


    /**
     * called when some other user in group has picked up the rfq request for
     * further message deal
     */
    @Override
    public void onRFQDealPickup(RFQOrderStatusUpdate update) {

        listener.onRFQDealPickup(update);
    }
    
    @Override
    public void onRFQDealPickup(String mibevoID, String provider) {

        listener.onRFQDealPickup(mibevoID, provider);
    }

    /** called when a new rfq quote price is received */
    @Override
    public void onNewRFQPrice(RFQOrder order) {

        listener.onNewRFQPrice(order);
    }
    
    @Override
    public void onNewRFQPrice(RFQOrder[] order) {

        listener.onNewRFQPrice(order);
    }

    /** called when a rfq quote price is withdrawn by the provider */
    @Override
    public void onWithdrawRFQPrice(RFQOrderStatusUpdate update) {

        listener.onWithdrawRFQPrice(update);
    }
    
    @Override
    public void onWithdrawRFQPrice(String mibevoID, String provider) {

        listener.onWithdrawRFQPrice(mibevoID, provider);
    }

    /** called when a rfq quote price request is denied by the provider */
    @Override
    public void onRFQQuoteDenied(RFQOrderStatusUpdate update) {

        listener.onRFQQuoteDenied(update);
    }
    
    @Override
    public void onRFQQuoteDenied(String mibevoID, String providerid, Integer errCode, String reason) {

        listener.onRFQQuoteDenied(mibevoID, providerid, errCode, reason);
    }

    @Override
    public void onRFQDealLogged(RFQOrderStatusUpdate update) {

        listener.onRFQDealLogged(update);
    }
    
    @Override
    public void onRFQDealLogged(String mibevoID) {

        listener.onRFQDealLogged(mibevoID);
    }
    
   
    /** called when logging a rfq deal has failed */
    @Override
    public void onRFQDealLogError(RFQOrderStatusUpdate update) {

        listener.onRFQDealLogError(update);
    }
    
    @Override
    public void onRFQDealLogError(String mibevoID, Integer errCode, String reason) {

        listener.onRFQDealLogError(mibevoID, errCode, reason);
    }
    

    /** called when a chat message for a rfq is received */
    @Override
    public void onChatMessage(String mibevoId, String provider, String msg) {

        listener.onChatMessage(mibevoId, provider, msg);
    }

    @Override
    public void onCancelRFQDealOk(String mibevoId, String provider) {

        listener.onCancelRFQDealOk(mibevoId, provider);
    }

    @Override
    public void onCancelRFQDealError(String mibevoID, String provider, Integer errCode,
            String reason) {

        listener.onCancelRFQDealError(mibevoID, provider, errCode, reason);
    }

    @Override
    public void onCancelRFQDealDenied(String mibevoID, String provider, Integer errCode,
            String reason) {

        listener.onCancelRFQDealDenied(mibevoID, provider, errCode, reason);
    }

    @Override
    public void onRFQDealCanceled(String mibevoID) {

        listener.onRFQDealCanceled(mibevoID);
    }

    @Override
    public void onChatMessage(ChatMessage message) {

        listener.onChatMessage(message);
    }

    @Override
    public void onAdminUpdate() {

        listener.onAdminUpdate();
    }

    @Override
    public void onServerMessage(Object message) {

        FXTraceMgr.getInstance().log("aspect_srv_traffic",
            "QTTunnelClient.onServerMessage(): " + message);
        listener.onServerMessage(message);
    }

    @Override
    public void onReferenceDataChanged(DefaultReferenceData dataManager) {

        FXTraceMgr.getInstance().log("aspect_srv_traffic",
                "QTTunnelClient.onReferenceDataChanged()");
        int count = dataManager.getCurrencyProviderIDMapping().getTenors().length;
        // Unlike the RFQ callbacks above, delivery is skipped when no QT listener is registered;
        // dataManager itself must be non-null because it is dereferenced first.
        if (listener != null) {
            listener.onReferenceDataChanged(dataManager);
        }
    }

    // OMS Intrerfaces
    @Override
    public void addListener(OMSClientListener listener) {

        // Only one OMS listener is held and a new one replaces the old; the onOMS callbacks below
        // call it without a null check.
        omsListener = listener;
    }
    
    /** whenever any OMS preferences shared between the server and the client has changed */
    @Override
    public void setOMSPrefs(ServerOmsPreferences prefs)  throws OMSException {
	    // OMS requests forward to omsClientProxy over channel 31 and need a live connection; the
	    // handback object is passed along with each action set.
	    omsClientProxy.setOMSPrefs(prefs);
    }
    
    
    /** set order states */
    @Override
    public void changeOrderStates(Object handback, ChangeOrderStatusActions actions)
            throws OMSException {

        omsClientProxy.changeOrderStates(handback, actions);
    }

    @Override
    public void getOMSOrders() throws OMSException {

        omsClientProxy.getOMSOrders();
    }

    @Override
    public void getOMSOrders(String[] ids) throws OMSException {

        omsClientProxy.getOMSOrders(ids);
    }

    @Override
    public void addRequirements(Object handback, AddRequirementActions actions)
            throws OMSException {

        omsClientProxy.addRequirements(handback, actions);
    }

    @Override
    public void deleteRequirements(Object handback,
            DeleteRequirementActions actions) throws OMSException {

        omsClientProxy.deleteRequirements(handback, actions);
    }

    @Override
    public void deletePendingRequirements(Object handback,
            DeleteRequirementActions actions) throws OMSException {

        omsClientProxy.deletePendingRequirements(handback, actions);
    }

    @Override
    public void deleteResetRequirements(Object handback,
            ChangeOrderStatusActions actions) throws OMSException {

        omsClientProxy.deleteResetRequirements(handback, actions);
    }

    @Override
    public void modifyRequirements(Object handback,
            ModifyRequirementActions actions) throws OMSException {

        omsClientProxy.modifyRequirements(handback, actions);
    }

    @Override
    public void moveRequirements(Object handback, MoveRequirementActions actions)
            throws OMSException {

        omsClientProxy.moveRequirements(handback, actions);
    }

    @Override
    public void netSelectedOrders(Object handback, MoveRequirementActions actions)
            throws OMSException {

        omsClientProxy.netSelectedOrders(handback, actions);
    }

    @Override
    public void addOrders(Object handback, AddOrderActions actions)
            throws OMSException {

        omsClientProxy.addOrders(handback, actions);
    }

    @Override
    public void deleteOrders(Object handback, DeleteOrderActions actions)
            throws OMSException {

        omsClientProxy.deleteOrders(handback, actions);
    }

    @Override
    public void selectCompatibleOrders(Object handback,
            SelectCompatibleOrdersAction action) throws OMSException {

        omsClientProxy.selectCompatibleOrders(handback, action);
    }

    @Override
    public void selectAllOrders(Object handback) throws OMSException {

        omsClientProxy.selectAllOrders(handback);
    }

    @Override
    public void unselectAllOrders(Object handback) throws OMSException {

        omsClientProxy.unselectAllOrders(handback);
    }

    @Override
    public void netAllOrders(Object handback) throws OMSException {

        omsClientProxy.netAllOrders(handback);
    }

    @Override
    public void unnetOrders(Object handback, UnnetOrderActions actions)
            throws OMSException {

        omsClientProxy.unnetOrders(handback, actions);
    }

    @Override
    public void onOMSPrefUpdate(ServerOmsPreferences prefs) {

        // Called by omsClientListenerRPCServer when the server pushes OMS preferences; requires
        // addListener to have been called.
        omsListener.onOMSPrefUpdate(prefs);
    }

    @Override
    public void onOMSActionPerformed(OMSActionResultList results) {

        omsListener.onOMSActionPerformed(results);
    }

    @Override
    public void onOMSActionUpdate(OMSActionList list) {

        omsListener.onOMSActionUpdate(list);
    }

    // Order Lock
    /**
     * addLockListener
     * @param listener the order lock listener
     */
    @Override
    public void addLockListener(OMSLockingClientListener listener) {

        // Single locking listener, replaced on each call; onOMSLockActionPerformed and
        // onOMSLockActionUpdate use it without a null check.
        omsLockingClientListener = listener;
    }

    @Override
    public void updateOrderLocks(Object handback, ChangeOrderLockActions actions) {

        // Travels over channel 41 through omsLockingClientProxy.
        omsLockingClientProxy.updateOrderLocks(handback, actions);
    }

    /**
     * onOMSLockActionPerformed
     * @param omsActionResultList the lock action results
     */
    @Override
    public void onOMSLockActionPerformed(OMSActionResultList omsActionResultList) {

        omsLockingClientListener.onOMSLockActionPerformed(omsActionResultList);
    }

    /**
     * onOMSLockActionUpdate
     * @param actionList the lock actions
     */
    @Override
    public void onOMSLockActionUpdate(OMSActionList actionList) {

        omsLockingClientListener.onOMSLockActionUpdate(actionList);
    }
    
    /**
     * getProviders
     * @param accounts the accounts
     */
    @Override
    public String[] getProviders(String[] accounts)  throws RFQException  {

        return qtClientProxy.getProviders(accounts);
    }

    /*
     * (non-Javadoc)
     * @see com.mibevo.shared.quicktrade.QTClient#getNextTradingDay(java.lang.String,
     *                          java.lang.String, java.util.Date)
     */
    @Override
    public DateMetaData getNextTradingDay(String currency1, String currency2,
            Date Date) {

        // Date lookups are answered by the server; each of these calls goes through qtClientProxy
        // and needs a live connection.
        return qtClientProxy.getNextTradingDay(currency1, currency2, Date);
    }

    /*
     * (non-Javadoc)
     * @see com.mibevo.shared.quicktrade.QTClient#getDefaultFixingDate(java.lang.String,
     *                          java.lang.String, java.util.Date, java.lang.String)
     */
    @Override
    public Date getDefaultFixingDate(String baseCurrency,
            String termsCurrency,Date date, String tenor) throws RFQException  {

        return qtClientProxy.getDefaultFixingDate(baseCurrency, termsCurrency,date, tenor);
    }

    /*
     * (non-Javadoc)
     * @see com.mibevo.shared.quicktrade.QTClient#getDefaultFixingDate(java.lang.String,
     *                          java.lang.String, java.lang.String,java.util.Date,
     *                          java.lang.String)
     */
    @Override
    public Date getDefaultFixingDate(String baseCurrency,
            String termsCurrency, String settleCurrency, 
            Date valueDate, String tenor) throws RFQException  {
        
        return qtClientProxy.getDefaultFixingDate(baseCurrency, termsCurrency,settleCurrency,
            valueDate, tenor);
    }

    /*
     * (non-Javadoc)
     * @see com.mibevo.shared.quicktrade.QTClient#getValueDate(java.util.Date,
     *                          java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public Date getValueDate(Date date, String baseCurrency,
            String termsCurrency, String tenor) throws RFQException {

        return qtClientProxy.getValueDate(date, baseCurrency, termsCurrency,
            tenor);
    }

    @Override
    public void onEndOfDay(String message) {

        FXTraceMgr.getInstance().log("aspect_srv_traffic",
            "QTTunnelClient.onEndOfDay(): " + message);
        // Example: "General EOD" or "general eod" becomes null before relaying, while any other
        // text, such as "London EOD", reaches the listener as is; a null message stays null.
        if (message != null && message.equalsIgnoreCase("General EOD")) {
            message = null;
        }
            
        // No null check on the listener here, unlike onNewBlotterDetails below.
        listener.onEndOfDay(message);
    }

    /** global broken date setting changed */
    @Override
    public void setBrokenDatePreferences(BrokenDatePreferences prefs) {

        qtClientProxy.setBrokenDatePreferences(prefs);
    }

    /** All messages from GUI intended for the server can be sent here */
    @Override
    public void sendGuiMessage(Object message) {

        FXTraceMgr.getInstance().log("aspect_srv_traffic",
            "QTTunnelClient.sendGuiMessage(): " + message);
        qtClientProxy.sendGuiMessage(message);
    }

    @Override
    public void onNewBlotterDetails(OrderBlotterView[] deals)
            throws RFQException {

        // Blotter, RFQ info and skin callbacks are dropped silently when no QT listener is
        // registered.
        if (listener != null) {
            listener.onNewBlotterDetails(deals);
        }
    }
    
    @Override
    public void onRFQInfoResponse(OrderBlotterView rfq) {

        if (listener != null) {
            listener.onRFQInfoResponse(rfq);
        }
    }
 
    @Override
    public void onNewSkin(String skin) {

        FXTraceMgr.getInstance().log("aspect_srv_traffic",
            "QTTunnelClient.onNewSkin()");
        if (listener != null) {
            listener.onNewSkin(skin);
        }
    }

    @Override
    public void pauseOrResumeAutoExecution(Object handBack,
            AutoExecutionCommandAction action) throws OMSException {

        // Auto-execution commands use the OMS channel, not the RFQ one.
        omsClientProxy.pauseOrResumeAutoExecution(handBack, action);
    }

    @Override
    public void autoExecute(Object handBack, AutoExecRequestActions action)
            throws OMSException {

        omsClientProxy.autoExecute(handBack, action);
    }
    
    @Override
    public void getReferenceRates(String[] mibevoIds)  throws RFQException {
        qtClientProxy.getReferenceRates(mibevoIds);
    } 
   
    @Override
    public void onGetBankPanelProvidersRFQError(String guiID, Integer errCode, String reason) {
        LOGGER.info("QTTunnelClient.onGetBankPanelProvidersRFQError");
        // Relayed without a null check, like most QT callbacks.
        listener.onGetBankPanelProvidersRFQError(guiID, errCode, reason);
        
    }

    @Override
    public void getBankPanelProviders(String guiId, RFQOrder order, boolean filterBanks) {
        LOGGER.info("QTTunnelClient.getBankPanelProviders");
        // Sent over the RFQ proxy; this method returns nothing to its caller.
        qtClientProxy.getBankPanelProviders(guiId,order,filterBanks);
        
    }

    @Override
    public void onGetBankPanelProvidersRFQOk(String guiID, List<List<String>> panelRsp,
        Map values) {
        LOGGER.info("QTTunnelClient.onGetBankPanelProvidersRFQOk");
        // Relays the panel lists and the values map exactly as received.
        listener.onGetBankPanelProvidersRFQOk(guiID, panelRsp, values);
    }
    
}

/*
 * Client side of the OMS connection: once JMS is ready it builds a pair of JMS topic channels. It
 * sends OMS API calls to the server through an RPC proxy and receives server callbacks through an
 * RPC server bound to an inner handler proxy. connect hands credentials to the base class Connect;
 * createMibeVoSession and doConnect are the hooks supplied here for requesting a session from the
 * session manager and sending the Connect RPC. Each public OMS call first checks isConnected and
 * then forwards to the proxy, so initRPC must have run before any of them. Server callbacks pass
 * through OMSClientHandlerProxy, which records activity and ping latency, drives the connection
 * state machine and tears everything down on a disconnect or failed connect before handing events
 * to the user's handler.
 */
package com.mibevo.shared.quickoms.conn;

import com.mibevo.comm.CUserInfo;
import com.mibevo.comm.ClientHandler;
import com.mibevo.comm.IConnectionHandle;
import com.mibevo.comm.LatencyData;
import com.mibevo.constants.CConnectionError;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.gui.trading.service.qt.AggregatedOMSClientListener;
import com.mibevo.rpc.JMSTopicQueue;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.client.AbstractMibeVoConnection;
import com.mibevo.session.client.SessionResponse;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quickoms.OMSClientListener;
import com.mibevo.shared.quickoms.OMSException;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.DeleteRequirementActions;
import com.mibevo.shared.quickoms.actions.ModifyRequirementActions;
import com.mibevo.shared.quickoms.actions.MoveRequirementActions;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.jms.TopicNameUtil;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.util.LatencyCalculator;
import com.mibevo.util.jms.QTSonicUtils;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.JMSSecurityException;

/**
 * This is a Client side proxy for the CPIConnection on the server side.  This class talks over 
 * RPC on a JMS queue and ties the Client stub to the Server implementation.
 * <p/>
 * This is the interface that the client will use to communicate with the Server.
 *
 */
public class OMSInterfaceConnection extends AbstractMibeVoConnection
    implements IOMSInterfaceConnection {

    private static Logger LOGGER = Logger.getLogger(OMSInterfaceConnection.class.getName());

    private static final String VERSION = "$Id$";

    private static final String API_VERSION = "1.0";
    private static final String SOURCE = "omsconnect";

    static {
        LOGGER.info(VERSION);
        LOGGER.info("MibeVo OMS " + "Version " + API_VERSION);
    }

    //RPC related stuff
    private JMSTopicQueue fromServerQueue;
    private JMSTopicQueue toServerQueue;
    private RPCServer handlerRPCServer;
    private RPCClient omsRPC;
    private PingableOMSConnection omsServer;
    /**
     * Created in the constructor, before any RPC exists, so it is already there when initRPC binds
     * the RPC server to it and when SetHandler stores a handler in it.
     */
    private OMSClientHandlerProxy omsHandlerProxy;

    /** Why the last login failed, for its LoginException. */
    private CConnectionError loginError;

    /**
     * Receives one sample per returning ping; its short, medium and long term figures are copied
     * into latencyData after each sample.
     */
    private LatencyCalculator latencyCalculator = new LatencyCalculator();
    protected LatencyData latencyData = new LatencyData();

    public OMSInterfaceConnection(final String urls) {
        super(urls);
        omsHandlerProxy = new OMSClientHandlerProxy();
    }

    /**
     * The RPC layer is built from topicConnection and the two topics set up in the JMS step, so it
     * can only be initialised after that step.
     */
    @Override
    protected void initAfterJMS() throws JMSException {
        initRPC();
    }

    /**
     * Allows caller to connect with a user name and password
     *
     * @param username user name
     * @param password password
     * @throws com.mibevo.shared.quicktrade.LoginException
     *          exception
     */
    public void connect(String username, String password) throws LoginException {
        // Reset before each attempt so that a failure not otherwise classified reports
        // CONNECTION_ERROR; createMibeVoSession overwrites it with BAD_LOGIN when the session
        // manager rejects the credentials with a JMS security error.
        loginError = CConnectionError.CONNECTION_ERROR;
        // A null handle from the base Connect means the login failed, and the reason recorded in
        // loginError is appended to the exception message.
        if (super.Connect(new CUserInfo(username, password)) == null) {
            throw new LoginException("Login of " + username + " failed: " + loginError);
        }
    }

    /**
     * This method inits the RPC queues, and creates the servers to handle incoming requests
     *
     * @throws JMSException any JMS exceptions that happened along the way
     */
    private void initRPC() throws JMSException {
        // Incoming channel: one subscriber topic split into numbered sub-queues. The outgoing side
        // below uses the same two numbers, so id 30 pairs server-to-client callback requests with
        // their returns, and id 31 pairs client calls with the server's replies.
        fromServerQueue = new JMSTopicQueue(topicConnection, fromServerTopic, JMSTopicQueue.TYPE_SUBSCRIBER);
        QueueMultiplexer fromServerMultiplexer = new QueueMultiplexer(fromServerQueue);

        Queue handlerRequestQueue = fromServerMultiplexer.createQueue(30);
        Queue cpiReturnQueue = fromServerMultiplexer.createQueue(31);

        toServerQueue = new JMSTopicQueue(topicConnection, toServerTopic, JMSTopicQueue.TYPE_PUBLISHER);
        QueueMultiplexer toServerMultiplexer = new QueueMultiplexer(toServerQueue);

        Queue handlerReturnQueue = toServerMultiplexer.createQueue(30);
        Queue cpiRequestQueue = toServerMultiplexer.createQueue(31);

        // Serves requests arriving on incoming queue 30 by invoking them on omsHandlerProxy, and
        // sends the results back on outgoing queue 30.
        handlerRPCServer = new RPCServer(omsHandlerProxy, handlerRequestQueue, handlerReturnQueue);
        handlerRPCServer.start();
        // Client calls go out on outgoing queue 31 and their replies come back on incoming queue
        // 31; omsServer is a proxy over this client, so calling a PingableOMSConnection method on
        // it becomes a remote call.
        omsRPC = new RPCClient(cpiRequestQueue, cpiReturnQueue);
        omsServer =
                (PingableOMSConnection) omsRPC.newProxy(new Class[]{PingableOMSConnection.class});

        // Started only after the handler server and the RPC client are attached to their queues,
        // so incoming messages find both receivers in place.
        fromServerMultiplexer.start();
    }

    /**
     * Connect to IOMSInterfaceConnection passes over the connection info
     *
     * @param cUserInfo connection info to send over
     */
    @Override
    protected IConnectionHandle doConnect(CUserInfo cUserInfo) {
        try {
            // Returns the server's connection handle; any Throwable is logged and turned into
            // null, the same value connect treats as a failed login.
            return (IConnectionHandle) omsRPC.invoke("Connect", new Class[]{CUserInfo.class}, new Object[]{cUserInfo}, false, RPCClient.DEFAULT_TIMEOUT);
        } catch (Throwable e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Get an MibeVo Session ID from the Session Manager.
     *
     * @param cUserInfo userInfo to get an MibeVo session Id from.
     * @return sessioninfo for the given user.
     * @throws Exception any exception that happens along the way
     */
    @Override
    protected SessionResponse createMibeVoSession(CUserInfo cUserInfo) throws Exception {

        OMSSessionRequest sessionRequest = new OMSSessionRequest();
        // The user name is passed through makeValidSonicUserName before sending, while the
        // password is sent as given.
        sessionRequest.setUserName(QTSonicUtils.makeValidSonicUserName(cUserInfo.Username()));
        sessionRequest.setUrl(getConnectedURL());
        sessionRequest.setApiVersion(API_VERSION);
        sessionRequest.setSource(SOURCE);
        sessionRequest.setSSO(false);
        sessionRequest.setVersion("1.0");
        sessionRequest.setPassword(cUserInfo.Password());

        // An unset system property yields null, which is logged and sent in the request unchanged.
        String appType = System.getProperty("appType");
        String appName = System.getProperty("appName");
        String appVersion = System.getProperty("appVersion");

        LOGGER.info("Application Type: " + appType);
        LOGGER.info("Application Name: " + appName);
        LOGGER.info("Application Version: " + appVersion);

        sessionRequest.setAppType(appType);
        sessionRequest.setAppName(appName);
        sessionRequest.setAppVersion(appVersion);

        try {
            return createJMSSession(sessionRequest, TopicNameUtil.getSessionManagerRequestTopic());
        } catch (JMSSecurityException e) {
            loginError = CConnectionError.BAD_LOGIN;
            throw e;
        }
    }

    @Override
    protected void doDisconnect() throws Exception {
        // omsServer is null before initRPC and after cleanupRPC, so no Disconnect RPC is attempted
        // then; RPC errors are logged rather than rethrown, so doDisconnect does not throw for
        // them.
        if (omsServer != null) {
            try {
                omsRPC.invoke("Disconnect", null, null, true, RPCClient.DEFAULT_TIMEOUT);
            } catch (Throwable throwable) {
                LOGGER.log(Level.SEVERE, throwable.getMessage(), throwable);
            }
        }
    }

    /**
     * Send a PING RPC to the session layer for keep alive purposes and return immediately.
     */
    @Override
    protected void sendPing() {
        try {
            // When not connected, the ping is logged and skipped instead of throwing.
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return;
        }
        if (omsRPC != null) {

            try {

                // Reuses the PingInfo the proxy last stored and restarts its timing; when a ping
                // comes back through the handler proxy, its ping method stops that timing and
                // records the latency.
                PingInfo pingInfo = omsHandlerProxy.getPingData();
                pingInfo.start();
                omsRPC.invoke("ping", pingArgType, new Object[]{pingInfo}, true, RPCClient.DEFAULT_TIMEOUT);

            } catch (RemoteException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            } catch (Throwable throwable) {
                LOGGER.log(Level.SEVERE, throwable.getMessage(), throwable);
            }

        }
    }

    /**
     * Parameter types for the ping RPC, built once and shared by every call.
     */
    static final Class[] pingArgType = new Class[]{PingInfo.class};

    @Override
    public synchronized void SetHandler(ClientHandler clientHandler) {
        // Only an OMSInterfaceHandler is stored in the proxy, and any other handler type leaves
        // the previously stored one in place. The base class always receives the proxy itself, so
        // every server callback passes through OMSClientHandlerProxy first.
        if (clientHandler instanceof OMSInterfaceHandler) {
            omsHandlerProxy.setHandler((OMSInterfaceHandler) clientHandler);
        }
        super.setHandler(omsHandlerProxy);
    }

    /*********************************
     *
     * impelentation of IOMSInteraceConnection.
     *
     **********************************/

    @Override
    public void changeOrderStates(Object handback, ChangeOrderStatusActions actions) throws OMSException {
        // Each API call checks the connection first; when disconnected it logs and throws
        // OMSException without contacting the server.
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.changeOrderStates(handback, actions);
    }

    @Override
    public void setOMSPrefs(ServerOmsPreferences serverOmsPreferences) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.setOMSPrefs(serverOmsPreferences);
    }

    @Override
    public void getOMSOrders(Object handback) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.getOMSOrders(handback);
    }

    @Override
    public void getOMSOrders(Object handback, String[] ids) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        // The id array is passed to the proxy unchanged; no null or empty check is made here.
        omsServer.getOMSOrders(handback, ids);
    }

    @Override
    public BlotterOrder getOMSOrder(String orderId) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        // The only call here that returns data: the order comes back as the return value of the
        // RPC proxy call.
        return omsServer.getOMSOrder(orderId);
    }

    @Override
    public void deleteAllOrders(Object handback) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.deleteAllOrders(handback);
    }

    @Override
    public void addRequirements(Object handback, AddRequirementActions actions) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.addRequirements(handback, actions);
    }

    @Override
    public void deleteRequirements(Object handback, DeleteRequirementActions actions) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.deleteRequirements(handback, actions);
    }

    @Override
    public void modifyRequirements(Object handback, ModifyRequirementActions actions) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.modifyRequirements(handback, actions);
    }

    @Override
    public void moveRequirements(Object handback, MoveRequirementActions actions) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.moveRequirements(handback, actions);
    }

    @Override
    public void deleteOrders(Object handback, DeleteOrderActions actions) throws OMSException {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new OMSException(e.getMessage());
        }
        omsServer.deleteOrders(handback, actions);
    }

    @Override
    public void updateOrderLocks(Object handback, ChangeOrderLockActions actions)
    {
        try {
            ensureConnected();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return;
        }
        omsServer.updateOrderLocks(handback, actions);
    }

    private void ensureConnected() throws Exception {
        if (!isConnected()) {
            // Callers copy this message into the OMSException they throw, so disconnected calls
            // report "Not Connected".
            throw new Exception("Not Connected");
        }
    }
    //Allows the handler to clean up all lingering resources.

    private synchronized void cleanup() {
        // Clears the base handler reference first, then closes the channels, timer, RPC and JMS,
        // and only then clears the session id and handle.
        LOGGER.info(getSessionID());
        clientHandler = null;
        if(fromServerQueue != null) {
            fromServerQueue.close();
        }
        if(toServerQueue != null) {
            toServerQueue.close();
        }
        cleanupTimer();
        cleanupRPC();
        cleanupJMS();
        setSessionID(null);
        connectionHandle = null;
        // Done last, so the state machine reports disconnected only after every resource above has
        // been released.
        connectionStateMachine.disconnected();
    }

    private void cleanupRPC() {
        if (LOGGER.isLoggable(Level.CONFIG)) {
            LOGGER.config("Cleaning up RPC");
        }

        // Each RPC resource is set to null after it is closed, so a later cleanup call skips it.
        if(handlerRPCServer != null) {
            handlerRPCServer.close();
            handlerRPCServer = null;
        }
        if(omsRPC != null) {
            // omsServer is cleared along with the RPC client; because doDisconnect checks
            // omsServer, no Disconnect RPC is sent after this point.
            omsServer = null;
            omsRPC.close();
            omsRPC = null;
        }
        if(toServerQueue != null) {
            toServerQueue.close();
            toServerQueue = null;
        }
        if(fromServerQueue != null) {
            fromServerQueue.close();
            fromServerQueue = null;
        }
    }

    /**
     * A non-static inner class: it updates the outer connection's latency figures, connection
     * handle and state machine directly, and calls the outer touch and cleanup.
     */
    public class OMSClientHandlerProxy extends OMSHandlerProxy {

        /**
         * Null until setHandler runs; until then, action callbacks go straight to the base
         * dispatch.
         */
        AggregatedOMSClientListener aggregatedOMSClientListener = null;
        OMSHandlerProxy omsHandlerProxy = null;

        @Override
        public void setHandler(OMSInterfaceHandler actualHandler) {
            super.setHandler(actualHandler);
            // The listener given to the aggregator calls OMSHandlerProxy's methods through
            // OMSClientHandlerProxy.super rather than this class's overrides, because the
            // overrides would hand the events back to the aggregator again.
            aggregatedOMSClientListener = new AggregatedOMSClientListener(new OMSClientListener() {
                @Override
                public void onOMSPrefUpdate(ServerOmsPreferences serverOmsPreferences) {

                }

                @Override
                public void onOMSActionPerformed(OMSActionResultList omsActionResultList) {
                    touch();
                    OMSClientHandlerProxy.super.onOMSActionPerformed(omsActionResultList);
                }

                @Override
                public void onOMSActionUpdate(OMSActionList actions) {
                    touch();
                    OMSClientHandlerProxy.super.onOMSActionUpdate(actions);
                }

                @Override
                public void ping(PingInfo pingInfo) throws RemoteException {

                }

                @Override
                public PingInfo getPingData() throws RemoteException {
                    return null;
                }
            });
        }

        @Override
        public void ping(PingInfo pingData) throws RemoteException {
            // super.ping stops and stores the PingInfo, so it is already stopped when its last
            // ping time is read below.
            super.ping(pingData);
            touch();
            // The last ping time is cast to int before it is added to the calculator.
            latencyCalculator.addLatency((int) pingData.getLastPingTime());
            latencyData.setShortTerm(latencyCalculator.getShortTerm());
            latencyData.setMedTerm(latencyCalculator.getMedTerm());
            latencyData.setLongTerm(latencyCalculator.getLongTerm());
        }

        @Override
        public void OnConnect(IConnectionHandle oSource, CConnectionError oError) {
            touch();
            // Stored even when oError reports a failure, but in that case cleanup sets it back to
            // null.
            connectionHandle = oSource;

            // Only NO_ERROR moves the state machine to connected; any other code releases every
            // resource through cleanup. Either way the user handler is still told through
            // super.OnConnect.
            if (CConnectionError.NO_ERROR.equals(oError)) {
                LOGGER.info("Connected: " + connectionStateMachine.connected());
            } else {
                LOGGER.severe(oError.toString());
                cleanup();
            }
            super.OnConnect(oSource, oError);
        }

        @Override
        public void OnDisconnect(IConnectionHandle oSource, CConnectionError oError) {
            // Marks the connection as disconnecting before cleanup, which ends by marking it
            // disconnected, then passes the event to the user handler on the worker thread.
            connectionStateMachine.disconnecting();
            cleanup();
            super.OnDisconnect(oSource, oError);
        }

        @Override
        public void onOMSActionPerformed(OMSActionResultList omsActionResultList) {
            touch();
            // After setHandler, action results go through the aggregator, whose listener calls
            // touch again and then the base dispatch to the user handler.
            if (aggregatedOMSClientListener != null) {
                aggregatedOMSClientListener.onOMSActionPerformed(omsActionResultList);
            } else {
                super.onOMSActionPerformed(omsActionResultList);
            }
        }

        @Override
        public void onOMSActionUpdate(OMSActionList omsActionList) {
            touch();
            // Same routing as onOMSActionPerformed: through the aggregator once a handler is set,
            // otherwise straight to the base dispatch.
            if (aggregatedOMSClientListener != null) {
                aggregatedOMSClientListener.onOMSActionUpdate(omsActionList);
            } else {
                super.onOMSActionUpdate(omsActionList);
            }
        }
    }
}

/*
 * Wraps a feed blender tunnel connection: subscription requests are forwarded to an
 * FBTunnelClient, and its callbacks are relayed to one application listener. connect registers
 * this object as the tunnel's listener, and a successful onFBConnect marks it connected, stops any
 * reconnect thread and starts a fresh HeartbeatDaemon that reports back through onHeartBeat. A
 * disconnect callback or a FAILURE heartbeat starts an FBReconnectManager thread that replays
 * connect with the stored credentials, unless terminate has run. The connected flag gates every
 * subscription call and every relayed quote or subscription callback.
 */
package com.mibevo.gui.trading.service.rfq;

import com.mibevo.client.qf.client.GuiHeartBeatListener;
import com.mibevo.client.qf.client.HeartBeat;
import com.mibevo.client.qf.client.HeartbeatDaemon;
import com.mibevo.client.qf.client.ServerConnectionListener;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quicktrade.BlendedQuote;
import com.mibevo.shared.quicktrade.FBClient;
import com.mibevo.shared.quicktrade.FBClientListener;
import com.mibevo.shared.quicktrade.FBClientTerminateable;
import com.mibevo.shared.quicktrade.FBSubscriptions;
import com.mibevo.shared.quicktrade.FBTunnelClient;
import com.mibevo.shared.quicktrade.LoginException;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientFBClient implements FBClientTerminateable, FBClientListener, GuiHeartBeatListener, ServerConnectionListener {
    /**
     * Get the logger for this class
     */
    private static final Logger LOGGER = Logger.getLogger(ClientFBClient.class.getName());
    private static final String VERSION = "$Id$";

    static {
        // Runs once when the class is loaded, so the version string is logged once per class
        // loader.
        LOGGER.info(VERSION);
    }

    /**
     * 180 attempts with a 10,000 ms sleep after each failure give 1,800,000 ms, about 30 minutes
     * of waiting, plus the time spent inside each connect call.
     */
    public static final int MAX_ATTEMPTS_TO_RECONNECT = 180;//around 30 mins at the reconnect interval
    public static final int RECONNECT_INTERVAL_IN_MS = 10000;  //every 10 sec

    /**
     * Created lazily by connect and set to null by disconnect and terminate, so the next connect
     * after either builds a new tunnel.
     */
    protected FBTunnelClient serverFBClient;
    private FBClientListener fbAppListener;
    private ServerConnectionListener fbAppListenerServerConnListener;
    private HeartbeatDaemon fbHeartbeatDaemon = null;
    private FBReconnectManager reconnectManager = null;
    /**
     * Set true only in onFBConnect with a null error, and cleared by disconnect, terminate and
     * onFBDisconnect. The reconnect thread also reads it as its loop condition.
     */
    private boolean connected = false;
    private String userName;
    private String password;
    private String url;
    /**
     * Once terminate sets this, no shown code resets it, so no later disconnect or heartbeat
     * failure can start a reconnect thread.
     */
    private boolean isTerminated = false;

    public ClientFBClient(String url, GuiHeartBeatListener appHeartBeatListener) throws MalformedURLException {
        this.url = url;
    }

    public ClientFBClient(String url) {
        this.url = url;
    }

    /**
     * Stores the credentials so the reconnect thread can replay them, and reuses an existing
     * tunnel. connected stays false here until the tunnel reports back through onFBConnect with a
     * null error.
     */
    public synchronized void connect(String username, String password) throws LoginException {

        this.userName = username;
        this.password = password;
        if (serverFBClient == null) {
            serverFBClient = new FBTunnelClient(url);
            serverFBClient.addFBClientListener(this);
        }
        serverFBClient.connect(username, password);


    }

    /**
     * Same as the two-argument connect, except the ping period is applied on every call, including
     * when the tunnel is reused.
     */
    public synchronized void connect(String username, String password, long pingPeriod) throws LoginException {

        this.userName = username;
        this.password = password;
        if (serverFBClient == null) {
            serverFBClient = new FBTunnelClient(url);
            serverFBClient.addFBClientListener(this);
        }
        serverFBClient.setPingPeriod(pingPeriod);
        serverFBClient.connect(username, password);


    }


    @Override
    public void unsubscribeIQ(String baseCcy, String termsCcy, String tenor) {
        // Precondition shared by the subscription calls: they throw IllegalStateException before a
        // successful onFBConnect and after any disconnect, terminate or disconnect callback.
        if (!connected) {
            throw new IllegalStateException("Not connected to the blender");
        }
        serverFBClient.unsubscribeIQ(baseCcy, termsCcy, tenor);
    }

    @Override
    public void subscribeIQ(String baseCCY, String termsCCY, String tenor) {
        if (!connected) {
            throw new IllegalStateException("Not connected to the blender");
        }
        serverFBClient.subscribeIQ(baseCCY, termsCCY, tenor);
    }

    @Override
    public void unsubscribeAllIQ() {
        if (!connected) {
            throw new IllegalStateException("Not connected to the blender");
        }
        serverFBClient.unsubscribeAllIQ();
    }


    /**
     * Only one application listener is kept, so a second call replaces the first. The
     * server-connection listener is replaced only when the new listener also implements
     * ServerConnectionListener; otherwise the previous one keeps receiving those events.
     */
    public void addFBClientListener(FBClientListener listener) {

        if (fbHeartbeatDaemon != null) {
            fbHeartbeatDaemon.receivedConnectionHeartbeart();
        }
        fbAppListener = listener;
        if ((listener != null) && (listener instanceof ServerConnectionListener)) {
            fbAppListenerServerConnListener = (ServerConnectionListener) listener;
        }
    }

    public void removeFBClientListener(FBClientListener listener) {
        serverFBClient.removeFBClientListener(this);
    }

    /**
     * The application listener is told before connected is set, so calls it makes from inside its
     * own onFBConnect still see connected as false and throw.
     */
    public void onFBConnect(String error) {
        LOGGER.info((error == null) ? "feedblender connected  (no error)" : "feedblender not connected (error: " + error + ")");
        if (fbAppListener != null) {
            fbAppListener.onFBConnect(error);
        }
        if (error == null) {
            connected = true;
            if (reconnectManager != null) {
                reconnectManager.terminate();
            }
            reconnectManager = null;
            // The old daemon is detached before it is interrupted, so a late FAILURE from it
            // cannot reach onHeartBeat and tear down the new connection.
            if (fbHeartbeatDaemon != null) {
                fbHeartbeatDaemon.setHeartBeatListener(null);
                fbHeartbeatDaemon.interrupt();
            }
            fbHeartbeatDaemon = new HeartbeatDaemon();
            fbHeartbeatDaemon.setHeartBeatListener(this);
            fbHeartbeatDaemon.start();
        }
    }

    /**
     * Any running reconnect thread is stopped and replaced by a new one, which starts itself in
     * its constructor. The application listener is not notified from here.
     */
    public void onFBDisconnect(String reason) {
        LOGGER.info("Feedblender Disconnect : " + reason);
        connected = false;
        if (reconnectManager != null) {
            reconnectManager.terminate();
        }
        if (!isTerminated) {
            reconnectManager = new FBReconnectManager(this);
        }
    }

    public void onTenorSubscribeFail(String instrument, String reason) {
        // Relayed callbacks are dropped while not connected. Each one that is accepted also counts
        // as a heartbeat, so a steady quote flow keeps the daemon from reporting failure.
        if (connected) {
            fbHeartbeatDaemon.receivedConnectionHeartbeart();
            if (fbAppListener != null) {
                fbAppListener.onTenorSubscribeFail(instrument, reason);
            }
        }
    }

    public void onTenorSubscribePass(String instrument) {
        if (connected) {
            fbHeartbeatDaemon.receivedConnectionHeartbeart();
            if (fbAppListener != null) {
                fbAppListener.onTenorSubscribePass(instrument);
            }
        }
    }

    public void onTenorUnsubscribeAllPass() {
        if (connected) {
            fbHeartbeatDaemon.receivedConnectionHeartbeart();
            if (fbAppListener != null) {
                fbAppListener.onTenorUnsubscribeAllPass();
            }
        }
    }

    public void onTenorUnsubscribeFail(String instrument, String reason) {
        if (connected) {
            fbHeartbeatDaemon.receivedConnectionHeartbeart();
            if (fbAppListener != null) {
                fbAppListener.onTenorUnsubscribeFail(instrument, reason);
            }
        }
    }

    public void onTenorUnsubscribePass(String instrument) {
        if (connected) {
            fbHeartbeatDaemon.receivedConnectionHeartbeart();
            if (fbAppListener != null) {
                fbAppListener.onTenorUnsubscribePass(instrument);
            }
        }
    }

    public void onTenorUpdate(BlendedQuote[] quotes) {
        if (connected) {
            fbHeartbeatDaemon.receivedConnectionHeartbeart();
            if (fbAppListener != null) {
                fbAppListener.onTenorUpdate(quotes);
            }
        }
    }

    @Override
    public PingInfo getPingData() throws RemoteException {
        if (!connected) {
            throw new IllegalStateException("Not connected to the blender");
        }
        return serverFBClient.getPingData();
    }

    /**
     * Only refreshes the heartbeat daemon. This works even before connected is set, as long as a
     * daemon exists.
     */
    public void ping(PingInfo pingData) throws java.rmi.RemoteException {
        if (fbHeartbeatDaemon != null) {
            fbHeartbeatDaemon.receivedConnectionHeartbeart();
        }
    }

    /**
     * connected is cleared first, so tunnel callbacks that arrive during teardown are dropped.
     * Unlike terminate, this leaves isTerminated and any reconnect thread as they are.
     */
    public synchronized void disconnect() {
        connected = false;

        if (serverFBClient != null) {
            try {
                serverFBClient.disconnect();
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "", e);
            } finally {
                serverFBClient.removeFBClientListener(this);
                serverFBClient = null;
            }
        }

        if (fbHeartbeatDaemon != null) {
            fbHeartbeatDaemon.setHeartBeatListener(null);
            fbHeartbeatDaemon.interrupt();
            fbHeartbeatDaemon = null;
        }

        if (fbAppListener != null) {
            fbAppListener.onFBDisconnect("connection lost.");
        }
    }

    /**
     * Permanent shutdown: it sets isTerminated and stops the reconnect thread. It then notifies
     * the listener once and clears both listener fields, so no further events reach the
     * application.
     */
    public synchronized void terminate() {
        connected = false;
        isTerminated = true;
        if (serverFBClient != null) {
            try {
                serverFBClient.disconnect();
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "", e);
            } finally {
                serverFBClient.removeFBClientListener(this);
                serverFBClient = null;
            }
        }

        if (fbHeartbeatDaemon != null) {
            fbHeartbeatDaemon.setHeartBeatListener(null);
            fbHeartbeatDaemon.interrupt();
            fbHeartbeatDaemon = null;
        }

        if (reconnectManager != null) {
            reconnectManager.terminate();
        }
        reconnectManager = null;

        if (fbAppListener != null) {
            fbAppListener.onFBDisconnect("connection terminated.");
        }
        fbAppListener = null;
        fbAppListenerServerConnListener = null;
    }


    /**
     * The check on connected stops a FAILURE that arrives after teardown from starting a second
     * reconnect cycle.
     */
    public void onHeartBeat(HeartBeat hb) {
        if (connected) {    //only act on this message if we are connected.
            if ("FAILURE".equals(hb.getStatus())) {
                LOGGER.info("Disconnect on HeartBeat Failure.");
                // disconnect sets the tunnel to null and tells the listener "connection lost.", so
                // the reconnect thread started below rebuilds the tunnel through connect.
                this.disconnect();

                if (reconnectManager != null) {
                    reconnectManager.terminate();
                }
                if (!isTerminated) {
                    reconnectManager = new FBReconnectManager(this);
                }
            }
        }
    }

    public void setSubscriptions(FBSubscriptions subscriptions) {
        if (!connected) {
            throw new IllegalStateException("Not connected to the blender");
        }
        // Reached only when connected is true while the tunnel is null. In that case a warning
        // with a stack trace is logged instead of an exception being thrown.
        if (serverFBClient != null) {
            serverFBClient.setSubscriptions(subscriptions);
        } else {
            LOGGER.log(Level.WARNING, "WARNING!!! Unable to set the feed blender subscriptions because the connection isn't established", new IllegalStateException());
        }
    }

    public void modifySubscriptions(FBSubscriptions subsToBeRemoved, FBSubscriptions subsToBeAdded) {
        if (!connected) {
            throw new IllegalStateException("Not connected to the blender");
        }
        // When both sets are empty, nothing is sent and nothing is logged. For example, 0 removals
        // and 0 additions skip both branches.
        if (serverFBClient != null && (subsToBeRemoved.getNumberOfSubscriptions() != 0 || subsToBeAdded.getNumberOfSubscriptions() != 0)) {
            serverFBClient.modifySubscriptions(subsToBeRemoved, subsToBeAdded);
        } else if (serverFBClient == null) {
            LOGGER.log(Level.WARNING, "WARNING!!! Unable to modify the feed blender subscriptions because the connection isn't established", new IllegalStateException());
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * A non-static inner thread that reads the outer connected flag and the stored credentials
     * directly, so the credentials must be set by a connect call before it runs.
     */
    class FBReconnectManager extends Thread {
        FBClient fbClient = null;
        boolean terminated = false;
        int retryCount = 0;

        FBReconnectManager(FBClient fbClient) {
            super("FBReconnectManager(): Starting new instance!");

            if (fbClient instanceof ClientFBClient) {
                if (((ClientFBClient) fbClient).isTerminated) {
                    LOGGER.severe("FBReconnectManager(): FBClient is terminated.  Not reconnecting!  Exiting...");
                }
            }

            this.fbClient = fbClient;
            // As a daemon thread it does not keep the JVM alive. Starting in the constructor means
            // creating an instance is enough to begin retrying.
            this.setDaemon(true);
            start();
        }

        public void run() {

            try {
                // The loop ends when the outer client reports connected, when terminate is called,
                // or after 180 failed attempts, at which point retryCount equals 180.
                while (!connected && !terminated && retryCount < MAX_ATTEMPTS_TO_RECONNECT) {
                    LOGGER.severe("FBReconnectManager.run(): Attempting reconnect: " + retryCount);
                    boolean connectedOK = false;
                    try {
                        LOGGER.severe("FBReconnectManager.run(): FB reconnect " + userName);
                        fbClient.connect(userName, password);
                        // A connect call that returns without an exception counts as success and
                        // ends the thread, even though connected is set only later by onFBConnect.
                        connectedOK = true;
                    } catch (Exception e) {
                        // A message containing "Already Connected" stops all retries instead of
                        // counting as a failure.
                        if (e.getMessage() != null && e.getMessage().contains("Already Connected")) {
                            LOGGER.log(Level.SEVERE, "FBReconnectManager.run(): Got Already Connected exception.  Stopping...", e);
                            return;
                        } else {
                            LOGGER.log(Level.SEVERE, "FBReconnectManager.run(): Got exception.  Will continue...", e);
                            connectedOK = false;
                        }
                    }

                    if (connectedOK) {
                        LOGGER.log(Level.SEVERE, "FBReconnectManager.run(): Connected successfully.  Exiting...");
                        return;
                    } else {
                        retryCount++;
                        try {
                            sleep(RECONNECT_INTERVAL_IN_MS);
                        } catch (InterruptedException e) {
                            LOGGER.log(Level.SEVERE, "", e);
                            return;
                        }
                    }
                }
            } finally {
                LOGGER.severe("FBReconnectManager.run(): exiting reconnect manager");
            }
        }

        /**
         * Setting the flag covers an attempt that is in progress, and the interrupt cuts short a
         * sleep.
         */
        public void terminate() {
            terminated = true;
            interrupt();
            LOGGER.info("terminated reconnect manager.");
        }
    }


    public void onServerDisconnect() {
        // if the FB reconnect manager is running, then don't bother to notify our owner that the
        // server disconnected, since we know that the reconnect manager's going to attempt to reconnect
        // to fix this anyway.  The parent's handler for this event
        // will then be notified when the reconnect manager either reconnects us or gives up.
        if (reconnectManager != null && !reconnectManager.terminated && reconnectManager.isAlive()) return;

        if (fbAppListenerServerConnListener != null) {
            // tell our owner
            fbAppListenerServerConnListener.onServerDisconnect();
        }
    }

    /**
     * This and the two callbacks below are forwarded only when the application listener also
     * implements ServerConnectionListener; otherwise they are ignored.
     */
    public void onAutoReconnectStart() {
        if (fbAppListenerServerConnListener != null) {
            fbAppListenerServerConnListener.onAutoReconnectStart();
        }
    }

    public void onAutoReconnectSuccess() {
        if (fbAppListenerServerConnListener != null) {
            this.fbAppListenerServerConnListener.onAutoReconnectSuccess();
        }
    }

    public void onAutoReconnectFailed(String errorMsg) {
        if (fbAppListenerServerConnListener != null) {
            fbAppListenerServerConnListener.onAutoReconnectFailed(errorMsg);
        }
    }
}

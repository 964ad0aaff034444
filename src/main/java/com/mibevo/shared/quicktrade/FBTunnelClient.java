/*
 * Implements FBClient by turning each call into a remote invocation on an RPCClient that rides a
 * TunnelClient through a QueueMultiplexer. As an FBClientListener, the class is also the target of
 * an RPCServer on the same tunnel, so server callbacks arrive here and are relayed to at most one
 * registered listener. connect builds the tunnel, multiplexer and both RPC endpoints, and destroy
 * tears them down and nulls the shared fields. Calls made before connect succeeds find fbClientRPC
 * null; the resulting exception is caught and printed, not thrown. The heartbeat sends a PingInfo
 * out in sendPing and receives one back in ping.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.client.qf.client.ServerConnectionListener;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.client.AbstractSessionClient;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.util.log.service.FXTraceMgr;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A FBClient implementation that connects to the server via a tunnel client.
 * This implementation performs no caching and reconnecting, it merely forwards
 * method calls onto the server through the tunnel.
 */
public class FBTunnelClient extends AbstractSessionClient implements FBClient,FBClientListener {
    private final static Logger LOGGER = Logger.getLogger(FBTunnelClient.class.getName());
    /**
     * Argument types of the remote "ping" method, reused for every heartbeat.
     */
    static final Class[] pingArgType = {PingInfo.class};    
    private RPCClient fbClientRPC;
    /**
     * Replaced by the object the server sends to ping(), so getPingData returns the most recently
     * received instance.
     */
    private PingInfo pingData = new PingInfo();
    public TunnelClient tunnelClient;
    public RPCServer fbClientListenerRPCServer;
    private FBClientListener listener;
    private String urlString;
    /**
     * Timeout in milliseconds (5000) passed to every RPC invoke this class makes.
     */
    private static final long ONE_WAY_TIMEOUT = 5 * 1000L;
   
    public FBTunnelClient(String urlString) {
        this.urlString = urlString;
    }

    /**
     * Sends unsubscribeAllIQ while the RPC client still exists, then nulls it. destroy therefore
     * skips the remote disconnect and its two-second wait, and only stops the timer and closes the
     * listener server and tunnel.
     */
    @Override
    protected void handleStaleSession() {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient.handleStaleSession()");
        LOGGER.severe("");
        unsubscribeAllIQ();
        fbClientRPC = null;
        destroy();
    }

    /**
     * start() is called on the current PingInfo just before it is sent. Before connect,
     * fbClientRPC is null; the NullPointerException is caught by the Throwable handler and
     * printed.
     */
    @Override
    protected void sendPing() {
        FXTraceMgr.getInstance().log("aspect_heartbeat", "FBTunnelClient: Sending HB-ping to server...");
        try {
            pingData.start();
            fbClientRPC.invoke("ping", pingArgType, new Object[]{pingData}, true, ONE_WAY_TIMEOUT);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }    
    
    /**
     * Reached through the listener RPC server when the server's heartbeat arrives. It keeps the
     * received object, stops it, calls touch() and forwards it to the listener if one is set.
     */
    @Override
    public void ping(PingInfo pingData) throws RemoteException {
        FXTraceMgr.getInstance().log("aspect_heartbeat", "FBTunnelClient: Got HB-ping from server.");
        this.pingData = pingData;
        pingData.stop();     
        touch();
        if (listener != null) {
            listener.ping(pingData);
        }        
    }

    @Override
    public PingInfo getPingData() throws RemoteException {
        return pingData;
    }

    /**
     * Only one listener is supported: a second call throws IllegalArgumentException even with the
     * same listener, so remove the old one first. Register before connect if the listener is also
     * a ServerConnectionListener, because only then is it handed to the TunnelClient.
     */
    @Override
    public void addFBClientListener(FBClientListener listener) {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient.addFBClientListener(): " + listener);
        if (this.listener != null) {
            throw new IllegalArgumentException("Only Support One Listener");
        }
        this.listener = listener;
    }
    
    @Override
    public void connect(String username, String password) throws LoginException {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient: About to connect...");
        final String SOURCE = "qtfb", VERSION = "1.0";
        // A non-null tunnelClient means an earlier connect got past tunnel creation, so a second
        // connect without disconnect fails here.
        if (tunnelClient != null) {
            throw new LoginException("Already Connected");
        }

        try {
            if (listener != null && listener instanceof ServerConnectionListener) {
                tunnelClient = new TunnelClient(urlString, username, password, SOURCE, VERSION, (ServerConnectionListener)listener);   
            } else {
                tunnelClient = new TunnelClient(urlString, username, password, SOURCE, VERSION);
            }

        } catch (LoginException e) {
            // rethrow it... the error message is good enough and point directly
            // at the real problem
            throw e;
        } catch (Exception e) {
            // wrap any other failure so that it explains what happened
            throw new LoginException("Error Connecting to Server at " + urlString, e);
        }

        
        // Both RPC endpoints share the tunnel through one multiplexer, each on its own queue: 10
        // for incoming listener calls, 11 for calls to the server.
        QueueMultiplexer queueMultiplexer = new QueueMultiplexer(tunnelClient);
        Queue fbClientListenerQueue = queueMultiplexer.createQueue(10);
        Queue fbClientQueue = queueMultiplexer.createQueue(11);

        queueMultiplexer.start();


        fbClientRPC = new RPCClient(fbClientQueue, fbClientQueue);
        // The server dispatches incoming calls onto this object, which is how onTenorUpdate and
        // the other callbacks reach it.
        fbClientListenerRPCServer = new RPCServer(this, fbClientListenerQueue, fbClientListenerQueue);
        fbClientListenerRPCServer.start();

        // The tunnel, multiplexer and both RPC endpoints all get the same target key "FB".
        tunnelClient.setTargetKey("FB");
        queueMultiplexer.setTargetKey("FB");
        fbClientRPC.setTargetKey("FB");
        fbClientListenerRPCServer.setTargetKey("FB");


        Class[] argClasses = {String.class, String.class};
        String[] args = {username,password};
        try {
            // Only a RemoteException undoes the setup. fbClientRPC is nulled first so destroy
            // closes the listener server and tunnel without sending a remote disconnect. Any other
            // Throwable is printed, and connect still completes and starts the timer.
            fbClientRPC.invoke("connect", argClasses, args, true, ONE_WAY_TIMEOUT);
        } catch (RemoteException e1) {
            fbClientRPC = null;
            destroy();
            throw new LoginException("Unable to contact server",e1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }     
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient.connect(): DONE. User=" + username);
        initTimer();
    }    
    
    @Override
    public void unsubscribeIQ(String baseCcy, String termsCcy, String tenor) {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient: About to UnsubscribeIQ: BaseCCY=" + baseCcy + ", TermsCCY=" + termsCcy + ", Tenor=" + tenor);
        Class[] argTypes = new Class[]{String.class,String.class,String.class};
        String[] args = new String[]{baseCcy,termsCcy,tenor};
        try {
            fbClientRPC.invoke("unsubscribeIQ", argTypes, args, true, ONE_WAY_TIMEOUT);                    
        } catch (RemoteException e) {
            System.err.println("Unable to subscrube to " + baseCcy + "." + termsCcy + "." + tenor + ": ");
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }            
    }

    @Override
    public void subscribeIQ(String baseCCY, String termsCCY, String tenor) {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient: About to SubscribeIQ: BaseCCY=" + baseCCY + ", TermsCCY=" + termsCCY + ", Tenor=" + tenor);
        Class[] argTypes = new Class[]{String.class,String.class,String.class};
        String[] args = new String[]{baseCCY,termsCCY,tenor};
        try {
            fbClientRPC.invoke("subscribeIQ", argTypes, args, true, ONE_WAY_TIMEOUT);        
        } catch (RemoteException e) {
            System.err.println("Unable to subscrube to " + baseCCY + "." + termsCCY + "." + tenor + ": ");
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void unsubscribeAllIQ() {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient: About to UnsubscribeIQ = ALL");
        Class[] noClass = new Class[]{};
        Object[] noParams = new Object[]{};
        try {
            fbClientRPC.invoke("unsubscribeAllIQ", noClass, noParams, true, ONE_WAY_TIMEOUT);
        } catch (RemoteException e) {
            System.err.println("Unable to unsubscribe from all blender instruments: ");
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }        
    }

    /**
     * Clears the listener only when the same reference is passed; any other argument leaves it
     * registered.
     */
    @Override
    public void removeFBClientListener(FBClientListener listener) {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient.removeFBClientListener(): " + listener);
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Unlike the other callbacks, this one does not call touch().
     */
    @Override
    public void onFBDisconnect(String reason) {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient.onFBDisconnect(): Reason=" + reason);
        if (listener != null) {
            listener.onFBDisconnect(reason);
        }
    }

    /**
     * Each tenor callback calls touch() before relaying to the listener. With no listener
     * registered, the event is dropped.
     */
    @Override
    public void onTenorSubscribeFail(String instrument, String reason) {
        touch();
        if (listener != null) {
            listener.onTenorSubscribeFail(instrument, reason);
        }
    }

    @Override
    public void onTenorSubscribePass(String instrument) {
        touch();
        if (listener != null) {
            listener.onTenorSubscribePass(instrument);
        }
    }

    @Override
    public void onTenorUnsubscribeAllPass() {
        touch();
        if (listener != null) {
            listener.onTenorUnsubscribeAllPass();
        }        
    }

    @Override
    public void onTenorUnsubscribeFail(String instrument, String reason) {
        touch();
        if (listener != null) {
            listener.onTenorUnsubscribeFail(instrument, reason);
        }
    }

    @Override
    public void onTenorUnsubscribePass(String instrument) {
        touch();
        if (listener != null) {
            listener.onTenorUnsubscribePass(instrument);
        }
    }

    @Override
    public void onTenorUpdate(BlendedQuote[] quotes) {
        touch();
        if (listener != null) {
            listener.onTenorUpdate(quotes);
        }
    }
    
    /**
     * Teardown order: stop the timer, send a remote disconnect and wait two seconds, then close
     * the listener server and finally the tunnel. Each finally block nulls its field even when the
     * close fails.
     */
    private void destroy() {
        cleanupTimer();
        if (fbClientRPC != null) {
            try{
                // Null argument arrays stand for a call with no arguments. Any failure, including
                // interruption of the sleep, is logged and swallowed.
                fbClientRPC.invoke("disconnect", null, null, true, ONE_WAY_TIMEOUT);
                Thread.sleep(2000L);
            } catch (Throwable e) {
                LOGGER.log(Level.SEVERE,e.getMessage(),e);
            } finally {
                fbClientRPC = null;
            }
        }        
        
        if (fbClientListenerRPCServer != null) {
            try{
                fbClientListenerRPCServer.close();
            } finally {
                fbClientListenerRPCServer = null;
            }            
        }

        if (tunnelClient != null) {
            try{            
                tunnelClient.close();
            } finally {
                tunnelClient = null;
            }
        }          
    }
    
    @Override
    public void disconnect() {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient.disconnect()");
        destroy();
    }

    /**
     * The whole FBSubscriptions object is the RPC argument, so it and its entries must be
     * serializable.
     */
    @Override
    public void setSubscriptions(FBSubscriptions subscriptions) {
        Class[] clazz = new Class[]{FBSubscriptions.class};
        Object[] params = new Object[]{subscriptions};
        try {
            fbClientRPC.invoke("setSubscriptions", clazz, params, true, ONE_WAY_TIMEOUT);
        } catch (RemoteException e) {
            System.err.println("Unable to unsubscribe from all blender instruments: ");
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }            
    }

    /**
     * Both sets travel in a single call, with the removal set first, matching the parameter order.
     */
    @Override
    public void modifySubscriptions(FBSubscriptions subsToBeRemoved, FBSubscriptions subsToBeAdded) {
        Class[] clazz = new Class[]{FBSubscriptions.class,FBSubscriptions.class};
        Object[] params = new Object[]{subsToBeRemoved, subsToBeAdded};
        try {
            fbClientRPC.invoke("modifySubscriptions", clazz, params, true, ONE_WAY_TIMEOUT);
        } catch (RemoteException e) {
            System.err.println("Unable to unsubscribe from all blender instruments: ");
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }         
    }

    @Override
    public void onFBConnect(String error) {
        FXTraceMgr.getInstance().log("aspect_connect", "FBTunnelClient.onFBConnect(): Error=" + error);
        touch();
        if (listener != null) {
            listener.onFBConnect(error);
        }           
    }

    /**
     * 
     * @return true while the tunnel is open
     */
    @Override
    public boolean isConnected() {
        // True only after a tunnel was created and before destroy clears it, and only while the
        // tunnel reports itself open.
        return tunnelClient != null && !tunnelClient.isClosed();
    }
}

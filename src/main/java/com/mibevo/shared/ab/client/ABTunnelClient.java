/*
 * Connects to the archive/blotter service through a TunnelClient, multiplexes two numbered queues
 * over it, sends requests through an RPCClient and its ABClient proxy, and receives server
 * callbacks through an RPCServer that dispatches to this object's own methods. Incoming callbacks
 * are passed on to the single registered listener, so addABClientListener should come before
 * connect for a ServerConnectionListener to reach the tunnel. Every request method uses
 * abClientRPC or abClientProxy, which only exist after connect has run. destroy releases the
 * timer, the RPC client, the RPC server and the tunnel in that order and nulls each one, which
 * leaves the object ready for another connect.
 */
package com.mibevo.shared.ab.client;

import com.mibevo.client.qf.client.ServerConnectionListener;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.client.AbstractSessionClient;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.ab.ABMessages;
import com.mibevo.shared.ab.ABReferenceData;
import com.mibevo.shared.ab.ArchiveException;
import com.mibevo.shared.ab.PagedSearchResult;
import com.mibevo.shared.ab.Preference;
import com.mibevo.shared.ab.SearchCriteria;
import com.mibevo.shared.ab.order.FXOrder;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.TunnelClient;
import com.mibevo.util.log.service.FXTraceMgr;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements the Client side of the API callbacks for the client application.
 * 
 */
public class ABTunnelClient extends AbstractSessionClient implements
	 			ABClient, ABClientListener, ABMessages {
	private static final Logger LOGGER = Logger.getLogger(ABTunnelClient.class.getName());
	
	private static final String VERSION = "$Id$";

	static
	{
		LOGGER.info(VERSION);
	}
	
    /**
     * Argument types for the "ping" invocation, matching the signature of ping(PingInfo).
     */
    static final Class[] pingArgType = new Class[] { PingInfo.class };
    
    /**
     * 5000 ms, so each one-way call waits at most five seconds.
     */
    private static final long ONE_WAY_TIMEOUT = 5000;   // Milliseconds for one-way timeout
    
	/**
	 * Typed proxy used for calls whose return value is needed; the void requests go through
	 * abClientRPC.invoke instead.
	 */
	private ABClient abClientProxy;
	/**
	 * Null before connect and after destroy; setting it to null in advance also makes destroy skip
	 * sending "disconnect".
	 */
	private RPCClient abClientRPC;
	public RPCServer abClientListenerRPCServer;
	/**
	 * At most one listener; every callback checks it for null before forwarding.
	 */
	private ABClientListener listener;
	
    /**
     * Replaced by the server's instance on each inbound ping, so sendPing starts timing on the
     * last object received.
     */
    private PingInfo pingData = new PingInfo();
	private String urlString;
	
	/**
	 * Non-null means a tunnel is open; connect refuses to run while it is set, and destroy clears
	 * it.
	 */
	public TunnelClient tunnelClient;
	
	public ABTunnelClient(String urlString) {
		this.urlString = urlString;
	}
	
	public boolean isConnected() {
		throw new UnsupportedOperationException();
	}
    
    /**
     * Nulls the RPC client before destroy so that no "disconnect" message is attempted over a
     * stale session.
     */
    protected void handleStaleSession() {
        FXTraceMgr.getInstance().log("aspect_connect",
            "ABTunnelClient.handleStaleSession()");
        LOGGER.severe("");

        // Drop the RPC client so that we don't attempt to send real or ping
        // messages to the server.
        abClientRPC = null;

        destroy();
    }
    
    /**
     * start() stamps the ping before it is sent; the matching stop() happens in ping when the
     * server's copy comes back. Any failure is only printed, so a missed heartbeat never throws to
     * the caller.
     */
    protected void sendPing() {
        FXTraceMgr.getInstance().log("aspect_heartbeat",
            "ABTunnelClient: Sending HB-ping to server...");
        try {
            // Log the time of the ping
            pingData.start();
            abClientRPC.invoke("ping", pingArgType, new Object[] {pingData}, 
                          true, ONE_WAY_TIMEOUT);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Keeps the server's PingInfo, stops its timer and calls touch() before the listener sees it.
     */
    public void ping(PingInfo pingData) throws RemoteException {
        FXTraceMgr.getInstance().log("aspect_heartbeat",
            "ABTunnelClient: Got HB-ping from server.");

        // Save the ping data
        this.pingData = pingData;
        pingData.stop();
        touch();

        if (listener != null) {
            listener.ping(pingData);
        }
    }
    
    public PingInfo getPingData() throws RemoteException {
        return pingData;
    }
    
    /**
     * A second registration throws even if it repeats the same listener; removeABClientListener
     * must clear the first one. Passing null while none is set is allowed and leaves none
     * registered.
     */
    public void addABClientListener(ABClientListener listener) {
        if (this.listener != null) {
           throw new IllegalArgumentException("Only Support One Listener");
        }
        this.listener = listener;
        if (listener != null) {
        	FXTraceMgr.getInstance().log("aspect_heartbeat",
        		"ABTunnelClient: Added HB listener: " + listener.getClass().getName());
        }
        
    }

	public void connect(String username, String password) throws LoginException {

		// This local VERSION shadows the static field and is the version passed to the
		// TunnelClient together with SOURCE.
		final String SOURCE = "ab";
		final String VERSION = "1.0";
			
		if (tunnelClient != null) {
			throw new LoginException("user:" + username + " already Connected");
		}
		
		try {
			// A listener that also implements ServerConnectionListener is handed to the tunnel so
			// that it receives tunnel-level connection events.
			if (listener != null && listener instanceof ServerConnectionListener) {
				tunnelClient = new TunnelClient(urlString, username, password
						, SOURCE, VERSION, (ServerConnectionListener) listener);
			}
			else {
				tunnelClient = new TunnelClient(urlString, username, password
						, SOURCE, VERSION);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "user:" + username + " url:" + urlString, e);
			throw new LoginException("Failed Authentication.");
		}
		
        // All four endpoints (tunnel, multiplexer, RPC client, RPC server) are given the same
        // target key "AB".
        QueueMultiplexer queueMultiplexer = new QueueMultiplexer(tunnelClient);
        tunnelClient.setTargetKey( "AB" );
        queueMultiplexer.setTargetKey( "AB" );

        // Queue 10 carries callbacks to this object and queue 11 carries requests to the server;
        // each RPC endpoint uses its queue for both directions.
        Queue abClientListenerQueue = queueMultiplexer.createQueue(10);
        Queue abClientQueue = queueMultiplexer.createQueue(11);

        queueMultiplexer.start();

        // The RPC client is built only after the multiplexer has started.
        abClientRPC = new RPCClient(abClientQueue, abClientQueue);
        abClientRPC.setTargetKey( "AB" );
        abClientProxy = (ABClient) abClientRPC.newProxy(
        	new Class[] {ABClient.class});

        // The server dispatches to this object, so remote calls such as onABConnect or ping land
        // on the methods below.
        abClientListenerRPCServer = new RPCServer(this, abClientListenerQueue,
            abClientListenerQueue);
        abClientListenerRPCServer.setTargetKey( "AB" );
        abClientListenerRPCServer.start();

        Class[] argClasses = {String.class, String.class};
        String[] args = {username, password};
		
        try {
            // The reply to "connect" does not come back here; it arrives later as onABConnect.
            abClientRPC.invoke("connect", argClasses, args, true,
                ONE_WAY_TIMEOUT);
        } catch (RemoteException e) {
            LOGGER.log(Level.SEVERE, "Unable to contact server", e);
            // Skip the "disconnect" call on the unreachable link, then release everything.
            abClientRPC = null;
            destroy();
            throw new LoginException("Could not connect to the Trade Blotter.");
		}
        catch(Throwable t) {
            t.printStackTrace();
        }
        
        initTimer();
	}

	/**
	 * Clears the field only when the same instance is passed, so removing some other listener has
	 * no effect.
	 */
	public void removeABClientListener(ABClientListener listener) {
		if (listener == this.listener)
			this.listener = null;
	}
	
    public void onABDisconnect(String reason) {
        FXTraceMgr.getInstance().log("aspect_connect",
            "ABTunnelClient.onABDisconnect(): Reason=" + reason);
        if (listener != null)
            listener.onABDisconnect(reason);
    }
    
    /**
     * Each resource is nulled in a finally block, so a failing step still releases it and a
     * repeated call skips parts that are already gone. The 500 ms sleep runs after the
     * "disconnect" invocation and before the RPC server and tunnel are closed.
     */
    private void destroy() {
        cleanupTimer();

        if (abClientRPC != null) {
            try {
                abClientRPC.invoke("disconnect", null, null, true,
                    ONE_WAY_TIMEOUT);
                Thread.sleep(500);
            }
            catch(Throwable t) {
            	LOGGER.log(Level.SEVERE, t.getMessage(), t);
            }
            finally {
            	abClientRPC = null;
            }
        }

        if (abClientListenerRPCServer != null) {
        	try {
        		abClientListenerRPCServer.close();
        	}
        	finally {
        		abClientListenerRPCServer = null;
        	}
        }
        
        if (tunnelClient != null) {
        	try {
				tunnelClient.close();
			}
        	finally {
        		tunnelClient = null;
        	}
        }
    }

	public void disconnect() {
	    FXTraceMgr.getInstance().log("aspect_connect",
            "ABTunnelClient.disconnect()");
        destroy();
	}

	/**
	 * touch() runs even when error reports a failed connection.
	 */
	public void onABConnect(String error) {
	    touch();
		if (listener != null)
			listener.onABConnect(error);
	}
	
	/**
	 * A one-way request; results arrive later through onSearchArchiveBlotter. An ArchiveException
	 * is rethrown unchanged and any other Throwable becomes a generic ArchiveException, which
	 * includes the NullPointerException raised when this is called before connect.
	 */
	public void search(SearchCriteria searchCriteria) throws ArchiveException {
        try {
            abClientRPC.invoke("search", new Class[] { SearchCriteria.class },
                               new Object[] { searchCriteria}, true,
                               ONE_WAY_TIMEOUT);
        }
        catch(Throwable t) {
            LOGGER.log(Level.SEVERE, "Unexpected exception", t);
            if (t instanceof ArchiveException) {
                throw (ArchiveException)t;
            }
            throw new ArchiveException("Unexpected server error.");
        }
	}

	public void onReferenceDataChanged(ABReferenceData referenceData) {
		if (listener != null)
			listener.onReferenceDataChanged(referenceData);
		
	}

	public void onSearchArchiveBlotter(PagedSearchResult pSearchResult) {
		if (listener != null)
			listener.onSearchArchiveBlotter(pSearchResult);
		
	}

	/**
	 * A synchronous call through the proxy that waits for the server's Preference, with the same
	 * error mapping as search.
	 */
	public Preference getABUserPref() throws ArchiveException {
            try {
                return abClientProxy.getABUserPref();
            }
            catch(Throwable t) {
                LOGGER.log(Level.SEVERE, "Unexpected exception", t);
                if (t instanceof ArchiveException) {
                    throw (ArchiveException)t;
                }
                throw new ArchiveException("Unexpected server error.");
            }
	}

	/**
	 * Sent one-way like search, so the method returns without waiting for the server to store the
	 * preference.
	 */
	public void setABUserPref(Preference headerNames) throws ArchiveException {
            try {
                abClientRPC.invoke("setABUserPref", new Class[] { 
                                       Preference.class }, 
                                   new Object[] { headerNames }, true,
                                   ONE_WAY_TIMEOUT);
            }
            catch(Throwable t) {
                LOGGER.log(Level.SEVERE, "Unexpected exception", t);
                if (t instanceof ArchiveException) {
                    throw (ArchiveException)t;
                }
                throw new ArchiveException("Unexpected server error.");
            }
	}

	public FXOrder[] getTicketOrders(String[] uniqueids)
			throws ArchiveException {
            try {
                return abClientProxy.getTicketOrders(uniqueids);
            }
            catch(Throwable t) {
                LOGGER.log(Level.SEVERE, "Unexpected exception", t);
                if (t instanceof ArchiveException) {
                    throw (ArchiveException)t;
                }
                throw new ArchiveException("Unexpected server error.");
            }
	}
	
	public boolean insertApprovedTrades(String[] uniqueIds) throws ArchiveException {
		 try {
			 return abClientProxy.insertApprovedTrades(uniqueIds);
		 }
		 catch (Throwable t) {
			 LOGGER.log(Level.SEVERE, "Unexpected exception", t);
			 if (t instanceof ArchiveException) {
				 throw (ArchiveException) t;
			 }
			 throw new ArchiveException ("Unexpected server error.");
		 }
	}
}

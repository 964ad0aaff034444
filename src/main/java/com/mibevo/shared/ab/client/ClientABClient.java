/*
 * Wraps an ABTunnelClient and adds a connected flag, heartbeat monitoring and automatic
 * reconnection for one application listener. Each connect builds a fresh tunnel client and
 * registers this object as its listener, so server callbacks pass through here before reaching
 * abAppListener. onABConnect with a null error starts a HeartbeatDaemon and stops any reconnect
 * thread. onABDisconnect, or a heartbeat whose status is "FAILURE", starts an ABReconnectManager
 * that retries connect with the stored credentials once a minute, up to 30 times. Request methods
 * throw ArchiveException while no tunnel client exists.
 */
package com.mibevo.shared.ab.client;

import com.mibevo.client.qf.client.GuiHeartBeatListener;
import com.mibevo.client.qf.client.HeartBeat;
import com.mibevo.client.qf.client.HeartbeatDaemon;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.ab.ABMessages;
import com.mibevo.shared.ab.ABReferenceData;
import com.mibevo.shared.ab.ArchiveException;
import com.mibevo.shared.ab.PagedSearchResult;
import com.mibevo.shared.ab.Preference;
import com.mibevo.shared.ab.SearchCriteria;
import com.mibevo.shared.ab.order.FXOrder;
import com.mibevo.shared.quicktrade.LoginException;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientABClient implements ABClient, ABMessages,
	ABClientListener, GuiHeartBeatListener {
	private static Logger LOGGER = Logger.getLogger(ClientABClient.class.getName());
	
	private static final String VERSION = "$Id$";

	static
	{
		LOGGER.info(VERSION);
	}
	
	private ABClientListener abAppListener;
	protected ABTunnelClient serverABClient;
	
	/**
	 * The username and password are kept so that ABReconnectManager can repeat the login.
	 */
	private String userName;
	private String password;
	private String url;
	
	protected HeartbeatDaemon heartbeatDaemon = null;
	
	private ABReconnectManager reconnectManager = null;
	
	/**
	 * Set true when connect returns and on a successful onABConnect, and false on disconnect,
	 * terminate and onABDisconnect; the reconnect loop stops once it sees true.
	 */
	protected boolean connected = false;
	
	public ClientABClient(String url) throws MalformedURLException {
		this.url = url;
	}
	
	 /**
	  * The listener is registered before connecting because the tunnel hands a
	  * ServerConnectionListener to TunnelClient only when one is already set. connected becomes
	  * true only if connect did not throw.
	  */
	 public synchronized void connect(String username, String password) throws LoginException {
		userName = username;
		this.password = password;
		
		serverABClient = new ABTunnelClient(url);
		serverABClient.addABClientListener(this);
		serverABClient.connect(username, password);
		connected = true;
	}

	/**
	 * Replaces any earlier listener instead of rejecting it, unlike ABTunnelClient.
	 */
	public void addABClientListener(ABClientListener abAppListener) {
		this.abAppListener = abAppListener;
	}

	public void removeABClientListener(ABClientListener abAppListener) {
		if (this.abAppListener == abAppListener)
			this.abAppListener = null;
	}
	
	/**
	 * Leaves any reconnect thread running, so a heartbeat failure can still lead to a new
	 * connection; terminate stops that thread as well.
	 */
	public synchronized void disconnect() {
		connected = false;
		if (serverABClient != null)
			serverABClient.disconnect();
		serverABClient = null;
		
		if (heartbeatDaemon != null)
			heartbeatDaemon.interrupt();
		heartbeatDaemon = null;
		if (abAppListener != null)
			abAppListener.onABDisconnect("connection lost.");
	}
	
	public synchronized void terminate() {
		connected = false;
		
		if (serverABClient != null)
			serverABClient.disconnect();
		serverABClient = null;
		
		if (heartbeatDaemon != null)
			heartbeatDaemon.interrupt();
		heartbeatDaemon = null;
		
		if ( reconnectManager != null)
			reconnectManager.terminate();
		reconnectManager = null;

		if (abAppListener != null)
			abAppListener.onABDisconnect("connection terminated.");
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	/**
	 * With no tunnel client the call fails here without any remote request.
	 */
	public Preference getABUserPref() throws ArchiveException {
		if (serverABClient != null) {
			return serverABClient.getABUserPref();
		}
		else {
			throw new ArchiveException("Could not connect to the Trade Blotter.");
		}
	}

	public void search(SearchCriteria searchCriteria)
			throws ArchiveException {
		if (serverABClient != null) {
			serverABClient.search(searchCriteria);
		}
		else {
			throw new ArchiveException("Could not connect to the Trade Blotter.");
		}
	}

	public void setABUserPref(Preference headerNames) throws ArchiveException {
		if (serverABClient != null) {
			serverABClient.setABUserPref(headerNames);			
		}
		else {
			throw new ArchiveException("Could not connect to the Trade Blotter.");
		}
	}

	public FXOrder[] getTicketOrders(String[] uniqueids)
			throws ArchiveException {
		if (serverABClient != null)
			return serverABClient.getTicketOrders(uniqueids);			
		else {
			throw new ArchiveException("Could not connect to the Trade Blotter.");
		}
	}
	
	public boolean insertApprovedTrades(String[] uniqueids)
			throws ArchiveException {
		if (serverABClient != null) {
			return serverABClient.insertApprovedTrades(uniqueids);			
		}
		else
			throw new ArchiveException("Could not connect to the Trade Blotter.");
	}

	/**
	 * Guards on the flag, not on serverABClient.
	 */
	public PingInfo getPingData() throws RemoteException {
		if (!connected)
			throw new IllegalStateException("Could not connect to the Trade Blotter.");
		return serverABClient.getPingData();
	}

	/**
	 * The ping payload is ignored; the call only tells the daemon that the connection is alive.
	 */
	public void ping(PingInfo pingData) throws RemoteException {
		if (heartbeatDaemon != null)
			heartbeatDaemon.receivedConnectionHeartbeart();
	}

	/**
	 * The application hears the result first, and only a null error counts as success.
	 */
	public void onABConnect(String error) {
		LOGGER.info("onABConnect : " + error);
		if (abAppListener != null)
			abAppListener.onABConnect(error);
		
		if (error == null) {
			connected = true;
			if (reconnectManager != null)
				reconnectManager.terminate();
			
			reconnectManager = null;
			
			// The old daemon is interrupted before the new one is started, so only one daemon
			// watches the connection.
			if (heartbeatDaemon != null)
				heartbeatDaemon.interrupt();
			heartbeatDaemon = new HeartbeatDaemon();
			heartbeatDaemon.setHeartBeatListener(this);
			heartbeatDaemon.start();
		}
	}

	/**
	 * Not forwarded to abAppListener; the application hears of disconnects only from disconnect
	 * and terminate.
	 */
	public void onABDisconnect(String error) {
		LOGGER.info("onABDisconnect : " + error);
		connected = false;
		if (reconnectManager != null)
			reconnectManager.terminate();
				
		reconnectManager = new ABReconnectManager(this);
	}

	// Client application callbacks
	public void onReferenceDataChanged(ABReferenceData referenceData) {
		LOGGER.info("onReferenceDataChanged.");
		if (abAppListener != null)
			abAppListener.onReferenceDataChanged(referenceData);
	}

	public void onSearchArchiveBlotter(PagedSearchResult pSearchResult) {
		if (abAppListener != null)
			abAppListener.onSearchArchiveBlotter(pSearchResult);
	}	
	
	//* Heart Beat call back from Heart Beat Daemon *//

	 public void onHeartBeat(HeartBeat hb) {
		// Any status other than "FAILURE" is ignored. disconnect notifies the application with
		// "connection lost." before a new reconnect thread is started.
		if ("FAILURE".equals(hb.getStatus())) {
		   LOGGER.info("ClientABClient: Disconnecting due to heartbeat failure!");
		   disconnect();
		   if (reconnectManager != null)
			   reconnectManager.terminate();
		   reconnectManager = new ABReconnectManager(this);
		}
	}

	/**
	 * Starts itself from the constructor, so each new instance begins retrying at once; callers
	 * terminate the previous one first.
	 */
	class ABReconnectManager extends Thread {
		ABClient abClient = null;
		boolean terminated = false;
		int retryCount = 0;
		
		ABReconnectManager(ABClient abClient) {
			super("ABReconnectManager:"+System.currentTimeMillis());
			this.abClient = abClient;
			// A daemon thread, so a pending retry does not keep the JVM alive.
			this.setDaemon(true);
			this.start();
		}
		
		public void run() {
			LOGGER.info("starting reconnect manager");
			// Each pass sleeps 60 s before trying, so 30 passes take about 30 minutes. The loop
			// breaks before counting as soon as connected is true.
			while (!terminated && retryCount < 30) {
				// terminate interrupts this sleep, which ends the loop.
				try { sleep (60*1000); } catch (InterruptedException ie) { ie.printStackTrace(); break;}
				if (connected)
					break;
				else {
					try {
						LOGGER.info("reconnect " + userName);
						// abClient is the outer ClientABClient, so each retry builds a new
						// ABTunnelClient; a LoginException is logged and the next pass tries
						// again.
						abClient.connect(userName, password);
					} catch (LoginException lex) {
						LOGGER.log(Level.WARNING, "", lex);
					}
				}
				
				retryCount++;
			}
			
			LOGGER.info("exiting reconnect manager");
		}
		
		/**
		 * The flag stops the loop and the interrupt cuts short the current 60-second sleep.
		 */
		public void terminate() {
			terminated = true;
			this.interrupt();
		}
	
	}

}

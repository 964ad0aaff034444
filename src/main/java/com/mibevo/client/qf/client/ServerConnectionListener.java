package com.mibevo.client.qf.client;

/**
 * ServerConnectionListener is the Interface Listener that will listen
 * for changes to the connection to the server.
 */
public interface ServerConnectionListener {
    /** Informs the listener that the server has disconnected. */ 
    void onServerDisconnect();
	/** Informs the listener that auto reconnection will begin. */
	void onAutoReconnectStart();
    /** Informs the listener that auto-reconnect succeeded. */ 
    void onAutoReconnectSuccess();
    /** Informs the listener that auto-reconnect failed. */
    void onAutoReconnectFailed(String message);
}

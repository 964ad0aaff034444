package com.mibevo.session.server;

/**
 * Session that supports auto reconnect.
 */
public interface AutoReconnectSession {
	
	/**
	 * Destroy the session immediately on the server side.
	 */
	public void destroyImmediately();
	
	/**
	 * Returns true if the session will imminently destroy itself.
	 */
	public boolean isDestroyPending();
}

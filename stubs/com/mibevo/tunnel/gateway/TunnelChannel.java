/*
 * Stand-in part of the HTTP tunnel gateway, another program of the platform (see TunnelGateway):
 * what serves one tunnel key ("QT", "FB", "AB") for one tunnel session.
 */
package com.mibevo.tunnel.gateway;

public interface TunnelChannel {

	/**
	 * Sets up the key's RPC servers and listener proxies on the session's multiplexer queues. Called
	 * once CONNECT has signed the user in, before the multiplexer starts; a failure refuses the
	 * connect with its message.
	 */
	void open(TunnelSession session) throws Exception;

	/**
	 * Ends the channel's work: the session ended (DISCONNECT, a disconnect request over RPC, or the
	 * gateway stopping).
	 */
	void close();
}

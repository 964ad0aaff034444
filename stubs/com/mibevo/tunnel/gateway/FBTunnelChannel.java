/*
 * Stand-in part of the HTTP tunnel gateway, another program of the platform (see TunnelGateway):
 * the "FB" key, the blended indicative quote feed behind FBTunnelClient. Each tunnel session gets
 * the project's FeedBlendulator: the client's FBClient requests (queue 11) reach it, and its
 * FBClientListener callbacks go back to the client (queue 10).
 */
package com.mibevo.tunnel.gateway;

import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quicktrade.FBClientListener;
import com.mibevo.shared.quicktrade.simulator.FeedBlendulator;

import java.rmi.RemoteException;

public class FBTunnelChannel implements TunnelChannel {

	private Feed feed;
	private RPCServer server;
	private RPCClient listenerClient;

	public void open(TunnelSession session) {
		QueueMultiplexer multiplexer = session.getMultiplexer();
		Queue listenerQueue = multiplexer.createQueue(10), clientQueue = multiplexer.createQueue(11);
		listenerClient = new RPCClient(listenerQueue, listenerQueue);
		listenerClient.setAlwaysOneWay(true);
		feed = new Feed(session, (FBClientListener) listenerClient.newProxy(new Class[] { FBClientListener.class }));
		server = new RPCServer(feed, clientQueue, clientQueue);
	}

	public void close() {
		feed.disconnect();
		server.close();
		listenerClient.close();
	}

	/** The session's FeedBlendulator: connect signs the user in, a ping is answered. */
	public static class Feed extends FeedBlendulator {
		private final TunnelSession session;
		private final FBClientListener listener;

		Feed(TunnelSession session, FBClientListener listener) {
			super(listener);
			this.session = session;
			this.listener = listener;
		}

		@Override
		public void connect(String username, String password) {
			listener.onFBConnect(session.signIn(username, password));
		}

		@Override
		public void ping(PingInfo pingData) throws RemoteException {
			listener.ping(pingData);
		}
	}
}

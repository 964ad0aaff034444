/*
 * Stand-in part of the HTTP tunnel gateway, another program of the platform (see TunnelGateway):
 * the "AB" key, the archive blotter service's end of shared.ab.client.ABTunnelClient. Requests on
 * queue 11 go to an ab.server.ABService; its callbacks go to the client's ABClientListener on
 * queue 10, one way.
 */
package com.mibevo.tunnel.gateway;

import com.mibevo.ab.server.ABService;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.shared.ab.client.ABClientListener;

public class ABTunnelChannel implements TunnelChannel {

	private TunnelSession session;
	private RPCClient listenerRPC;
	private RPCServer serviceRPC;
	private ABService service;

	public void open(TunnelSession session) {
		this.session = session;
		Queue listenerQueue = session.getMultiplexer().createQueue(10);
		Queue serviceQueue = session.getMultiplexer().createQueue(11);
		listenerRPC = new RPCClient(listenerQueue, listenerQueue);
		listenerRPC.setTargetKey("AB");
		listenerRPC.setAlwaysOneWay(true);
		service = new ABService(session, (ABClientListener) listenerRPC.newProxy(new Class[] { ABClientListener.class }));
		serviceRPC = new RPCServer(service, serviceQueue, serviceQueue);
		serviceRPC.setTargetKey("AB");
	}

	/** a session the client did not end is reported to it before the session's queues close */
	public void close() {
		service.close();
		for (int i = 0; i < 20 && session.getSize() > 0; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		serviceRPC.close();
		listenerRPC.close();
	}
}

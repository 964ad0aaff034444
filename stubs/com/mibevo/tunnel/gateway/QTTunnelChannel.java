/*
 * Stand-in part of the HTTP tunnel gateway, another program of the platform (see TunnelGateway):
 * the "QT" key of one tunnel session, the server end of QTTunnelClient. QT_RFQ (queue 21 in, 20
 * back) is a ServerRFQClient, the RFQ engine of the TCCI agent; QT_OMS (31/30), QT_LOCK (41/40)
 * and the debug order lookup (50) are one session of the OMS stand-in's order book.
 */
package com.mibevo.tunnel.gateway;

import com.mibevo.client.rfq.server.ServerRFQClient;
import com.mibevo.quickoms.simulator.server.OMSSimulator;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPC;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quickoms.OMSClientListener;
import com.mibevo.shared.quickoms.OMSLockingClientListener;
import com.mibevo.shared.quicktrade.QTClientListener;
import com.mibevo.util.RoleRoller;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class QTTunnelChannel implements TunnelChannel {

	private final List<RPC> rpcs = new ArrayList<RPC>();
	private RFQ rfq;
	private OMS oms;

	public void open(TunnelSession session) throws Exception {
		QueueMultiplexer mux = session.getMultiplexer();
		rfq = new RFQ(session);
		rfq.listener = (QTClientListener) proxy(mux, 20, "QT_RFQ", QTClientListener.class);
		rfq.addQTClientListener(rfq.listener);
		serve(rfq, mux, 21, "QT_RFQ");
		oms = new OMS(session);
		oms.addListener((OMSClientListener) proxy(mux, 30, "QT_OMS", OMSClientListener.class));
		oms.addLockListener((OMSLockingClientListener) proxy(mux, 40, "QT_LOCK", OMSLockingClientListener.class));
		serve(oms, mux, 31, "QT_OMS");
		serve(oms, mux, 41, "QT_LOCK");
		serve(oms, mux, 50, null);
	}

	public void close() {
		for (RPC rpc : rpcs) {
			try {
				rpc.close();
			} catch (RemoteException e) {
				// the queue is closed already
			}
		}
		if (rfq != null)
			rfq.disconnect();
		if (oms != null)
			oms.close();
	}

	private Object proxy(QueueMultiplexer mux, int id, String key, Class type) {
		Queue q = mux.createQueue(id);
		RPCClient client = new RPCClient(q, q);
		client.setTargetKey(key);
		rpcs.add(client);
		return client.newProxy(new Class[] { type });
	}

	private void serve(Object target, QueueMultiplexer mux, int id, String key) {
		// no time limit: an RPCServer stops when a wait for the next request ends empty
		Queue q = mux.createQueue(id, Long.MAX_VALUE);
		RPCServer server = new RPCServer(target, q, q);
		server.setTargetKey(key);
		rpcs.add(server);
	}

	/** The RFQ engine of the session's user, as QT_RFQ: pings are answered, as the client's heartbeat needs. */
	public static class RFQ extends ServerRFQClient {
		private final TunnelSession session;
		QTClientListener listener;

		RFQ(TunnelSession s) throws Exception {
			super(s.getSource(), s.getVersion(), RoleRoller.roll(s.getUserName()), null, s.getAppType(), s.getAppName(), s.getAppVersion(),
					null, s.getOs());
			session = s;
		}

		public void ping(PingInfo pingData) throws RemoteException {
			super.ping(pingData);
			listener.ping(pingData);
		}

		public void disconnectRequestFromGUI_RFQ() {
			session.close();
		}
	}

	/** The session's view of the OMS book, as QT_OMS, QT_LOCK and the debug lookup. */
	public static class OMS extends OMSSimulator {
		private final TunnelSession session;

		OMS(TunnelSession s) throws Exception {
			super(s.getUserName());
			session = s;
		}

		public void disconnectRequestFromGUI_OMS() {
			session.close();
		}
	}
}

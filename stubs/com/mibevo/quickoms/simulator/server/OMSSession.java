/*
 * Stand-in for the OMS server's omsconnect session: one per logged-in OMSInterfaceConnection, on
 * the session's temporary topics with the channels the client uses (31: the client's calls and
 * their returns, 30: the callbacks to its handler and their returns). Calls go to the user's view
 * of the order book (OMSSimulator), locks through OMSClientLockingAdaptor; what the book tells the
 * view goes back to the client's handler.
 */
package com.mibevo.quickoms.simulator.server;

import com.mibevo.comm.CUserInfo;
import com.mibevo.comm.IConnectionHandle;
import com.mibevo.constants.CConnectionError;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.quickoms.simulator.shared.OMSClientLockingAdaptor;
import com.mibevo.rpc.JMSTopicQueue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.session.server.jms.JMSSession;
import com.mibevo.shared.quickoms.OMSClientListener;
import com.mibevo.shared.quickoms.OMSLockingClientListener;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.DeleteRequirementActions;
import com.mibevo.shared.quickoms.actions.ModifyRequirementActions;
import com.mibevo.shared.quickoms.actions.MoveRequirementActions;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.conn.PingableOMSConnection;
import com.mibevo.shared.quickoms.conn.PingableOMSInterfaceHandler;
import com.mibevo.shared.quickoms.order.BlotterOrder;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

public class OMSSession extends JMSSession implements PingableOMSConnection, OMSClientListener, OMSLockingClientListener {

	private static final Logger LOGGER = Logger.getLogger(OMSSession.class.getName());

	private final OMSSimulator book;
	private final OMSClientLockingAdaptor locks = new OMSClientLockingAdaptor();
	private RPCServer rpcServer;
	private RPCClient handlerRPC;
	private PingableOMSInterfaceHandler handler;

	public OMSSession(String sessionID, SessionRequest sessionRequest, String urls) throws Exception {
		super(sessionID, sessionRequest, urls);
		book = new OMSSimulator(sessionRequest.getUserName());
		locks.setClient(book);
	}

	@Override
	public synchronized void start() {
		super.start();
		try {
			QueueMultiplexer fromClient = new QueueMultiplexer(new JMSTopicQueue(topicConnection, getFromClientTopic(), JMSTopicQueue.TYPE_SUBSCRIBER));
			QueueMultiplexer toClient = new QueueMultiplexer(new JMSTopicQueue(topicConnection, toClientTopic, JMSTopicQueue.TYPE_PUBLISHER));
			handlerRPC = new RPCClient(toClient.createQueue(30), fromClient.createQueue(30));
			handlerRPC.setAlwaysOneWay(true);
			handler = (PingableOMSInterfaceHandler) handlerRPC.newProxy(new Class[] { PingableOMSInterfaceHandler.class });
			rpcServer = new RPCServer(this, fromClient.createQueue(31), toClient.createQueue(31));
			fromClient.start();
			book.addListener(this);
			locks.setClientListener(this);
		} catch (JMSException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	@Override
	public synchronized void destroy() {
		book.close();
		if (rpcServer != null) {
			rpcServer.close();
			handlerRPC.close();
			rpcServer = null;
		}
		super.destroy();
	}

	/** The client's login on its session: answered once its handler has heard OnConnect. */
	public IConnectionHandle Connect(CUserInfo userInfo) {
		touch();
		IConnectionHandle handle = new IConnectionHandle();
		try {
			handlerRPC.invoke("OnConnect", new Class[] { IConnectionHandle.class, CConnectionError.class },
					new Object[] { handle, CConnectionError.NO_ERROR }, false, RPCClient.DEFAULT_TIMEOUT);
		} catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "OnConnect to " + getUsername() + " failed", e);
			return null;
		}
		return handle;
	}

	public void Disconnect() {
		handler.OnDisconnect(new IConnectionHandle(), CConnectionError.NO_ERROR);
		destroy();
	}

	@Override
	public void ping(PingInfo pingData) throws RemoteException {
		super.ping(pingData);
		handler.ping(pingData);
	}

	@Override
	public String getLatencyStats() {
		return getLatency().toString();
	}

	@Override
	public void destroyByJMX() {
		destroy();
	}

	// The client's calls, on this user's view of the book

	@Override public void setOMSPrefs(ServerOmsPreferences prefs) { book.setOMSPrefs(prefs); }
	@Override public void getOMSOrders(Object actionId) { book.getOMSOrders(actionId); }
	@Override public void getOMSOrders(Object actionId, String[] orders) { book.getOMSOrders(actionId, orders); }
	@Override public BlotterOrder getOMSOrder(String orderId) { return book.getOMSOrder(orderId); }
	@Override public void deleteAllOrders(Object actionId) { book.deleteAllOrders(actionId); }
	@Override public void changeOrderStates(Object actionId, ChangeOrderStatusActions actions) { book.changeOrderStates(actionId, actions); }
	@Override public void addRequirements(Object actionId, AddRequirementActions actions) { book.addRequirements(actionId, actions); }
	@Override public void deleteRequirements(Object actionId, DeleteRequirementActions actions) { book.deleteRequirements(actionId, actions); }
	@Override public void modifyRequirements(Object actionId, ModifyRequirementActions actions) { book.modifyRequirements(actionId, actions); }
	@Override public void moveRequirements(Object actionId, MoveRequirementActions actions) { book.moveRequirements(actionId, actions); }
	@Override public void deleteOrders(Object actionId, DeleteOrderActions actions) { book.deleteOrders(actionId, actions); }
	@Override public void updateOrderLocks(Object actionId, ChangeOrderLockActions actions) { locks.updateOrderLocks(actionId, actions); }

	// What the book tells this view, to the client's handler

	@Override public void onOMSPrefUpdate(ServerOmsPreferences prefs) { handler.onOMSPrefUpdate(prefs); }
	@Override public void onOMSActionPerformed(OMSActionResultList results) { handler.onOMSActionPerformed(results); }
	@Override public void onOMSActionUpdate(OMSActionList updates) { handler.onOMSActionUpdate(updates); }
	@Override public void onOMSLockActionPerformed(OMSActionResultList results) { handler.onOMSLockActionPerformed(results); }
	@Override public void onOMSLockActionUpdate(OMSActionList updates) { handler.onOMSLockActionUpdate(updates); }
}

/*
 * Starts the in-memory test database, an embedded JMS broker and an OMSServer, then drives the
 * server through OMSInterfaceConnection clients whose handler is the listener of one Events
 * recorder. The request methods addRequirements, changeOrderStates, updateOrderLocks, deleteOrders
 * and getOMSOrders are followed by an await on the named handler callback, whose element 1 is read
 * as the OMSActionResultList. startServer must run in its written order, because oms.properties is
 * rewritten with the broker's host before initialize reads it. Every test logs in as the same user
 * and ends by disconnecting and awaiting OnDisconnect.
 */
package com.mibevo.shared.quickoms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.quickoms.simulator.server.OMSServer;
import com.mibevo.shared.quickoms.actions.AddRequirementAction;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderAction;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.conn.OMSInterfaceConnection;
import com.mibevo.shared.quickoms.conn.OMSInterfaceHandler;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.order.BlotterRequirementImpl;
import com.mibevo.shared.quickoms.order.BuySell;
import com.mibevo.shared.quickoms.order.DealStatus;
import com.mibevo.shared.quickoms.order.LockState;
import com.mibevo.shared.quickoms.result.Result;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.util.Events;
import com.mibevo.util.db.TestDatabase;
import com.mibevo.util.jms.TestBroker;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An omsconnect client (OMSInterfaceConnection) trades orders on the OMS server stand-in, started
 * as its container starts it on an embedded broker: two requirements booked as orders, one order
 * submitted and locked, the other deleted, a wrong password refused. A requirement the import check
 * fails and a state change the order state machine refuses are answered with their errors.
 */
class OMSConnectTest {

	/**
	 * Static, so the single broker and server started in startServer are shared by all tests in
	 * the class.
	 */
	private static BrokerService broker;
	private static String jmshost;
	private static OMSServer server;
	/**
	 * An instance field, so with JUnit's default per-method lifecycle each test gets a fresh
	 * recorder and cannot await a callback left over from another test.
	 */
	private final Events events = new Events(OMSInterfaceHandler.class);

	@BeforeAll
	static void startServer() throws Exception {
		TestDatabase.setUp();
		broker = TestBroker.start("omsConnectTest");
		jmshost = TestBroker.jmshost(broker);

		// codeBase is a URI string such as a file: URL, and the server reads its property files
		// from that directory, so both files are placed there first.
		String codeBase = System.getProperty("codeBase");
		Path dir = Paths.get(URI.create(codeBase));
		Files.copy(Paths.get("conf/authentication.properties"), dir.resolve("authentication.properties"));
		// Only the broker address changes: each "localhost:61616" in the conf copy becomes the
		// embedded broker's host, and all other settings stay as they are.
		Files.writeString(dir.resolve("oms.properties"),
				Files.readString(Paths.get("conf/oms.properties")).replace("localhost:61616", jmshost), StandardCharsets.ISO_8859_1);
		server = new OMSServer();
		server.setCodeBase(codeBase);
		server.setPropsFiles("oms.properties");
		server.initialize();
	}

	@AfterAll
	static void stopServer() throws Exception {
		// Each resource is checked for null so that a failure partway through startServer leads to
		// no NullPointerException here that would hide the first error.
		if (server != null)
			server.destroy();
		if (broker != null)
			broker.stop();
	}

	@Test
	void tradeOrders() throws Exception {
		OMSInterfaceConnection connection = login();
		// Both requirements go in one batch, and a single onOMSActionPerformed callback carries a
		// result for each.
		OMSActionResultList added = add(connection, requirement("t-1", "EUR.USD", BuySell.BUY, "1000000"),
				requirement("t-2", "USD.JPY", BuySell.SELL, "500000"));
		assertTrue(added.isSuccess());
		// Maps requirement id to order id, so that ids[0] is the EUR.USD order and ids[1] the
		// USD.JPY order whatever the order of the results.
		Map<Object, String> orderOf = new HashMap<Object, String>();
		for (Object r : added.getAllResults())
			orderOf.put(((Result) r).getReqID(), ((Result) r).getOrderID());
		String[] ids = { orderOf.get("t-1"), orderOf.get("t-2") };

		connection.getOMSOrders("orders", ids);
		// One result comes back per requested order id, which gives 2 here.
		assertEquals(2, ((OMSActionResultList) events.await("onOMSActionPerformed")[1]).getAllResults().size());
		// A new order is READY, as stateMachineRefusesChange shows, and READY to SUBMITTED is a
		// move the state machine allows.
		assertTrue(changeState(connection, ids[0], DealStatus.SUBMITTED).isSuccess());
		ChangeOrderLockActions lock = new ChangeOrderLockActions();
		lock.addAction(new ChangeOrderLockAction(ids[0], LockState.LOCKED));
		connection.updateOrderLocks("lock", lock);
		// Lock changes answer on their own callback, onOMSLockActionPerformed, not on
		// onOMSActionPerformed.
		assertTrue(((OMSActionResultList) events.await("onOMSLockActionPerformed")[1]).isSuccess());
		DeleteOrderActions delete = new DeleteOrderActions();
		delete.addAction(new DeleteOrderAction(ids[1]));
		connection.deleteOrders("delete", delete);
		assertTrue(((OMSActionResultList) events.await("onOMSActionPerformed")[1]).isSuccess());

		// getOMSOrder returns the order directly, with no callback, so the effects of the three
		// earlier batches can be read back at once.
		BlotterOrder order = connection.getOMSOrder(ids[0]);
		assertEquals(DealStatus.SUBMITTED, order.getStatus());
		// The lock is recorded against the user who logged in.
		assertEquals("trader1@acme", order.getLockedBy());
		assertEquals("1000000", order.getRequirement("t-1").getAmount());
		// A deleted order is no longer found and comes back as null.
		assertNull(connection.getOMSOrder(ids[1]));

		connection.Disconnect();
		events.await("OnDisconnect");
		assertFalse(connection.isConnected());
		// Once the connection is closed, a request is refused with OMSException before anything is
		// sent.
		assertThrows(OMSException.class, () -> connection.changeOrderStates("late", new ChangeOrderStatusActions()));
		OMSInterfaceConnection wrong = new OMSInterfaceConnection(jmshost);
		wrong.SetHandler((OMSInterfaceHandler) events.listener);
		// A bad password makes connect throw, with "Bad Login" in the message.
		LoginException e = assertThrows(LoginException.class, () -> wrong.connect("trader1@acme", "wrong"));
		assertTrue(e.getMessage().contains("Bad Login"), e.getMessage());
	}

	@Test
	void importCheckRefusesRequirement() throws Exception {
		OMSInterfaceConnection connection = login();
		// "EURUSD" has no dot, so it fails the currency-pair length check, and the requirement
		// gets an error and no order id.
		Result result = (Result) add(connection, requirement("i-1", "EURUSD", BuySell.BUY, "1000")).getAllResults().iterator().next();
		assertFalse(result.isSuccess());
		assertNull(result.getOrderID());
		assertEquals(new OMSError(OMSResultConstants.M_CODE_CCY_PAIR_ERROR, OMSResultConstants.m_CODE_INVALID_CCYPAIR_LENGTH),
				result.getErrors().get(0));
		connection.Disconnect();
		events.await("OnDisconnect"); // the next login of the same user needs this one's connection closed
	}

	@Test
	void stateMachineRefusesChange() throws Exception {
		OMSInterfaceConnection connection = login();
		String id = ((Result) add(connection, requirement("s-1", "EUR.USD", BuySell.SELL, "2000")).getAllResults().iterator().next()).getOrderID();
		// READY to FILLED skips the states in between, so the change is refused and the order
		// keeps its status.
		Result result = changeState(connection, id, DealStatus.FILLED);
		assertFalse(result.isSuccess());
		assertEquals(new OMSError(OMSResultConstants.M_CODE_INVALID_STATE_TRANSITION), result.getErrors().get(0));
		assertEquals(DealStatus.READY, connection.getOMSOrder(id).getStatus());
		connection.Disconnect();
		events.await("OnDisconnect"); // the next login of the same user needs this one's connection closed
	}

	private OMSInterfaceConnection login() throws Exception {
		OMSInterfaceConnection connection = new OMSInterfaceConnection(jmshost);
		connection.SetHandler((OMSInterfaceHandler) events.listener);
		connection.connect("trader1@acme", "Secret#1");
		// connect is expected to finish the login before it returns, so isConnected is already
		// true here.
		assertTrue(connection.isConnected());
		return connection;
	}

	private static BlotterRequirementImpl requirement(String id, String ccyPair, BuySell buySell, String amount) {
		BlotterRequirementImpl requirement = new BlotterRequirementImpl(id);
		requirement.setCcyPair(ccyPair);
		requirement.setBuySell(buySell);
		requirement.setAmount(amount);
		// The dealt currency is the first three characters of the pair: "EUR.USD" gives "EUR" and
		// "USD.JPY" gives "USD".
		requirement.setDealtCcy(ccyPair.substring(0, 3));
		requirement.setExternalAccount("ACME-MAIN");
		return requirement;
	}

	private OMSActionResultList add(OMSInterfaceConnection connection, BlotterRequirementImpl... requirements) throws Exception {
		AddRequirementActions actions = new AddRequirementActions();
		for (BlotterRequirementImpl requirement : requirements)
			actions.addAction(new AddRequirementAction(requirement));
		// One AddRequirementAction per requirement is sent in one request, so the caller receives
		// one result list for the whole batch.
		connection.addRequirements("add", actions);
		return (OMSActionResultList) events.await("onOMSActionPerformed")[1];
	}

	private Result changeState(OMSInterfaceConnection connection, String orderId, DealStatus status) throws Exception {
		ChangeOrderStatusActions actions = new ChangeOrderStatusActions();
		actions.addAction(new ChangeOrderStatusAction(orderId, status));
		connection.changeOrderStates("state", actions);
		// Only the first result is returned, which suits the single action that this helper sends.
		return (Result) ((OMSActionResultList) events.await("onOMSActionPerformed")[1]).getAllResults().iterator().next();
	}
}

/*
 * Tests the trading GUI client end to end against one gateway shared by both tests: startGateway
 * gives the URL every client is built with, and stopGateway ends it once. The main test threads
 * one Events recorder through three listener interfaces, so each await blocks until the named
 * callback fires and returns its arguments, and element 1 is what the assertions read. The steps
 * depend on earlier results: the deal accepts the second price, and both the lock and the debug
 * lookup use the order ID that the add returned.
 */
package com.mibevo.gui.trading.service.qt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.shared.quickoms.OMSClientListener;
import com.mibevo.shared.quickoms.OMSLockingClientListener;
import com.mibevo.shared.quickoms.actions.AddRequirementAction;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.order.BlotterRequirementImpl;
import com.mibevo.shared.quickoms.order.BuySell;
import com.mibevo.shared.quickoms.order.LockState;
import com.mibevo.shared.quickoms.result.Result;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.QTClientListener;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.tcci.shared.TCCIClientExample;
import com.mibevo.tunnel.gateway.TestGateway;
import com.mibevo.util.Events;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The trading GUI's client signs in through the tunnel gateway (started as its container starts
 * it, on a free port, with a copy of conf/ pointed at an embedded broker), deals on one of two
 * prices, adds a requirement and locks its order, and looks the order up through the debug
 * client. A wrong password is refused.
 */
class QTTunnelGatewayTest {

	private static String url;

	@BeforeAll
	static void startGateway() throws Exception {
		url = TestGateway.start();
	}

	@AfterAll
	static void stopGateway() throws Exception {
		TestGateway.stop();
	}

	@Test
	void signInTradeAndWorkOrders() throws Exception {
		// The one listener object must implement all three interfaces for the casts below to
		// succeed, so every callback lands in the same recorder and is awaited in order.
		Events events = new Events(QTClientListener.class, OMSClientListener.class, OMSLockingClientListener.class);
		ClientQTClient client = new ClientQTClient(url, null, "quicktrade", "1.0");
		client.addQTClientListener((QTClientListener) events.listener);
		client.addListener((OMSClientListener) events.listener);
		client.addLockListener((OMSLockingClientListener) events.listener);
		client.connect("trader1@acme", "Secret#1");
		// Waiting for the ping event keeps the reference data check and the deal from running
		// before the client has heard from the gateway.
		events.await("ping");
		assertNotNull(client.getReferenceData());

		// Two providers are named, so two onNewRFQPrice events follow; the first is awaited and
		// dropped, and the second is the price accepted.
		client.submitRFQDeal(TCCIClientExample.request("gui-1"), new String[] { "ALPHABANK", "BETABANK" }, Boolean.FALSE);
		events.await("onNewRFQPrice");
		RFQOrder second = (RFQOrder) events.await("onNewRFQPrice")[1];
		client.acceptRFQDeal(second);
		// The logged deal must carry the same ID as the accepted price.
		assertEquals(second.getMibevoID(), events.await("onRFQDealLogged")[1]);

		BlotterRequirementImpl requirement = new BlotterRequirementImpl("REQ-1");
		requirement.setCcyPair("EUR.USD");
		requirement.setExternalAccount("ACME-MAIN");
		requirement.setBuySell(BuySell.BUY);
		requirement.setDealtCcy("EUR");
		requirement.setAmount("2500000");
		AddRequirementActions add = new AddRequirementActions();
		add.addAction(new AddRequirementAction(requirement));
		client.addRequirements("add", add);
		// One action was sent, so only the first result is read; its order ID feeds the lock and
		// the lookup below.
		Result added = (Result) ((OMSActionResultList) events.await("onOMSActionPerformed")[1]).getAllResults().iterator().next();
		assertTrue(added.isSuccess());
		ChangeOrderLockActions lock = new ChangeOrderLockActions();
		lock.addAction(new ChangeOrderLockAction(added.getOrderID(), LockState.LOCKED));
		client.updateOrderLocks("lock", lock);
		assertTrue(((OMSActionResultList) events.await("onOMSLockActionPerformed")[1]).isSuccess());

		// A second client signs in as the same user, so the LOCKED state is read back through a
		// separate session rather than taken from the first client.
		ClientQTClientDebug debug = new ClientQTClientDebug(url, null, "quicktrade", "1.0");
		debug.addQTClientListener((QTClientListener) events.listener);
		debug.connect("trader1@acme", "Secret#1");
		assertEquals(LockState.LOCKED, debug.getOrder(added.getOrderID()).getLockState());
		debug.disconnect();
		client.disconnect();
	}

	@Test
	void wrongPasswordIsRefused() {
		// The refusal is thrown by connect itself, and the message is passed as the failure text
		// so that a mismatch shows what came back.
		LoginException e = assertThrows(LoginException.class,
				() -> new ClientQTClient(url, null, "quicktrade", "1.0").connect("trader1@acme", "wrong"));
		assertTrue(e.getMessage().contains("refused"), e.getMessage());
	}
}

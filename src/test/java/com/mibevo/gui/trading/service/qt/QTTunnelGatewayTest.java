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
import com.mibevo.tunnel.gateway.TunnelGateway;
import com.mibevo.util.db.TestDatabase;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.broker.BrokerService;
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

	private static BrokerService broker;
	private static TunnelGateway gateway;
	private static String url;

	@BeforeAll
	static void startGateway() throws Exception {
		TestDatabase.setUp();
		broker = new BrokerService();
		broker.setBrokerName("qtTunnelGatewayTest");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		String jmshost = "localhost:" + broker.addConnector("tcp://localhost:0").getPublishableConnectURI().getPort();
		broker.start();

		String codeBase = System.getProperty("codeBase");
		Path dir = Paths.get(URI.create(codeBase));
		Files.copy(Paths.get("conf/authentication.properties"), dir.resolve("authentication.properties"));
		Files.copy(Paths.get("conf/holidays.txt"), dir.resolve("holidays.txt"));
		Files.writeString(dir.resolve("tunnel-gateway.properties"),
				Files.readString(Paths.get("conf/tunnel-gateway.properties")).replace("tunnel_port=8090", "tunnel_port=0"), StandardCharsets.ISO_8859_1);
		Files.writeString(dir.resolve("event-logging.properties"),
				Files.readString(Paths.get("conf/event-logging.properties")).replace("localhost:61616", jmshost), StandardCharsets.ISO_8859_1);

		gateway = new TunnelGateway();
		gateway.setCodeBase(codeBase);
		gateway.setPropsFiles("tunnel-gateway.properties,event-logging.properties");
		gateway.initialize();
		url = "http://localhost:" + gateway.getPort() + "/";
	}

	@AfterAll
	static void stopGateway() throws Exception {
		if (gateway != null)
			gateway.destroy();
		if (broker != null)
			broker.stop();
	}

	@Test
	void signInTradeAndWorkOrders() throws Exception {
		Events events = new Events();
		ClientQTClient client = new ClientQTClient(url, null, "quicktrade", "1.0");
		client.addQTClientListener((QTClientListener) events.listener);
		client.addListener((OMSClientListener) events.listener);
		client.addLockListener((OMSLockingClientListener) events.listener);
		client.connect("trader1@acme", "Secret#1");
		events.await("ping");
		assertNotNull(client.getReferenceData());

		client.submitRFQDeal(QTClientExample.request("gui-1"), new String[] { "ALPHABANK", "BETABANK" }, Boolean.FALSE);
		events.await("onNewRFQPrice");
		RFQOrder second = (RFQOrder) events.await("onNewRFQPrice")[1];
		client.acceptRFQDeal(second);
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
		Result added = (Result) ((OMSActionResultList) events.await("onOMSActionPerformed")[1]).getAllResults().iterator().next();
		assertTrue(added.isSuccess());
		ChangeOrderLockActions lock = new ChangeOrderLockActions();
		lock.addAction(new ChangeOrderLockAction(added.getOrderID(), LockState.LOCKED));
		client.updateOrderLocks("lock", lock);
		assertTrue(((OMSActionResultList) events.await("onOMSLockActionPerformed")[1]).isSuccess());

		ClientQTClientDebug debug = new ClientQTClientDebug(url, null, "quicktrade", "1.0");
		debug.addQTClientListener((QTClientListener) events.listener);
		debug.connect("trader1@acme", "Secret#1");
		assertEquals(LockState.LOCKED, debug.getOrder(added.getOrderID()).getLockState());
		debug.disconnect();
		client.disconnect();
	}

	@Test
	void wrongPasswordIsRefused() {
		LoginException e = assertThrows(LoginException.class,
				() -> new ClientQTClient(url, null, "quicktrade", "1.0").connect("trader1@acme", "wrong"));
		assertTrue(e.getMessage().contains("refused"), e.getMessage());
	}

	/** The client's callbacks, each as the method name followed by its arguments. */
	static class Events {
		final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
		final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { QTClientListener.class, OMSClientListener.class, OMSLockingClientListener.class }, (proxy, method, args) -> {
					Object[] event = new Object[(args == null ? 0 : args.length) + 1];
					event[0] = method.getName();
					if (args != null)
						System.arraycopy(args, 0, event, 1, args.length);
					queue.add(event);
					return null;
				});

		/** The next callback of that name, skipping others. */
		Object[] await(String name) throws InterruptedException {
			long end = System.currentTimeMillis() + 30000;
			for (Object[] event; (event = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
				if (name.equals(event[0]))
					return event;
			}
			throw new AssertionError("no " + name + " within 30 s");
		}
	}
}

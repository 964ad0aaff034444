/*
 * Starts the RFQ TCCI agent the way its container would, from copies of the conf files written
 * into the test database's codeBase directory and rewritten to use an embedded broker and a free
 * console port. A TCCIInterfaceConnection then logs in over that broker, and its handler callbacks
 * are recorded by an Events proxy so the test can wait for each one in order. The database and the
 * broker must be up before the agent is initialized, and teardown destroys the agent before it
 * stops the broker. One test makes a two-provider deal and then a request that ends with nothing
 * done; the other checks that a bad password is refused.
 */
package com.mibevo.tcci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.constants.CConnectionError;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.ValueDate;
import com.mibevo.tcci.shared.TCCIClientExample;
import com.mibevo.tcci.shared.TCCIInterfaceConnection;
import com.mibevo.tcci.shared.TCCIInterfaceHandler;
import com.mibevo.util.Events;
import com.mibevo.util.db.TestDatabase;
import com.mibevo.util.jms.TestBroker;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A TCCI client logs in to the RFQ TCCI agent, started as its container starts it (settings from a
 * copy of conf/ pointed at an embedded broker), and trades: two prices, a deal on one, nothing
 * done on a second request. A wrong password is refused with its reason.
 */
class TCCILoginTradeTest {

	private static BrokerService broker;
	private static String jmshost;
	private static RFQTcciAgent agent;

	@BeforeAll
	static void startAgent() throws Exception {
		// Runs first: codeBase is only read after it, and URI.create would throw
		// NullPointerException if the property were not set.
		TestDatabase.setUp();
		broker = TestBroker.start("tcciLoginTradeTest");
		jmshost = TestBroker.jmshost(broker);

		// the run configuration, on the embedded broker and a free console port, next to the
		// test database's datasources.properties
		String codeBase = System.getProperty("codeBase");
		Path dir = Paths.get(URI.create(codeBase));
		int agentPort;
		// Port 0 makes the operating system pick a free port; the socket is closed when the try
		// block ends, so the agent can bind the port itself.
		try (ServerSocket s = new ServerSocket(0)) {
			agentPort = s.getLocalPort();
		}
		Files.copy(Paths.get("conf/authentication.properties"), dir.resolve("authentication.properties"));
		Files.copy(Paths.get("conf/holidays.txt"), dir.resolve("holidays.txt"));
		// String.replace only acts where the exact text appears, so if the shipped file changed
		// these literals, the agent would keep the shipped host and port. ISO-8859-1 is the
		// encoding Properties.load uses for byte streams.
		Files.writeString(dir.resolve("tcci-agent.properties"), Files.readString(Paths.get("conf/tcci-agent.properties"))
				.replace("localhost:61616", jmshost).replace("AGENT_PORT=8095", "AGENT_PORT=" + agentPort), StandardCharsets.ISO_8859_1);
		Files.writeString(dir.resolve("event-logging.properties"),
				Files.readString(Paths.get("conf/event-logging.properties")).replace("localhost:61616", jmshost), StandardCharsets.ISO_8859_1);

		agent = new RFQTcciAgent();
		// Code base and file names must be set before initialize(), which reads the
		// comma-separated files from that directory.
		agent.setCodeBase(codeBase);
		agent.setPropsFiles("tcci-agent.properties,event-logging.properties");
		agent.initialize();
	}

	@AfterAll
	static void stopAgent() throws Exception {
		// The null checks let teardown run even when setup failed before the agent or the broker
		// existed.
		if (agent != null)
			agent.destroy();
		if (broker != null)
			broker.stop();
	}

	@Test
	void loginAndTrade() throws Exception {
		Events events = new Events(TCCIInterfaceHandler.class);
		TCCIInterfaceConnection connection = new TCCIInterfaceConnection(jmshost);
		connection.SetHandler((TCCIInterfaceHandler) events.listener);
		connection.connect("trader1@acme", "Secret#1");
		assertTrue(connection.isConnected());
		// Index 2 of the recorded OnConnect call holds the connection error code.
		assertEquals(CConnectionError.NO_ERROR, events.await("OnConnect")[2]);

		assertNotNull(connection.getReferenceData());
		ValueDate[] valueDates = connection.getValueDate(new String[] { "EUR" }, new String[] { "USD" }, new String[] { "1M" });
		// The 1M forward date must come after the spot date of the same pair.
		assertTrue(valueDates[0].getForwardDate().after(valueDates[0].getSpotDate()));

		connection.submitRFQDeal(TCCIClientExample.request("gui-1"), new String[] { "ALPHABANK", "BETABANK" }, Boolean.FALSE);
		RFQOrder first = (RFQOrder) events.await("onNewRFQPrice")[1];
		RFQOrder second = (RFQOrder) events.await("onNewRFQPrice")[1];
		Set<String> providers = new HashSet<String>();
		providers.add(first.getProvider());
		providers.add(second.getProvider());
		assertEquals(Set.of("ALPHABANK", "BETABANK"), providers);
		// Both prices answer one request, so they share its id.
		assertEquals(first.getMibevoID(), second.getMibevoID());

		// The second price to arrive is accepted, whichever provider sent it.
		connection.acceptRFQDeal(second);
		assertEquals(second.getMibevoID(), events.await("onRFQDealLogged")[1]);

		connection.submitRFQDeal(TCCIClientExample.request("gui-2"), new String[] { "ALPHABANK" }, Boolean.FALSE);
		// Index 1 is the client's own request id and index 2 is the id the server gave it, which
		// nothingDone needs.
		Object[] ok = events.await("onSubmitRFQOk");
		assertEquals("gui-2", ok[1]);
		String mibevoId = (String) ok[2];
		// The price is awaited first so the nothing-done has a live price to withdraw.
		events.await("onNewRFQPrice");
		connection.nothingDone(mibevoId);
		assertEquals(mibevoId, events.await("onWithdrawRFQPrice")[1]);

		connection.disconnect();
		// isConnected is checked only after the disconnect callback has arrived.
		events.await("OnDisconnect");
		assertFalse(connection.isConnected());
	}

	@Test
	void wrongPasswordIsRefused() throws Exception {
		Events events = new Events(TCCIInterfaceHandler.class);
		TCCIInterfaceConnection connection = new TCCIInterfaceConnection(jmshost);
		connection.SetHandler((TCCIInterfaceHandler) events.listener);
		long start = System.currentTimeMillis();
		LoginException e = assertThrows(LoginException.class, () -> connection.connect("trader1@acme", "wrong"));
		// The message is also passed as the failure text, so a different refusal shows its reason.
		assertTrue(e.getMessage().contains("Bad Login"), e.getMessage());
		// answered by the session manager, not ended by the client's timeout
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertEquals(CConnectionError.BAD_LOGIN, events.await("OnConnect")[2]);
		assertFalse(connection.isConnected());
	}
}

/*
 * Drives one shared session through a full trade and a cancelled request, checking handler
 * callbacks, stored RFQ_DEAL rows and queued trading events. setUp needs TestDatabase.setUp to run
 * first, because that sets codeBase, which the config copies go into. It then builds the session
 * through the factory, replaces its handler with a proxy that queues every callback as {method
 * name, args}, and connects. Each test calls submit, which uses next to wait for the
 * acknowledgement and two prices before the test acts on them. Both tests share the static queue,
 * and next takes out and drops any call it skips, so a callback left over from one test is lost to
 * the next wait.
 */
package com.mibevo.tcci.rfq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mibevo.comm.CUserInfo;
import com.mibevo.constants.CConnectionError;
import com.mibevo.event.OrionEvent;
import com.mibevo.http2.rfq.QTSessionRequest;
import com.mibevo.shared.quicktrade.RFQException;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQQuote;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.tcci.JMSTCCISession;
import com.mibevo.tcci.shared.TCCIPingableHandler;
import com.mibevo.util.db.TestDatabase;
import com.mibevo.util.jms.TestBroker;

/**
 * A TCCI session as RFQTCCISessionManager's factory creates it, trading with two stand-in
 * providers: request, both prices, accept one, deal logged; nothing done on a second request.
 * The session is not started on JMS: its API is called directly (as its RPC server would) and the
 * remote handler it would bind on start is a recording handler.
 */
class TCCISessionTradeTest {

	/**
	 * Used both in the session request and in Connect; TradeValidatorLocalTest reads the same user
	 * from the seeded reference data.
	 */
	private static final String USER = "trader1@acme";
	private static final String PASSWORD = "Secret#1";
	/**
	 * Each provider is asked once, so submit expects exactly two prices with different providers.
	 */
	private static final String[] PROVIDERS = { "ALPHABANK", "BETABANK" };

	private static BrokerService broker;
	private static TCCISession session;
	/**
	 * The proxy adds to this from whatever thread the session calls back on. Each entry is {method
	 * name, args array}, so arguments sit at index 1 and need a second cast to Object[].
	 */
	private static final LinkedBlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.setUp();
		// codeBase is a file URI that TestDatabase.setUp has just set to a temporary directory;
		// Paths.get(URI) turns it back into a path.
		Path codeBase = Paths.get(new URI(System.getProperty("codeBase")));
		// TestDatabase.setUp creates the directory only once per run, so another test class may
		// already have copied these files there. Without REPLACE_EXISTING, Files.copy would throw
		// FileAlreadyExistsException.
		Files.copy(Paths.get("conf/authentication.properties"), codeBase.resolve("authentication.properties"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(Paths.get("conf/holidays.txt"), codeBase.resolve("holidays.txt"), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("authentication_config", "authentication.properties");
		System.setProperty("dateServiceFile", "holidays.txt");

		// the trading event log of the entitlements (EventLoggingUtils) goes to an embedded broker
		broker = TestBroker.start("tcciSessionTradeTest");
		Properties eventLogging = new Properties();
		try (java.io.Reader reader = Files.newBufferedReader(Paths.get("conf/event-logging.properties"))) {
			eventLogging.load(reader);
		}
		// The broker listens on a free port, so both the queue and topic hosts are rewritten to
		// its actual localhost:port.
		String hostPort = TestBroker.jmshost(broker);
		eventLogging.setProperty("el_queue_jmshost", hostPort);
		eventLogging.setProperty("el_topic_jmshost", hostPort);
		// Every key becomes a system property; the test later reads el_queue back the same way to
		// find the event queue.
		for (String key : eventLogging.stringPropertyNames())
			System.setProperty(key, eventLogging.getProperty(key));

		// without JMS (url null), as the SEF gateway builds it: loads the roles and reference data
		new RFQTCCISessionManager(null);

		QTSessionRequest request = new QTSessionRequest();
		request.setUserName(USER);
		request.setPassword(PASSWORD);
		request.setSSO(false);
		request.setSource("qttcci");
		request.setVersion("1.0");
		request.setAppType(RFQTCCISessionManager.appType);
		request.setAppName(RFQTCCISessionManager.appName);
		request.setAppVersion("TCCI:2.0");
		request.setApiVersion("2.0");
		request.setJavaVersion("17");
		request.setOs("Linux");
		// The returned session is cast to TCCISession; the handler field written below lives on
		// JMSTCCISession, so the instance must be one.
		session = (TCCISession) new RFQTCCISessionManager.JMSTCCISessionFactory("vm://tcci-test").create("S-TRADE-1", request);
		assertNotNull(session, "session created");

		// Every handler method is recorded and answered with null. That suits void or object
		// returns; a handler method returning a primitive would make the proxy throw
		// NullPointerException.
		TCCIPingableHandler handler = (TCCIPingableHandler) Proxy.newProxyInstance(TCCIPingableHandler.class.getClassLoader(),
				new Class[] { TCCIPingableHandler.class }, (proxy, method, args) -> {
					calls.add(new Object[] { method.getName(), args });
					return null;
				});
		// The field must be looked up on its declaring class JMSTCCISession; setAccessible lets
		// the private field be written.
		Field field = JMSTCCISession.class.getDeclaredField("handler");
		field.setAccessible(true);
		field.set(session, handler);

		// Connect must come after the swap so that OnConnect reaches the recorder; its second
		// argument carries the connection error code.
		assertNotNull(session.Connect(new CUserInfo(USER, PASSWORD)));
		Object[] connected = next("OnConnect");
		assertEquals(CConnectionError.NO_ERROR, ((Object[]) connected[1])[1]);
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Either field stays null when setUp failed before creating it.
		if (session != null)
			session.disconnect();
		if (broker != null)
			broker.stop();
	}

	@Test
	void twoPricesAcceptOneDealLogged() throws Exception {
		// Both prices carry the server's id for the request, so either price gives it.
		List<RFQOrder> prices = submit("GUI-1");
		String mibevoId = prices.get(0).getMibevoID();
		assertNotEquals("GUI-1", mibevoId, "the server gives the request its own id");

		// Prices arrive in any order, so ALPHABANK's price is picked by provider name.
		RFQOrder alpha = prices.get(0).getProvider().equals("ALPHABANK") ? prices.get(0) : prices.get(1);
		session.acceptRFQDeal(alpha);
		// onRFQDealLogged carries the server id as its first argument.
		assertEquals(mibevoId, ((Object[]) next("onRFQDealLogged")[1])[0]);

		try (Connection c = TestDatabase.connect();
				PreparedStatement ps = c.prepareStatement("SELECT DEAL_STATUS, PROVIDER_ID, DEAL_ID, DEAL_DATE FROM RFQ_DEAL WHERE MIBEVO_ID = ?")) {
			ps.setString(1, mibevoId);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next(), "deal stored");
			assertEquals(0, rs.getInt(1), "completed");
			assertEquals("ALPHABANK", rs.getString(2));
			// The deal id is the provider, a dash, then the server id; for example ALPHABANK and
			// server id X give ALPHABANK-X.
			assertEquals("ALPHABANK-" + mibevoId, rs.getString(3));
			assertNotNull(rs.getString(4), "deal date");
		}
		// The same accepted price is reused, so the refusal comes from the request having dealt,
		// not from a different provider.
		assertThrows(RFQException.class, () -> session.acceptRFQDeal(alpha), "a request deals once");

		// trading events of the request on the event queue: submitted, priced, accepted, filled
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://tcciSessionTradeTest?create=false");
		factory.setTrustAllPackages(true);
		Set<String> eventIds = new HashSet<String>();
		try (javax.jms.Connection jms = factory.createConnection()) {
			jms.start();
			javax.jms.MessageConsumer consumer = jms.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE)
					.createConsumer(new org.apache.activemq.command.ActiveMQQueue(System.getProperty("el_queue")));
			// The loop stops once four distinct event ids of this request are seen, or when a
			// receive waits 10 s with nothing. A message body may be one event or a list; events
			// of other requests, such as the nothingDone test's, are drained and ignored.
			for (javax.jms.ObjectMessage m; eventIds.size() < 4 && (m = (javax.jms.ObjectMessage) consumer.receive(10000)) != null;) {
				Object body = m.getObject();
				for (Object ev : body instanceof List ? (List<?>) body : List.of(body)) {
					if (mibevoId.equals(((OrionEvent) ev).getOrderID()))
						eventIds.add(((OrionEvent) ev).getEventID());
				}
			}
		}
		// Set equality ignores order and duplicates, but fails on any extra event id for this
		// request.
		assertEquals(Set.of("1101", "1120", "1119", "1109"), eventIds);
	}

	@Test
	void nothingDone() throws Exception {
		List<RFQOrder> prices = submit("GUI-2");
		String mibevoId = prices.get(0).getMibevoID();
		// nothingDone takes the server id, not an order; each provider's price is then withdrawn.
		session.nothingDone(mibevoId);
		List<Object> withdrawn = new ArrayList<Object>();
		// The provider is the second argument of each onWithdrawRFQPrice; the two may come in
		// either order.
		withdrawn.add(((Object[]) next("onWithdrawRFQPrice")[1])[1]);
		withdrawn.add(((Object[]) next("onWithdrawRFQPrice")[1])[1]);
		assertTrue(withdrawn.contains("ALPHABANK") && withdrawn.contains("BETABANK"));

		try (Connection c = TestDatabase.connect();
				PreparedStatement ps = c.prepareStatement("SELECT DEAL_STATUS, DENIED_REASON FROM RFQ_DEAL WHERE MIBEVO_ID = ?")) {
			ps.setString(1, mibevoId);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(8, rs.getInt(1), "cancelled");
			assertEquals("Nothing done", rs.getString(2));
		}
		// prices.get(1) is used so the refusal covers whichever provider came second, not only the
		// one accepted in the other test.
		assertThrows(RFQException.class, () -> session.acceptRFQDeal(prices.get(1)), "no deal after nothing done");
	}

	/** submits 1,000,000 EUR/USD spot to both providers and returns their two prices */
	private static List<RFQOrder> submit(String guiId) throws Exception {
		// One currency pair is asked for, so element 0 is its SPOT date; the test does not
		// hard-code a date that holidays or weekends could make invalid.
		Date spot = session.getValueDate(new String[] { "EUR" }, new String[] { "USD" }, new String[] { "SPOT" })[0].getForwardDate();
		// No provider is set on the order; the providers go in PROVIDERS. The GUI id set next is
		// replaced by the server's own id in the prices.
		RFQOrder order = new RFQOrder(null, "EUR", "USD");
		order.setMibevoID(guiId);
		RFQLeg leg = new RFQLeg("1000000", "EUR", true, spot, "SPOT");
		RFQRequirement requirement = new RFQRequirement();
		requirement.setAccount("ACME-MAIN");
		requirement.setDealtAmount("1000000");
		requirement.setDealtCCY("EUR");
		requirement.setTakerBuysBase(true);
		leg.addRequirement(requirement);
		order.addRFQLeg(leg);
		session.submitRFQDeal(order, PROVIDERS, Boolean.FALSE);

		List<RFQOrder> prices = new ArrayList<RFQOrder>();
		// onSubmitRFQOk calls are checked against the GUI id and not counted. Only prices count,
		// so the loop ends after the second price whatever the interleaving.
		while (prices.size() < 2) {
			Object[] call = next("onSubmitRFQOk", "onNewRFQPrice");
			if (call[0].equals("onSubmitRFQOk")) {
				assertEquals(guiId, ((Object[]) call[1])[0]);
				continue;
			}
			RFQOrder price = (RFQOrder) ((Object[]) call[1])[0];
			RFQQuote quote = ((RFQLeg) price.getRFQLegs().get(0)).getRfqQuote();
			assertNotNull(quote, "priced");
			// BigDecimal compareTo ignores scale, so "1.10" and "1.1" compare equal, where string
			// comparison would not.
			assertTrue(new BigDecimal(quote.getBidAllIn()).compareTo(new BigDecimal(quote.getAskAllIn())) <= 0, "bid not above ask");
			assertTrue(new BigDecimal(quote.getAskAllIn()).signum() > 0);
			prices.add(price);
		}
		assertNotEquals(prices.get(0).getProvider(), prices.get(1).getProvider());
		assertEquals(prices.get(0).getMibevoID(), prices.get(1).getMibevoID());
		return prices;
	}

	/** the next handler call of one of the names (others are skipped) */
	private static Object[] next(String... names) throws InterruptedException {
		// The 20 s deadline covers the whole wait. Polling every 500 ms rechecks it regularly.
		// Non-matching calls are removed and not put back.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Object[] call = calls.poll(500, TimeUnit.MILLISECONDS);
			if (call == null)
				continue;
			for (String name : names) {
				if (name.equals(call[0]))
					return call;
			}
		}
		throw new AssertionError("no handler call " + String.join("/", names));
	}
}

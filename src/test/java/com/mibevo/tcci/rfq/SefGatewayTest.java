/*
 * Joins the SEF gateway's translator to an Engine on an embedded broker, as its adapter does, and
 * drives the gateway from the bus's other side with serialized IPOMSMsg objects. Setup copies
 * configuration into codeBase, turns the event-logging file into system properties pointed at the
 * broker, wires the translator and Engine both ways, starts a JMS listener that feeds every answer
 * into a queue, and logs the user on under session S1. The tests send requests and orders stamped
 * with a user session, then take the answers they want from that shared queue; answers that do not
 * match are dropped on the way. Because the queue and the logon are shared, one test can consume
 * answers another would have needed.
 */
package com.mibevo.tcci.rfq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mibevo.AggRFQ.Engine;
import com.mibevo.AggRFQ.messages.Alloc;
import com.mibevo.AggRFQ.messages.IPOMSMsg;
import com.mibevo.AggRFQ.messages.Leg;
import com.mibevo.AggRFQ.messages.Msg8;
import com.mibevo.AggRFQ.messages.MsgA;
import com.mibevo.AggRFQ.messages.MsgAI;
import com.mibevo.AggRFQ.messages.MsgD;
import com.mibevo.AggRFQ.messages.MsgR;
import com.mibevo.AggRFQ.messages.MsgS;
import com.mibevo.aggregator.messaging.MessageBusTypes;
import com.mibevo.util.db.TestDatabase;
import com.mibevo.util.jms.TestBroker;

/**
 * The SEF gateway's translator joined to the stand-in EMB bus as RFQSefGatewayAdapter joins it
 * (Engine on an embedded broker, session manager without JMS), driven from the bus's other side:
 * logon, quote request priced by the two stand-in providers, accept executed and stored; a quote
 * request without an id is refused and goes no further.
 */
class SefGatewayTest {

	/**
	 * The test produces onto IN and the Engine, given IN before OUT, reads it; answers come back
	 * on OUT.
	 */
	private static final String IN = "agg_rfq_ctrl";
	private static final String OUT = "rfq_agg_ctrl";
	private static final String USER = "trader1@acme";
	private static final String USER_SESSION = "S1";

	private static BrokerService broker;
	private static javax.jms.Connection connection;
	private static Session session;
	private static MessageProducer producer;
	/**
	 * Written by the JMS listener thread and read by the test thread; the blocking queue hands the
	 * messages between the two.
	 */
	private static final LinkedBlockingQueue<IPOMSMsg> answers = new LinkedBlockingQueue<IPOMSMsg>();

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.setUp();
		Path codeBase = Paths.get(new URI(System.getProperty("codeBase")));
		// REPLACE_EXISTING keeps a rerun, or another test that already copied these files, from
		// failing.
		Files.copy(Paths.get("conf/authentication.properties"), codeBase.resolve("authentication.properties"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(Paths.get("conf/holidays.txt"), codeBase.resolve("holidays.txt"), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("authentication_config", "authentication.properties");
		// These names are resolved against codeBase, where the files were just copied.
		System.setProperty("dateServiceFile", "holidays.txt");
		// a cluster of its own, so no other running agent knows the user
		System.setProperty("jgroups_cluster", "SefGatewayTest-" + UUID.randomUUID());
		System.setProperty("jgroups.bind_addr", "loopback");

		broker = TestBroker.start("sefGatewayTest");
		String url = TestBroker.url(broker);
		// the event-logging settings the gateway loads with its own, pointed at the test broker
		Properties eventLogging = new Properties();
		try (Reader r = Files.newBufferedReader(Paths.get("conf/event-logging.properties"))) {
			eventLogging.load(r);
		}
		// The queue and the topic host are both pointed at the test broker, so nothing connects to
		// the host in the shipped file.
		eventLogging.setProperty("el_queue_jmshost", url);
		eventLogging.setProperty("el_topic_jmshost", url);
		// Every setting from the file becomes a system property, including those this test leaves
		// unchanged.
		for (String name : eventLogging.stringPropertyNames())
			System.setProperty(name, eventLogging.getProperty(name));

		// as RFQSefGatewayAdapter: translator, Engine with the translator as handler and heartbeat
		// listener, then the session manager without JMS
		TCCIEMBTranslator translator = TCCIEMBTranslator.getInstance();
		Engine engine = new Engine(translator, MessageBusTypes.EMB_BUS, url, IN, OUT, "SEFGW", translator, 0, 0, 0);
		// The translator and the Engine refer to each other, so the Engine is built first and then
		// handed back to the translator.
		translator.setEngine(engine);
		translator.setSessionFactoryEngine(new RFQTCCISessionManager(null));

		// the bus's other side: sends on the gateway's in-queue, listens on its out-queue
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(url);
		// ActiveMQ refuses to deserialize ObjectMessage payloads from untrusted packages, so
		// com.mibevo and java are added to make getObject() work on the answers.
		List<String> packages = new ArrayList<String>(factory.getTrustedPackages());
		packages.addAll(Arrays.asList("com.mibevo", "java"));
		factory.setTrustedPackages(packages);
		connection = factory.createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		producer = session.createProducer(session.createQueue(IN));
		// If an answer is not an ObjectMessage holding an IPOMSMsg, the listener throws, the
		// answer never reaches the queue, and the test waiting for it times out.
		session.createConsumer(session.createQueue(OUT)).setMessageListener(m -> {
			try {
				answers.add((IPOMSMsg) ((ObjectMessage) m).getObject());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Delivery to the listener begins only once the connection is started, after the consumer
		// is in place.
		connection.start();

		// Logged on once for the class, so every test sends under S1 unless it names another
		// session.
		logon(USER_SESSION);
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (connection != null)
			connection.close();
		if (broker != null)
			broker.stop();
	}

	@Test
	void logonQuoteRequestAndAccept() throws Exception {
		assertEquals(USER, TCCIEMBTranslator.userSessionToUsernameMap.get(USER_SESSION), "logged on");

		send(request("Q1"));
		List<MsgS> quotes = new ArrayList<MsgS>();
		// Each call to next skips answers for other requests, so the loop ends after two quotes
		// for Q1.
		while (quotes.size() < 2)
			quotes.add((MsgS) next(m -> m instanceof MsgS && "Q1".equals(((MsgS) m).getQuoteReqID())));
		assertNotEquals(quotes.get(0).getProvider(), quotes.get(1).getProvider(), "one price per provider");
		// The provider with the priced quote is chosen by name, because the two quotes may arrive
		// in either order.
		MsgS alpha = quotes.get(0).getProvider().equals("ALPHABANK") ? quotes.get(0) : quotes.get(1);
		assertNotNull(alpha.getLegs().get(0).getOfferPx(), "priced");

		// The order copies the quote's id, provider, symbol, type and legs, and names its own
		// client order id, O1.
		MsgD order = new MsgD();
		order.setClOrdID("O1");
		order.setQuoteReqID("Q1");
		order.setQuoteID(alpha.getQuoteID());
		order.setProvider(alpha.getProvider());
		order.setSymbol(alpha.getSymbol());
		order.setSecurityType(alpha.getSecurityType());
		order.setOrderQty("1000000");
		order.setLegs(alpha.getLegs());
		send(order);
		// The acknowledgement with status "0" has to arrive before the fill with status "2",
		// because next returns the first match.
		Msg8 ack = (Msg8) next(m -> m instanceof Msg8 && "O1".equals(((Msg8) m).getClOrdID()));
		assertEquals("0", ack.getOrdStatus(), "new");
		Msg8 fill = (Msg8) next(m -> m instanceof Msg8 && "O1".equals(((Msg8) m).getClOrdID()));
		assertEquals("2", fill.getOrdStatus(), "filled: " + fill.getText());
		String mibevoId = TCCIEMBTranslator.getMibevoId(alpha.getQuoteID());
		// The execution id is the deal's mibevo id, looked up from the quote id, with "-FILLED"
		// added.
		assertEquals(mibevoId + "-FILLED", fill.getExecID());
		assertEquals("ALPHABANK", fill.getProvider());

		// try-with-resources closes the statement, and with it the result set, even when an assert
		// fails.
		try (Connection c = TestDatabase.connect();
				PreparedStatement ps = c.prepareStatement("SELECT DEAL_STATUS, PROVIDER_ID, FIX_TCCI FROM RFQ_DEAL WHERE MIBEVO_ID = ?")) {
			ps.setString(1, mibevoId);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next(), "deal stored");
			assertEquals(0, rs.getInt(1), "completed");
			assertEquals("ALPHABANK", rs.getString(2));
			assertEquals("Y", rs.getString(3), "a deal of the EMB bus");
		}
	}

	@Test
	void secondLogonOfSameUserTrades() throws Exception {
		// Same user, second session: the translator must bind S2 alongside S1.
		logon("S2");
		assertEquals(USER, TCCIEMBTranslator.userSessionToUsernameMap.get("S2"), "second logon bound");

		send(request("Q2"), "S2");
		MsgS quote = (MsgS) next(m -> m instanceof MsgS && "Q2".equals(((MsgS) m).getQuoteReqID()));
		assertNotNull(quote.getLegs().get(0).getOfferPx(), "priced");
	}

	@Test
	void quoteRequestWithoutIdRefused() throws Exception {
		send(request(null));
		// The refusal is matched by its null quote request id, since there is no id to match on.
		MsgAI refused = (MsgAI) next(m -> m instanceof MsgAI && ((MsgAI) m).getQuoteReqID() == null);
		assertEquals("5", refused.getQuoteStatus(), "rejected");
		assertEquals("Quote Request Id cannot be blank", refused.getText());
		// and not sent to the providers
		assertNull(poll(m -> m instanceof MsgS && ((MsgS) m).getQuoteReqID() == null, 3000));
	}

	/** 1,000,000 EUR/USD spot, buying EUR, for account ACME-MAIN, to both stand-in providers */
	private static MsgR request(String quoteReqID) {
		MsgR r = new MsgR();
		r.setQuoteReqID(quoteReqID);
		r.setSymbol("EUR/USD");
		r.setSecurityType("SPOT");
		r.setOrderQty("1000000");
		r.setProviders(new String[] { "ALPHABANK", "BETABANK" });
		Leg leg = new Leg();
		leg.setSide("1");
		leg.setCurrency("EUR");
		leg.setQty("1000000");
		leg.setSettlType("SPOT");
		Alloc alloc = new Alloc();
		alloc.setAccount("ACME-MAIN");
		alloc.setQty("1000000");
		leg.getAllocs().add(alloc);
		r.getLegs().add(leg);
		return r;
	}

	private static void send(IPOMSMsg msg) throws Exception {
		send(msg, USER_SESSION);
	}

	/** Logs USER on under the user session and waits until the gateway has bound it. */
	private static void logon(String userSession) throws Exception {
		MsgA logon = new MsgA();
		logon.setUsername(USER);
		logon.setPassword("Secret#1");
		send(logon, userSession);
		// Waits up to 20 s in 100 ms steps and does not fail on timeout; callers assert the
		// binding afterwards.
		long end = System.currentTimeMillis() + 20000;
		while (TCCIEMBTranslator.userSessionToUsernameMap.get(userSession) == null && System.currentTimeMillis() < end)
			Thread.sleep(100);
	}

	private static void send(IPOMSMsg msg, String userSession) throws Exception {
		// The session is set on the message object itself before it is serialized, so the caller's
		// message is changed.
		msg.setUserSession(userSession);
		producer.send(session.createObjectMessage(msg));
	}

	/** the next answer matching, others skipped */
	private static IPOMSMsg next(Predicate<IPOMSMsg> wanted) throws InterruptedException {
		// 20000 ms is how long any expected answer may take.
		IPOMSMsg msg = poll(wanted, 20000);
		if (msg == null)
			throw new AssertionError("no such answer");
		return msg;
	}

	private static IPOMSMsg poll(Predicate<IPOMSMsg> wanted, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Each wait lasts at most 100 ms so the deadline is checked often; answers that do not
			// match are taken off the queue and lost.
			IPOMSMsg msg = answers.poll(100, TimeUnit.MILLISECONDS);
			if (msg != null && wanted.test(msg))
				return msg;
		}
		return null;
	}
}

/*
 * Sets up the in-memory database with an RPT user, an embedded broker and a GreenMail SMTP server,
 * writes a DBLoggerService property file into the codeBase directory, and sets the system
 * properties that the event logger and mail sender read. DBLoggerService then starts from that
 * file and consumes the event queue. Each test publishes an event through EventLoggingUtils or a
 * LoggingService built by Spring and polls the reporting tables with waitForRow, because rows
 * arrive asynchronously through the broker. All state is static and shared, so each test uses its
 * own trade or session id to find only its own rows.
 */
package com.mibevo.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.util.RFQLogUtils;
import com.mibevo.util.log.EventLoggingUtils;
import com.mibevo.util.log.service.IEventLoggingService;
import com.mibevo.util.jms.TestBroker;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Properties;

import javax.management.ObjectName;
import javax.mail.internet.MimeMessage;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Trading events from EventLoggingUtils (and LoggingService) through an embedded broker to
 * DBLoggerService and the reporting tables of the in-memory database; mail events to an SMTP test server.
 */
class DBLoggerServiceTest {

	private static BrokerService broker;
	private static GreenMail smtp;
	private static DBLoggerService service;
	private static EventLoggingUtils events;
	private static int agentPort;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.setUp();
		try (Connection conn = TestDatabase.connect()) {
			// The service connects as RPT with password rpt, the values in the property file
			// below, so the user must exist; IF NOT EXISTS keeps the statement from failing if the
			// user already exists.
			conn.createStatement().execute("CREATE USER IF NOT EXISTS RPT PASSWORD 'rpt' ADMIN");
		}
		broker = TestBroker.start("dbLoggerTest");
		String url = TestBroker.url(broker);

		// Ports are picked at run time so the SMTP server and the logger agent do not depend on
		// fixed ports.
		smtp = new GreenMail(new ServerSetup(freePort(), "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();

		// the settings of conf/db-logger.properties, pointed at the test broker and database
		agentPort = freePort();
		String codeBase = System.getProperty("codeBase");
		try (Writer w = Files.newBufferedWriter(Paths.get(new URL(codeBase).toURI()).resolve("db-logger-test.properties"))) {
			w.write("rptDBUrl=" + TestDatabase.URL + "\nrptDBUser=RPT\nrptDBPass=rpt\n");
			w.write("rptDBUserForTradeMessage=RPT\nrptDBPassForTradeMessage=rpt\ndbMaxConnections=2\n");
			w.write("jmsBrokerName=" + url + "\njmsQueueName=test.el.eventqueue\n");
			// The console port comes from freePort, and jmxConsoleShowsPoolsAndReconnectsTheQueue
			// connects to it with the user and password written on the next line.
			w.write("statsLoggingIntervalInMilliSeconds=60000\nlogger_agent_port=" + agentPort + "\n");
			w.write("logger_agent_user=admin\nlogger_agent_password=Console#1\n");
		}
		// the settings of conf/event-logging.properties (system properties), and mail
		String[] settings = { "el_queue_jmshost", url, "el_topic_jmshost", url, "el_queue", "test.el.eventqueue",
				"el_topic", "test.el.tradingevents", "jmsUserName", "", "jmsPassword", "", "capacityQueue", "1000",
				"sizeOfPublishQueue", "100", "periodOfTimerForInsert", "500",
				"mail.smtp.host", "localhost", "mail.smtp.port", "" + smtp.getSmtp().getPort(),
				"mail.appsupportalerts.from", "events@mibevo.test", "mail.appsupportalerts.to", "support@mibevo.test",
				"mail.1108.subject", "RFQ cancel ack" };
		// settings holds key and value pairs, so i steps by 2: settings[i] is a key and settings[i
		// + 1] is its value.
		for (int i = 0; i < settings.length; i += 2)
			System.setProperty(settings[i], settings[i + 1]);
		// It comes after the loop, because the mail properties it reads must already be set.
		new ReloadEntitlement(); // rereads the mail settings

		service = new DBLoggerService();
		service.setCodeBase(codeBase);
		service.setPropsFiles("db-logger-test.properties");
		service.initialize();

		// The fourth argument is the process name, which later shows up in TRADE_MESSAGES.process.
		events = new EventLoggingUtils(RFQLogUtils.Source.CUSTOMER, null, "RFQ", "DBLoggerServiceTest", "testhost");
	}

	@AfterAll
	static void stop() throws Exception {
		// Teardown runs in reverse order of startup, and the null checks cover a start() that
		// failed partway.
		if (service != null)
			service.destroy();
		if (smtp != null)
			smtp.stop();
		if (broker != null)
			broker.stop();
	}

	@Test
	void tradingEventBecomesTradeMessagesRow() throws Exception {
		// cust_name is expected to be the part of the user id after '@'.
		events.logEvent("1106", "Q100001", "trader1@acme", "ALPHABANK", "rfq created");

		try (Connection conn = TestDatabase.connect()) {
			ResultSet rs = waitForRow(conn, "SELECT message_id, user_id, provider_name, event_fail_reason, cust_name, process "
					+ "FROM TRADE_MESSAGES WHERE trade_gtmsid = 'Q100001'");
			assertEquals("1106", rs.getString(1));
			assertEquals("trader1@acme", rs.getString(2));
			assertEquals("ALPHABANK", rs.getString(3));
			assertEquals("rfq created", rs.getString(4));
			assertEquals("acme", rs.getString(5));
			assertEquals("DBLoggerServiceTest", rs.getString(6));
		}
	}

	@Test
	void chatEventBecomesChatAuditRow() throws Exception {
		// The extra last argument of a chat event becomes CHAT_AUDIT.source.
		events.logEvent(IEventLoggingService.RFQ_1021, "Q100002", "trader1@acme", "ALPHABANK", "can you do 5m?", "qttcci");

		try (Connection conn = TestDatabase.connect()) {
			ResultSet rs = waitForRow(conn, "SELECT provider, customer, chat_message, customer_username, source, created_on "
					+ "FROM CHAT_AUDIT WHERE gtmsid = 'Q100002'");
			assertEquals("ALPHABANK", rs.getString(1));
			assertEquals("acme", rs.getString(2));
			assertEquals("can you do 5m?", rs.getString(3));
			assertEquals("trader1@acme", rs.getString(4));
			assertEquals("qttcci", rs.getString(5));
			assertTrue(rs.getTimestamp(6) != null);
		}
	}

	@Test
	void loginEventBecomesUserAppVersionRowUpdatedOnNextLogin() throws Exception {
		String select = "SELECT java_version, os, last_login FROM USER_APP_VERSION WHERE username = 'trader2@acme' "
				+ "AND application_name = 'QuickTrade' AND version = '5.2' AND application_type = 'qttcci'";
		// The application list "name:version,..." yields one USER_APP_VERSION row per entry, with
		// java_version and os taken from the last two arguments.
		events.logEvent(IEventLoggingService.RFQ_1014, "S1", "trader2@acme", null, "qttcci", "TCCI:2.1", "QuickTrade:5.2",
				"17.0.1", "Linux");
		Timestamp firstLogin;
		try (Connection conn = TestDatabase.connect()) {
			ResultSet rs = waitForRow(conn, select);
			assertEquals("17.0.1", rs.getString(1));
			assertEquals("Linux", rs.getString(2));
			firstLogin = rs.getTimestamp(3);
			// each name:version of the application list gets its row too
			waitForRow(conn, "SELECT 1 FROM USER_APP_VERSION WHERE username = 'trader2@acme' AND application_name = 'TCCI' AND version = '2.1'");
		}

		// The two logins are at least a second apart, so after() can pass even if last_login is
		// stored to whole seconds.
		Thread.sleep(1100);
		events.logEvent(IEventLoggingService.RFQ_1014, "S2", "trader2@acme", null, "qttcci", "TCCI:2.1", "QuickTrade:5.2",
				"17.0.9", "Windows");
		try (Connection conn = TestDatabase.connect()) {
			// The S2 trade row is taken as the sign that the second login was processed, so the
			// USER_APP_VERSION query runs once, without polling.
			waitForRow(conn, "SELECT 1 FROM TRADE_MESSAGES WHERE trade_gtmsid = 'S2'");
			ResultSet rs = conn.createStatement().executeQuery(select);
			assertTrue(rs.next());
			assertEquals("17.0.9", rs.getString(1));
			assertEquals("Windows", rs.getString(2));
			assertTrue(rs.getTimestamp(3).after(firstLogin), "last_login moved");
			// The second login updated the existing row and added no new one.
			assertTrue(!rs.next(), "one row per user, application, version and type");
		}
	}

	@Test
	void loggingServiceFromXmlReachesTheQueue() throws Exception {
		// Restored in finally, so that no system property changed while the Spring context runs
		// reaches the other tests.
		Properties saved = (Properties) System.getProperties().clone();
		try (FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext("conf/logging-service.xml")) {
			QOMSOrionEvent ev = new QOMSOrionEvent();
			ev.setEventID("1101");
			ev.setOrderID("Q100003");
			ev.setUserID("trader3@mibevo");
			ev.setCcyPair("EUR.USD");
			((IEventLoggingService) context.getBean("LoggingService")).logEvent(ev);

			try (Connection conn = TestDatabase.connect()) {
				ResultSet rs = waitForRow(conn, "SELECT message_id, base_ccy, test_trades_flag FROM TRADE_MESSAGES "
						+ "WHERE trade_gtmsid = 'Q100003'");
				assertEquals("1101", rs.getString(1));
				assertEquals("EUR", rs.getString(2));
				// base_ccy is the first currency of "EUR.USD".
				assertEquals("Y", rs.getString(3));
			}
		} finally {
			System.setProperties(saved);
		}
	}

	@Test
	void mailEventIsSentToTheSmtpServer() throws Exception {
		// Event 1108 is sent as mail, with the subject taken from mail.1108.subject.
		events.logEvent("1108", "Q100004", "trader1@acme", "ALPHABANK", "cancel ack received");

		assertTrue(smtp.waitForIncomingEmail(20000, 1), "mail received");
		MimeMessage mail = smtp.getReceivedMessages()[0];
		// The subject is the configured text followed by " For Trade Id - " and the trade id.
		assertTrue(mail.getSubject().startsWith("RFQ cancel ack For Trade Id - Q100004"), mail.getSubject());
		assertEquals("support@mibevo.test", mail.getAllRecipients()[0].toString());
	}

	@Test
	void jmxConsoleShowsPoolsAndReconnectsTheQueue() throws Exception {
		ObjectName pools = new ObjectName("DBJMXUtils:name=DBJMXUtils");
		// DBLoggerService.AGENT exposes the MBean server, through which the pool MBean reports the
		// two data sources built from the rptDBUser and rptDBUserForTradeMessage settings.
		String names = (String) DBLoggerService.AGENT.getmBeanServer().getAttribute(pools, "DataSourceNames");
		assertTrue(names.contains("RptEvents") && names.contains("RptEventsTradeMsg"), names);
		// The signature array names the one String parameter, so the MBean server can select the
		// operation.
		String test = (String) DBLoggerService.AGENT.getmBeanServer().invoke(pools, "testConnectionFor",
				new Object[] { "RptEventsTradeMsg" }, new String[] { String.class.getName() });
		assertEquals("Connection RptEventsTradeMsg tested successfully", test);
		String props = (String) DBLoggerService.AGENT.getmBeanServer().invoke(pools, "viewConnectionProperties", null, null);
		assertTrue(props.contains(TestDatabase.URL), props);

		ObjectName queue = new ObjectName("Sonic JMS Connection JMX:name=JmsListenerJMXDelegate");
		// ReconnectQueue reconnects the JMS listener and returns its state as text.
		assertEquals("Connected", DBLoggerService.AGENT.getmBeanServer().invoke(queue, "ReconnectQueue", null, null));

		HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + agentPort + "/").openConnection();
		// A request with no credentials is refused with 401.
		assertEquals(401, http.getResponseCode(), "the console asks for its login");
		http.disconnect();
		http = (HttpURLConnection) new URL("http://localhost:" + agentPort + "/").openConnection();
		// The credentials are the logger_agent_user and logger_agent_password written in start().
		http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:Console#1".getBytes("UTF-8")));
		assertEquals(200, http.getResponseCode());
		http.disconnect();
	}

	/** Waits up to 20 s for the query to return a row, and returns the result set on it. */
	private static ResultSet waitForRow(Connection conn, String sql) throws Exception {
		// 200 tries, 100 ms apart, make the 20 s limit; the result set returned is already on its
		// first row, so callers read columns without calling next().
		for (int i = 0; i < 200; i++) {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			if (rs.next())
				return rs;
			Thread.sleep(100);
		}
		throw new AssertionError("no row for " + sql);
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick a free port, and the socket is closed before the port is
		// returned so the server under test can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}

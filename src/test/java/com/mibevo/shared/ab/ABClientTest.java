package com.mibevo.shared.ab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.client.rfq.server.ServerRFQClient;
import com.mibevo.shared.ab.client.ABClientListener;
import com.mibevo.shared.ab.client.ClientABClient;
import com.mibevo.shared.ab.order.DealStatus;
import com.mibevo.shared.ab.order.FXOrder;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.QTClientListener;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.tunnel.gateway.TunnelGateway;
import com.mibevo.util.db.TestDatabase;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ABClientTest {

	private static TunnelGateway gateway;
	private static BrokerService broker;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.setUp();
		Path dir = Paths.get(URI.create(System.getProperty("codeBase")));
		broker = new BrokerService();
		broker.setBrokerName("abClientTest");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		String jmshost = "localhost:" + broker.addConnector("tcp://localhost:0").getPublishableConnectURI().getPort();
		broker.start();
		Files.copy(Paths.get("conf/authentication.properties"), dir.resolve("authentication.properties"));
		Files.copy(Paths.get("conf/holidays.txt"), dir.resolve("holidays.txt"));
		Files.writeString(dir.resolve("event-logging.properties"),
				Files.readString(Paths.get("conf/event-logging.properties")).replace("localhost:61616", jmshost), StandardCharsets.ISO_8859_1);
		Files.writeString(dir.resolve("tunnel-gateway.properties"),
				Files.readString(Paths.get("conf/tunnel-gateway.properties")).replace("tunnel_port=8090", "tunnel_port=0"), StandardCharsets.ISO_8859_1);
		gateway = new TunnelGateway();
		gateway.setCodeBase(System.getProperty("codeBase"));
		gateway.setPropsFiles("tunnel-gateway.properties,event-logging.properties");
		gateway.initialize();

		Events events = new Events();
		ServerRFQClient qt = new ServerRFQClient("qttcci", "1.0", null, null, null, "ABClientTest", null, null, null);
		qt.connect("trader1@acme", "Secret#1");
		qt.addQTClientListener(events.listener(QTClientListener.class));
		deal(qt, events, "EUR", "USD", "1000000");
		deal(qt, events, "GBP", "USD", "2000000");
		qt.disconnect();
	}

	/** An RFQ to two providers, the first price accepted with the other as snapshot. */
	private static void deal(ServerRFQClient qt, Events events, String base, String terms, String amount) throws Exception {
		RFQRequirement requirement = new RFQRequirement();
		requirement.setAccount("ACME-MAIN");
		requirement.setDealtAmount(amount);
		requirement.setDealtCCY(base);
		requirement.setTakerBuysBase(true);
		RFQLeg leg = new RFQLeg(amount, base, true, null, "SP");
		leg.addRequirement(requirement);
		RFQOrder order = new RFQOrder(null, base, terms);
		order.addRFQLeg(leg);
		qt.submitRFQDeal(order, new String[] { "ALPHABANK", "BETABANK" }, Boolean.FALSE);
		RFQOrder first = (RFQOrder) events.await("onNewRFQPrice"), second = (RFQOrder) events.await("onNewRFQPrice");
		qt.acceptRFQDeal("ALPHABANK".equals(first.getProvider()) ? first : second, new RFQOrder[] { first, second });
		events.await("onRFQDealLogged");
	}

	@AfterAll
	static void stop() throws Exception {
		if (gateway != null)
			gateway.destroy();
		if (broker != null)
			broker.stop();
	}

	@Test
	void searchTicketsAndPreferences() throws Exception {
		ClientABClient client = connect();
		ABReferenceData refData = (ABReferenceData) events.await("onReferenceDataChanged");
		assertTrue(Arrays.asList(refData.getUsersForCust()).contains("trader2@acme"));
		assertTrue(refData.getAcctsForSearch().contains(new Account("ACME-MAIN", null, null, null, false)));

		FXOrder[] deals = search(client, new SearchCriteria());
		assertEquals(2, deals.length);
		assertEquals("1001", deals[0].getGtmsID(), "newest first");
		assertEquals("GBP.USD", deals[0].getCurrencyPair());
		assertEquals("2000000", deals[0].getDealtAmount());
		assertEquals("ACME-MAIN", deals[0].getLegs()[0].getRequirements()[0].getAccount());

		FXOrder[] tickets = client.getTicketOrders(new String[] { "1000", "1001" });
		assertEquals(2, tickets.length);
		assertEquals(2, tickets[0].getProviderticket().getProviderLastRates().length, "the deal's and the other provider's prices");

		Preference pref = new Preference();
		pref.setHeadersPref(new HeaderEnum[] { Headers.ID, Headers.CCY_PAIR, Headers.APPROVER_NAME });
		client.setABUserPref(pref);
		assertEquals("dealID currencyPair approverName ", client.getABUserPref().toString());
		client.disconnect();

		assertThrows(LoginException.class, () -> new ClientABClient(url()).connect("trader1@acme", "wrong"));
	}

	@Test
	void searchFilters() throws Exception {
		ClientABClient client = connect();
		SearchCriteria criteria = new SearchCriteria();
		criteria.setCcyPair("EUR.USD");
		criteria.setDealer("ALPHABANK");
		criteria.setAccount("ACME-MAIN");
		criteria.setDealStatus(DealStatus.COMPLETED);
		criteria.setStartTradeDate(new Date(System.currentTimeMillis() - 86400000L));
		FXOrder[] deals = search(client, criteria);
		assertEquals(1, deals.length);
		assertEquals("1000", deals[0].getGtmsID());
		criteria.setCcyPair("USD.JPY");
		assertEquals(0, search(client, criteria).length);
		client.disconnect();
	}

	@Test
	void approval() throws Exception {
		ClientABClient client = connect();
		assertTrue(client.insertApprovedTrades(new String[] { "1000" }));
		assertFalse(client.insertApprovedTrades(new String[] { "1000" }), "approved already");
		SearchCriteria criteria = new SearchCriteria();
		criteria.setOrderIdList(new String[] { "1000" });
		FXOrder approved = search(client, criteria)[0];
		assertEquals("trader1@acme", approved.getApproverName());
		assertTrue(approved.isAlreadyApproved());
		client.disconnect();
	}

	private static String url() {
		return "http://localhost:" + gateway.getPort() + "/";
	}

	private ClientABClient connect() throws Exception {
		ClientABClient client = new ClientABClient(url());
		client.addABClientListener(events.listener());
		client.connect("trader1@acme", "Secret#1");
		assertNull(events.await("onABConnect"));
		return client;
	}

	private FXOrder[] search(ClientABClient client, SearchCriteria criteria) throws Exception {
		client.search(criteria);
		PagedSearchResult result = (PagedSearchResult) events.await("onSearchArchiveBlotter");
		assertEquals(criteria.getSearchId(), result.getSearchId());
		return result.getPagedOrders();
	}

	private final Events events = new Events();

	/** callbacks as name and first argument */
	static class Events {
		final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();

		<T> T listener(Class<T> type) {
			return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { type },
					(p, m, a) -> {
						queue.add(new Object[] { m.getName(), a == null ? null : a[0] });
						return null;
					}));
		}

		ABClientListener listener() {
			return listener(ABClientListener.class);
		}

		Object await(String name) throws InterruptedException {
			for (Object[] e; (e = queue.poll(30, TimeUnit.SECONDS)) != null;)
				if (name.equals(e[0]))
					return e[1];
			throw new AssertionError("no " + name);
		}
	}
}

/*
 * Checks the archive blotter client against a running test gateway, after two deals have been made
 * through the RFQ client. Before any test runs, start() submits EUR/USD and then GBP/USD, accepts
 * ALPHABANK's price each time with both prices as the snapshot, and waits until each deal is
 * logged; the tests then count on deal ids 1000 and 1001 in that order. Each test connects its own
 * ClientABClient with the events field as its listener, waits for the connect callback, and
 * disconnects at the end. search() sends criteria and waits for the paged result that carries the
 * same search id.
 */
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
import com.mibevo.tunnel.gateway.TestGateway;
import com.mibevo.util.Events;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ABClientTest {

	private static String url;

	@BeforeAll
	static void start() throws Exception {
		// The gateway URL is kept for every client the tests connect.
		url = TestGateway.start();

		// This Events is local to the static setup and separate from the instance field that the
		// tests use.
		Events events = new Events(QTClientListener.class);
		ServerRFQClient qt = new ServerRFQClient("qttcci", "1.0", null, null, null, "ABClientTest", null, null, null);
		qt.connect("trader1@acme", "Secret#1");
		qt.addQTClientListener((QTClientListener) events.listener);
		// The deals go in one after the other, so the EUR deal gets the lower id and the GBP deal
		// the higher one.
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
		// Prices can come back from either provider first, so both are awaited and ALPHABANK's is
		// picked by its provider field.
		RFQOrder first = (RFQOrder) events.await("onNewRFQPrice")[1], second = (RFQOrder) events.await("onNewRFQPrice")[1];
		qt.acceptRFQDeal("ALPHABANK".equals(first.getProvider()) ? first : second, new RFQOrder[] { first, second });
		// Waits for the logging callback so the next deal, and the later searches, find this deal
		// already stored.
		events.await("onRFQDealLogged");
	}

	@AfterAll
	static void stop() throws Exception {
		TestGateway.stop();
	}

	@Test
	void searchTicketsAndPreferences() throws Exception {
		ClientABClient client = connect();
		// The reference data callback is awaited after the connect callback, which connect() has
		// already taken.
		ABReferenceData refData = (ABReferenceData) events.await("onReferenceDataChanged")[1];
		assertTrue(Arrays.asList(refData.getUsersForCust()).contains("trader2@acme"));
		assertTrue(refData.getAcctsForSearch().contains(new Account("ACME-MAIN", null, null, null, false)));

		FXOrder[] deals = search(client, new SearchCriteria());
		assertEquals(2, deals.length);
		// The result lists the newest deal first, so the GBP deal from the second call to deal()
		// comes first.
		assertEquals("1001", deals[0].getGtmsID(), "newest first");
		assertEquals("GBP.USD", deals[0].getCurrencyPair());
		assertEquals("2000000", deals[0].getDealtAmount());
		assertEquals("ACME-MAIN", deals[0].getLegs()[0].getRequirements()[0].getAccount());

		FXOrder[] tickets = client.getTicketOrders(new String[] { "1000", "1001" });
		assertEquals(2, tickets.length);
		// Each ticket holds two provider rates because both prices were passed as the snapshot
		// when the deal was accepted.
		assertEquals(2, tickets[0].getProviderticket().getProviderLastRates().length, "the deal's and the other provider's prices");

		Preference pref = new Preference();
		pref.setHeadersPref(new HeaderEnum[] { Headers.ID, Headers.CCY_PAIR, Headers.APPROVER_NAME });
		client.setABUserPref(pref);
		// The headers are written out as names, each followed by a space, including the last one.
		assertEquals("dealID currencyPair approverName ", client.getABUserPref().toString());
		client.disconnect();

		// A wrong password fails inside connect with LoginException.
		assertThrows(LoginException.class, () -> new ClientABClient(url).connect("trader1@acme", "wrong"));
	}

	@Test
	void searchFilters() throws Exception {
		ClientABClient client = connect();
		SearchCriteria criteria = new SearchCriteria();
		criteria.setCcyPair("EUR.USD");
		criteria.setDealer("ALPHABANK");
		criteria.setAccount("ACME-MAIN");
		criteria.setDealStatus(DealStatus.COMPLETED);
		// 86400000 ms is 24 hours, so only deals from the last day count, and both setup deals
		// fall in that window.
		criteria.setStartTradeDate(new Date(System.currentTimeMillis() - 86400000L));
		FXOrder[] deals = search(client, criteria);
		assertEquals(1, deals.length);
		assertEquals("1000", deals[0].getGtmsID());
		criteria.setCcyPair("USD.JPY");
		// Changing one criterion on the same object narrows the search to nothing.
		assertEquals(0, search(client, criteria).length);
		client.disconnect();
	}

	@Test
	void approval() throws Exception {
		ClientABClient client = connect();
		assertTrue(client.insertApprovedTrades(new String[] { "1000" }));
		// Approving a trade that is already approved returns false.
		assertFalse(client.insertApprovedTrades(new String[] { "1000" }), "approved already");
		SearchCriteria criteria = new SearchCriteria();
		criteria.setOrderIdList(new String[] { "1000" });
		FXOrder approved = search(client, criteria)[0];
		assertEquals("trader1@acme", approved.getApproverName());
		assertTrue(approved.isAlreadyApproved());
		client.disconnect();
	}

	private ClientABClient connect() throws Exception {
		ClientABClient client = new ClientABClient(url);
		client.addABClientListener((ABClientListener) events.listener);
		client.connect("trader1@acme", "Secret#1");
		// A null value at index 1 of the connect callback is what this test takes as a connect
		// without error.
		assertNull(events.await("onABConnect")[1]);
		return client;
	}

	private FXOrder[] search(ClientABClient client, SearchCriteria criteria) throws Exception {
		client.search(criteria);
		PagedSearchResult result = (PagedSearchResult) events.await("onSearchArchiveBlotter")[1];
		// The search id has to match, so a result belonging to an earlier search is not taken for
		// this one.
		assertEquals(criteria.getSearchId(), result.getSearchId());
		return result.getPagedOrders();
	}

	/**
	 * This is an instance field, so under JUnit's default lifecycle of one instance per test each
	 * test gets fresh Events and inherits no callbacks from an earlier test.
	 */
	private final Events events = new Events(ABClientListener.class);
}

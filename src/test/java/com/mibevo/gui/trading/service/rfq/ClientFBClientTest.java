package com.mibevo.gui.trading.service.rfq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.shared.quicktrade.BlendedQuote;
import com.mibevo.shared.quicktrade.FBClientListener;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.simulator.AdvancedQuotulator;
import com.mibevo.tunnel.gateway.TestGateway;
import com.mibevo.util.Events;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ClientFBClient through the tunnel gateway (started as its container starts it, on a free port):
 * blended quotes for two subscriptions, then for the one left after an unsubscribe. A wrong
 * password is refused.
 */
class ClientFBClientTest {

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
	void blendedQuotes() throws Exception {
		Events events = new Events(FBClientListener.class);
		ClientFBClient feed = new ClientFBClient(url);
		feed.addFBClientListener((FBClientListener) events.listener);
		feed.connect("trader1@acme", "Secret#1");
		// A successful sign-in is heard as onFBConnect with a null argument.
		assertEquals(null, events.await("onFBConnect")[1]);
		while (!feed.isConnected()) // set just after the listener hears onFBConnect
			Thread.sleep(10);

		feed.subscribeIQ("EUR", "USD", "SPOT");
		feed.subscribeIQ("USD", "JPY", "1M");
		// The two passes may come in either order, so they are compared as sets.
		assertEquals(Set.of("FX.EUR.USD.SPOT", "FX.USD.JPY.1M"), Set.of(events.await("onTenorSubscribePass")[1], events.await("onTenorSubscribePass")[1]));
		Set<String> pairs = new HashSet<String>();
		// Quotes for the two pairs arrive in any order and may repeat. The loop ends once both
		// pairs are seen.
		while (pairs.size() < 2)
			pairs.add(quote(events));

		feed.unsubscribeIQ("EUR", "USD", "SPOT");
		assertEquals("FX.EUR.USD.SPOT", events.await("onTenorUnsubscribePass")[1]);
		Thread.sleep(1000); // a quote made before the unsubscribe may still arrive
		// Clearing after the pause leaves only events that arrive after the unsubscribe.
		events.queue.clear();
		// Two quotes in a row from USD.JPY show that EUR.USD quotes have stopped.
		assertEquals("USD.JPY", quote(events));
		assertEquals("USD.JPY", quote(events));

		feed.unsubscribeAllIQ();
		events.await("onTenorUnsubscribeAllPass");
		feed.disconnect();
	}

	@Test
	void wrongPasswordIsRefused() {
		LoginException e = assertThrows(LoginException.class, () -> new ClientFBClient(url).connect("trader1@acme", "wrong"));
		assertTrue(e.getMessage().contains("Sign-in refused"), e.getMessage());
	}

	@Test
	void forwardAllInsHaveTheSameDecimals() {
		BlendedQuote q = AdvancedQuotulator.getQuote("EUR", "USD", "1M");
		// spot 4 decimals + points 2 decimals: both all-in prices carry 6
		assertEquals(6, new BigDecimal(q.getBidAllIn()).scale(), q.toString());
		assertEquals(6, new BigDecimal(q.getAskAllIn()).scale(), q.toString());
	}

	/** The pair of the next quote, checked to be in the pair's range. */
	private static String quote(Events events) throws InterruptedException {
		BlendedQuote q = ((BlendedQuote[]) events.await("onTenorUpdate")[1])[0];
		// Example: a EUR.USD bid must lie strictly between 1.2 and 1.26, and any other pair's bid
		// between 110 and 115.5. The ask may not be below the bid.
		double bid = Double.parseDouble(q.getBidSpot()), low = q.getCcyPair().equals("EUR.USD") ? 1.2 : 110;
		assertTrue(bid > low && bid < low * 1.05 && Double.parseDouble(q.getAskSpot()) >= bid, q.toString());
		return q.getCcyPair();
	}
}

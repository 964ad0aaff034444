package com.mibevo.gui.trading.service.rfq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.shared.quicktrade.BlendedQuote;
import com.mibevo.shared.quicktrade.FBClientListener;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.tunnel.gateway.TunnelGateway;
import com.mibevo.util.db.TestDatabase;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ClientFBClient through the tunnel gateway (started as its container starts it, on a free port):
 * blended quotes for two subscriptions, then for the one left after an unsubscribe. A wrong
 * password is refused.
 */
class ClientFBClientTest {

	private static TunnelGateway gateway;
	private static String url;

	@BeforeAll
	static void startGateway() throws Exception {
		TestDatabase.setUp();
		String codeBase = System.getProperty("codeBase");
		Path dir = Paths.get(URI.create(codeBase));
		for (String file : new String[] { "authentication.properties", "holidays.txt", "event-logging.properties" })
			Files.copy(Paths.get("conf", file), dir.resolve(file));
		Files.writeString(dir.resolve("tunnel-gateway.properties"),
				Files.readString(Paths.get("conf/tunnel-gateway.properties")).replace("tunnel_port=8090", "tunnel_port=0"));
		gateway = new TunnelGateway();
		gateway.setCodeBase(codeBase);
		gateway.setPropsFiles("tunnel-gateway.properties,event-logging.properties");
		gateway.initialize();
		url = "http://localhost:" + gateway.getPort() + "/";
	}

	@AfterAll
	static void stopGateway() {
		if (gateway != null)
			gateway.destroy();
	}

	@Test
	void blendedQuotes() throws Exception {
		BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
		ClientFBClient feed = new ClientFBClient(url);
		feed.addFBClientListener((FBClientListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { FBClientListener.class }, (proxy, method, a) -> events.add(new Object[] { method.getName(), a == null ? null : a[0] })));
		feed.connect("trader1@acme", "Secret#1");
		assertEquals(null, await(events, "onFBConnect"));
		while (!feed.isConnected()) // set just after the listener hears onFBConnect
			Thread.sleep(10);

		feed.subscribeIQ("EUR", "USD", "SPOT");
		feed.subscribeIQ("USD", "JPY", "1M");
		assertEquals(Set.of("FX.EUR.USD.SPOT", "FX.USD.JPY.1M"), Set.of(await(events, "onTenorSubscribePass"), await(events, "onTenorSubscribePass")));
		Set<String> pairs = new HashSet<String>();
		while (pairs.size() < 2)
			pairs.add(quote(events));

		feed.unsubscribeIQ("EUR", "USD", "SPOT");
		assertEquals("FX.EUR.USD.SPOT", await(events, "onTenorUnsubscribePass"));
		Thread.sleep(1000); // a quote made before the unsubscribe may still arrive
		events.clear();
		assertEquals("USD.JPY", quote(events));
		assertEquals("USD.JPY", quote(events));

		feed.unsubscribeAllIQ();
		await(events, "onTenorUnsubscribeAllPass");
		feed.disconnect();
	}

	@Test
	void wrongPasswordIsRefused() {
		LoginException e = assertThrows(LoginException.class, () -> new ClientFBClient(url).connect("trader1@acme", "wrong"));
		assertTrue(e.getMessage().contains("Sign-in refused"), e.getMessage());
	}

	/** The pair of the next quote, checked to be in the pair's range. */
	private static String quote(BlockingQueue<Object[]> events) throws InterruptedException {
		BlendedQuote q = ((BlendedQuote[]) await(events, "onTenorUpdate"))[0];
		double bid = Double.parseDouble(q.getBidSpot()), low = q.getCcyPair().equals("EUR.USD") ? 1.2 : 110;
		assertTrue(bid > low && bid < low * 1.05 && Double.parseDouble(q.getAskSpot()) >= bid, q.toString());
		return q.getCcyPair();
	}

	/** The first argument of the next callback of that name, skipping others. */
	private static Object await(BlockingQueue<Object[]> events, String name) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		for (Object[] event; (event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (name.equals(event[0]))
				return event[1];
		}
		throw new AssertionError("no " + name + " within 30 s");
	}
}

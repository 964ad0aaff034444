package com.mibevo.gui.trading.service.rfq;

import static com.mibevo.tcci.shared.TCCIClientExample.await;

import com.mibevo.shared.quicktrade.BlendedQuote;
import com.mibevo.shared.quicktrade.FBClientListener;
import com.mibevo.shared.quicktrade.LoginException;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The indicative quote feed through the tunnel gateway: connect, subscribe EUR/USD SPOT and
 * USD/JPY 1M, print the blended quotes, unsubscribe EUR/USD and see USD/JPY go on, unsubscribe
 * all, disconnect, and be refused with a wrong password.
 * <p/>
 * Usage: FBClientExample [tunnel url] [user] [password]
 */
public class FBClientExample {

	/** Every callback of the feed, as its method name followed by its arguments. */
	private static final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://localhost:8090/";
		String user = args.length > 1 ? args[1] : "trader1@acme";
		String password = args.length > 2 ? args[2] : "Secret#1";

		ClientFBClient feed = new ClientFBClient(url);
		// Each callback is queued as its name followed by its arguments, for await and
		// printQuotes.
		feed.addFBClientListener((FBClientListener) Proxy.newProxyInstance(FBClientExample.class.getClassLoader(),
				new Class[] { FBClientListener.class }, (proxy, method, a) -> {
					Object[] event = new Object[(a == null ? 0 : a.length) + 1];
					event[0] = method.getName();
					if (a != null)
						System.arraycopy(a, 0, event, 1, a.length);
					events.add(event);
					return null;
				}));
		feed.connect(user, password);
		System.out.println("connected as " + user + ", error: " + await(events, "onFBConnect")[1]);
		while (!feed.isConnected()) // set just after the listener hears onFBConnect
			Thread.sleep(10);

		feed.subscribeIQ("EUR", "USD", "SPOT");
		feed.subscribeIQ("USD", "JPY", "1M");
		// Two passes are awaited, one per subscription.
		System.out.println("subscribe passed: " + await(events, "onTenorSubscribePass")[1]);
		System.out.println("subscribe passed: " + await(events, "onTenorSubscribePass")[1]);
		printQuotes(6000);

		feed.unsubscribeIQ("EUR", "USD", "SPOT");
		System.out.println("unsubscribe passed: " + await(events, "onTenorUnsubscribePass")[1]);
		// Quotes printed here should be only USD/JPY, the subscription still open.
		printQuotes(6000);

		feed.unsubscribeAllIQ();
		await(events, "onTenorUnsubscribeAllPass");
		System.out.println("unsubscribe all passed");
		feed.disconnect();
		System.out.println("disconnected");

		try {
			new ClientFBClient(url).connect(user, "wrong password");
		} catch (LoginException e) {
			System.out.println("wrong password refused: " + e.getMessage());
		}
		System.exit(0);
	}

	/** Prints the quotes received for that many milliseconds. */
	private static void printQuotes(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// poll waits for the time left and returns null at the deadline, ending the loop; a
		// negative wait returns at once. Events other than onTenorUpdate taken here are dropped.
		for (Object[] event; (event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if ("onTenorUpdate".equals(event[0]))
				for (BlendedQuote q : (BlendedQuote[]) event[1])
					System.out.println("  " + q.getCcyPair() + " " + q.getTenor() + " bid " + q.getBidSpot() + " ask " + q.getAskSpot()
							+ " all-in " + q.getBidAllIn() + " / " + q.getAskAllIn() + " value " + q.getValueDate());
		}
	}
}

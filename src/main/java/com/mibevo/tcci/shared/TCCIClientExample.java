package com.mibevo.tcci.shared;

import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.shared.quicktrade.ValueDate;
import com.mibevo.util.constants.OrderConstants;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A TCCI client session against a running RFQ TCCI agent: log in, read the reference data and a
 * value date, ask two providers for a price, deal on the better one, say nothing done to a second
 * request, chat, log out, and be refused with a wrong password.
 * <p/>
 * Usage: TCCIClientExample [broker host:port] [user] [password]
 */
public class TCCIClientExample {

	/** Every callback of the server, as its method name followed by its arguments. */
	private static final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

	public static void main(String[] args) throws Exception {
		String broker = args.length > 0 ? args[0] : "localhost:61616";
		String user = args.length > 1 ? args[1] : "trader1@acme";
		String password = args.length > 2 ? args[2] : "Secret#1";

		// the handler prints each callback and queues it for the steps below
		TCCIInterfaceHandler handler = (TCCIInterfaceHandler) Proxy.newProxyInstance(TCCIClientExample.class.getClassLoader(),
				new Class[] { TCCIInterfaceHandler.class }, (proxy, method, a) -> {
					// Arguments are printed and queued as they come; a callback with no arguments
					// gets a null array.
					System.out.println("<- " + method.getName() + (a == null ? "" : Arrays.asList(a)));
					// event[0] is the method name, so argument k of the callback is event[k + 1];
					// [1] of onNewRFQPrice is the price.
					Object[] event = new Object[(a == null ? 0 : a.length) + 1];
					event[0] = method.getName();
					if (a != null)
						System.arraycopy(a, 0, event, 1, a.length);
					events.add(event);
					// Null is only a valid answer while every handler method returns void or an
					// object; a primitive return type would make the proxy throw
					// NullPointerException.
					return null;
				});

		TCCIInterfaceConnection connection = new TCCIInterfaceConnection(broker);
		connection.SetHandler(handler);
		connection.connect(user, password);
		System.out.println("logged in as " + user + ", session " + connection.getSessionID());

		DefaultReferenceData refData = connection.getReferenceData();
		System.out.println("reference data: " + refData);
		ValueDate[] spot = connection.getValueDate(new String[] { "EUR" }, new String[] { "USD" }, new String[] { "1M" });
		System.out.println("EUR.USD 1M value date: " + spot[0]);

		// buy 1,000,000 EUR against USD spot for account ACME-MAIN, from two providers
		connection.submitRFQDeal(request("rfq-1"), new String[] { "ALPHABANK", "BETABANK" }, Boolean.FALSE);
		// await drops callbacks it passes over, so both prices must be the next onNewRFQPrice
		// events for this request.
		RFQOrder first = (RFQOrder) await(events, "onNewRFQPrice")[1];
		RFQOrder second = (RFQOrder) await(events, "onNewRFQPrice")[1];
		// The lower all-in ask is taken because the request buys the base currency; on a tie the
		// first price wins.
		RFQOrder best = askRate(first) <= askRate(second) ? first : second;
		System.out.println("dealing on " + best.getProvider() + " at " + askRate(best));
		connection.acceptRFQDeal(best);
		System.out.println("deal logged: " + await(events, "onRFQDealLogged")[1]);

		// a second request, which ends without a deal
		connection.submitRFQDeal(request("rfq-2"), new String[] { "ALPHABANK" }, Boolean.FALSE);
		// onSubmitRFQOk has to come before the price, as await would discard it otherwise; its
		// second argument is used as the id.
		String mibevoId = (String) await(events, "onSubmitRFQOk")[2];
		await(events, "onNewRFQPrice");
		connection.chat(mibevoId, "Thanks, nothing done this time");
		connection.nothingDone(mibevoId);
		await(events, "onWithdrawRFQPrice");

		connection.disconnect();
		// The name is "OnDisconnect" with a capital O, as the handler method is called.
		await(events, "OnDisconnect");
		System.out.println("logged out");

		try {
			// A fresh connection, since the first one is disconnected; a refused login throws
			// LoginException from connect.
			new TCCIInterfaceConnection(broker).connect(user, "wrong password");
		} catch (LoginException e) {
			System.out.println("wrong password refused: " + e.getMessage());
		}
		// Ends the process even if threads started by the connections are still alive.
		System.exit(0);
	}

	/** A spot request to buy 1,000,000 EUR against USD for account ACME-MAIN. */
	public static RFQOrder request(String guiId) {
		RFQRequirement requirement = new RFQRequirement();
		requirement.setAccount("ACME-MAIN");
		requirement.setDealtAmount("1000000");
		requirement.setDealtCCY("EUR");
		requirement.setTakerBuysBase(true);
		RFQLeg leg = new RFQLeg("1000000", "EUR", true, null, "SP");
		leg.addRequirement(requirement);
		RFQOrder order = new RFQOrder(null, "EUR", "USD");
		order.addRFQLeg(leg);
		order.setValue(OrderConstants.SEFGUIID, guiId);
		return order;
	}

	/** the all-in ask of a price */
	public static double askRate(RFQOrder price) {
		// Only the first leg's quote is read; no legs, no quote or a non-numeric ask throws.
		return Double.parseDouble(((RFQLeg) price.getRFQLegs().get(0)).getRfqQuote().getAskAllIn());
	}

	/** Waits for the next callback of that name in events (method name, then arguments), skipping others. */
	public static Object[] await(BlockingQueue<Object[]> events, String name) throws InterruptedException {
		// One 30 s deadline for the whole wait, not per event.
		long end = System.currentTimeMillis() + 30000;
		// Poll with a used-up deadline returns at once, so a late match ends the wait; every
		// non-matching event taken here is lost.
		for (Object[] event; (event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (name.equals(event[0]))
				return event;
		}
		throw new IllegalStateException("no " + name + " within 30 s");
	}
}

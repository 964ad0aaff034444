/*
 * Runs a scripted archive blotter session: a dynamic proxy turns every ABClientListener callback
 * into a two-element array of its method name and first argument in the shared queue, and after
 * each request main hands that queue and the awaited callback's name to await and reads element
 * [1] of the array it gets back. The steps depend on their order: the reference data follows
 * connect, the tickets and the approval use ids from the first search, and the second search shows
 * the approval's effect.
 */
package com.mibevo.shared.ab.client;

import static com.mibevo.tcci.shared.TCCIClientExample.await;

import com.mibevo.shared.ab.ABReferenceData;
import com.mibevo.shared.ab.HeaderEnum;
import com.mibevo.shared.ab.Headers;
import com.mibevo.shared.ab.LegLastRate;
import com.mibevo.shared.ab.PagedSearchResult;
import com.mibevo.shared.ab.Preference;
import com.mibevo.shared.ab.ProviderLastRates;
import com.mibevo.shared.ab.SearchCriteria;
import com.mibevo.shared.ab.order.FXOrder;
import com.mibevo.shared.quicktrade.LoginException;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An archive blotter session through the tunnel gateway, after deals were made (e.g. by the TCCI
 * example): connect and read the reference data, search today's deals, get the tickets of two,
 * approve one and see its approver, keep the column preferences, search a pair with no deals,
 * disconnect, and be refused with a wrong password.
 * <p/>
 * Usage: ABClientExample [tunnel url] [user] [password]
 */
public class ABClientExample {

	/** Every callback of the service, as its method name and first argument. */
	private static final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

	public static void main(String[] args) throws Exception {
		// The arguments are positional, so a user can only be given together with a URL.
		String url = args.length > 0 ? args[0] : "http://localhost:8090/";
		String user = args.length > 1 ? args[1] : "trader1@acme";
		String password = args.length > 2 ? args[2] : "Secret#1";

		ClientABClient client = new ClientABClient(url);
		// The listener is added before connect so that the connect callbacks are queued too; a
		// callback without arguments queues null as its second element.
		client.addABClientListener((ABClientListener) Proxy.newProxyInstance(ABClientExample.class.getClassLoader(),
				new Class[] { ABClientListener.class }, (proxy, method, a) -> {
					events.add(new Object[] { method.getName(), a == null ? null : a[0] });
					return null;
				}));
		client.connect(user, password);
		// Element [1] is the first argument of the connect callback, printed as its error value.
		System.out.println("connected as " + user + ", error: " + await(events, "onABConnect")[1]);
		ABReferenceData refData = (ABReferenceData) await(events, "onReferenceDataChanged")[1];
		System.out.println("users: " + Arrays.asList(refData.getUsersForCust()));
		System.out.println("accounts: " + refData.getAcctsForSearch());
		System.out.println("providers: " + Arrays.asList(refData.getUsersForProvider()));
		System.out.println("trade statuses: " + Arrays.asList(refData.getTradeStatus()));

		SearchCriteria today = new SearchCriteria();
		today.setStartTradeDate(new Date());
		FXOrder[] deals = search(client, today, "today's deals");
		// Exits with status 1 so that the later steps always have at least deals[0] to use.
		if (deals.length == 0) {
			System.out.println("no deals today: run the TCCI example first");
			System.exit(1);
		}

		// The second id is deals[1] when there are two or more deals, else deals[0] again: with
		// one deal the request is {id0, id0}.
		FXOrder[] tickets = client.getTicketOrders(new String[] { deals[0].getGtmsID(), deals[deals.length > 1 ? 1 : 0].getGtmsID() });
		for (FXOrder ticket : tickets) {
			System.out.println("ticket " + ticket.getGtmsID() + " " + ticket.getCurrencyPair() + ", prices:");
			// Prints one line per leg of each provider's last rates.
			for (ProviderLastRates rates : ticket.getProviderticket().getProviderLastRates())
				for (LegLastRate leg : rates.getLegLastRates())
					System.out.println("  " + rates.getProvider() + " value " + leg.getValueDate() + " bid " + leg.getBid_all_in_rate() + " ask "
							+ leg.getAsk_all_in_rate());
		}

		FXOrder toApprove = null;
		// The null test keeps the first completed deal not yet approved, although the loop runs
		// through every deal.
		for (FXOrder deal : deals)
			if (toApprove == null && "Completed".equals(deal.getStatus()) && !deal.isAlreadyApproved())
				toApprove = deal;
		System.out.println(toApprove == null ? "no completed deal left to approve"
				: "approve " + toApprove.getGtmsID() + ": " + client.insertApprovedTrades(new String[] { toApprove.getGtmsID() }));
		// The same criteria again, so the approved deal now prints its approver name and date; the
		// result is not used.
		search(client, today, "today's deals again");

		Preference pref = new Preference();
		pref.setHeadersPref(new HeaderEnum[] { Headers.ID, Headers.TRADE_DATE, Headers.CCY_PAIR, Headers.DEAL_AMOUNT, Headers.DEALER, Headers.STATUS,
				Headers.APPROVER_NAME });
		client.setABUserPref(pref);
		// Read back after the set, to print what was kept.
		System.out.println("column preferences kept: " + client.getABUserPref());

		SearchCriteria noDeals = new SearchCriteria();
		noDeals.setCcyPair("USD.JPY");
		search(client, noDeals, "USD.JPY deals");

		client.disconnect();
		System.out.println("disconnected");

		try {
			// A fresh client with no listener, so nothing is queued; only a LoginException prints
			// the refusal, and a connect that returns prints nothing.
			new ClientABClient(url).connect(user, "wrong password");
		} catch (LoginException e) {
			System.out.println("wrong password refused: " + e.getMessage());
		}
		// Ends the JVM with status 0, whatever threads the clients leave running.
		System.exit(0);
	}

	/** Searches and prints the page of deals found. */
	private static FXOrder[] search(ClientABClient client, SearchCriteria criteria, String what) throws Exception {
		client.search(criteria);
		PagedSearchResult result = (PagedSearchResult) await(events, "onSearchArchiveBlotter")[1];
		// Prints the count of all rows found and the page number out of the last page, with the
		// error message only when there is one.
		System.out.println(what + ": " + result.getStatus() + ", " + result.getRawAllRows() + " found, page " + result.getPageId() + " of "
				+ result.getLastPageNum() + (result.getErrMsg() == null ? "" : ", " + result.getErrMsg()));
		for (FXOrder deal : result.getPagedOrders())
			System.out.println("  " + deal.getGtmsID() + " " + deal.getTradeDate() + " " + deal.getCurrencyPair() + " " + deal.getTradeDir() + " "
					+ deal.getDealtAmount() + " " + deal.getDealtCurrency() + " at " + deal.getTradeRate() + " with " + deal.getMakerName() + ", "
					+ deal.getStatus() + (deal.getApproverName() == null ? "" : ", approved by " + deal.getApproverName() + " " + deal.getApprovalDate()));
		// Only this page's orders are returned, so callers never see deals on later pages.
		return result.getPagedOrders();
	}
}

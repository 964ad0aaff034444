/*
 * Runs one scripted session in which each step sends a request and then blocks until the answering
 * callback is queued. A single dynamic proxy implements all four listener interfaces and turns
 * every callback into an array of its method name followed by its arguments on the shared events
 * queue. await is handed that queue and a callback name, and the arrays it returns are read by
 * position, index 1 being the first argument. Later steps use ids that earlier callbacks
 * delivered: the logged deal id, the mibevo id of the second request and the order id of the added
 * requirement.
 */
package com.mibevo.gui.trading.service.qt;

import static com.mibevo.tcci.shared.TCCIClientExample.await;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.client.qf.client.GuiHeartBeatListener;
import com.mibevo.client.qf.client.HeartBeat;
import com.mibevo.shared.quickoms.OMSClientListener;
import com.mibevo.shared.quickoms.OMSLockingClientListener;
import com.mibevo.shared.quickoms.actions.AddRequirementAction;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ModifyOrderAction;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.order.BlotterRequirement;
import com.mibevo.shared.quickoms.order.BlotterRequirementImpl;
import com.mibevo.shared.quickoms.order.BuySell;
import com.mibevo.shared.quickoms.order.LockState;
import com.mibevo.shared.quickoms.result.Result;
import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.QTClientListener;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.tcci.shared.TCCIClientExample;
import com.mibevo.util.db.BlotterOrder;
import com.mibevo.util.db.RFQDataStore;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The trading GUI's client, ClientQTClient, against a running tunnel gateway: sign in with a
 * heartbeat, read the reference data, deal on the better of two prices, end a second request as
 * nothing done, add a requirement and lock an order through the OMS channels, look one order up
 * through the debug client, look up the session and the client data, be refused a password reset
 * with a wrong old password, disconnect, and be refused with a wrong password.
 * <p/>
 * Usage: QTClientExample [gateway url] [user] [password]
 */
public class QTClientExample {

	/**
	 * Passed to every client built here; VERSION is also sent as app_version in the client data
	 * lookup.
	 */
	static final String SOURCE = "quicktrade";
	static final String VERSION = "1.0";

	/** Every callback of the server, as its method name followed by its arguments. */
	private static final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
	/**
	 * Written on the callback thread at each onHeartBeat and read by main, hence volatile; it
	 * stays null until the first heartbeat.
	 */
	private static volatile String heartbeat;

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://localhost:8090/";
		String user = args.length > 1 ? args[1] : "trader1@acme";
		String password = args.length > 2 ? args[2] : "Secret#1";
		System.setProperty("appType", "GUI");
		System.setProperty("appName", "QuickTrade");
		System.setProperty("appVersion", "QuickTrade:1.0");

		// The one proxy implements all four listener interfaces, so each cast below succeeds and
		// every callback lands in one queue.
		Object listener = listener();
		ClientQTClient client = new ClientQTClient(url, (GuiHeartBeatListener) listener, SOURCE, VERSION);
		client.addQTClientListener((QTClientListener) listener);
		client.addListener((OMSClientListener) listener);
		client.addLockListener((OMSLockingClientListener) listener);
		// Listeners are attached before connect so that callbacks sent during sign-in are already
		// queued.
		client.connect(user, password);
		System.out.println("connected as " + user + ", session " + client.getSessionId());
		await(events, "ping");
		System.out.println("heartbeat: " + heartbeat);

		DefaultReferenceData refData = client.getReferenceData();
		System.out.println("reference data: accounts " + Arrays.asList(refData.getAccounts()) + ", providers "
				+ Arrays.asList(refData.getProviders()) + ", currencies " + Arrays.asList(refData.getCurrencies()));

		// buy 1,000,000 EUR against USD spot for account ACME-MAIN, from two providers
		client.submitRFQDeal(TCCIClientExample.request("qt-1"), new String[] { "ALPHABANK", "BETABANK" }, Boolean.FALSE);
		// One onNewRFQPrice per provider is awaited; index 1 is the callback's first argument, the
		// priced order.
		RFQOrder first = (RFQOrder) await(events, "onNewRFQPrice")[1];
		RFQOrder second = (RFQOrder) await(events, "onNewRFQPrice")[1];
		System.out.println("prices for " + first.getMibevoID() + ": " + first.getProvider() + " " + TCCIClientExample.askRate(first) + ", " + second.getProvider()
				+ " " + TCCIClientExample.askRate(second));
		// Buying EUR pays the ask, so the lower ask wins: asks 1.0852 and 1.0850 pick the second,
		// and a tie keeps the first.
		RFQOrder best = TCCIClientExample.askRate(first) <= TCCIClientExample.askRate(second) ? first : second;
		System.out.println("dealing on " + best.getProvider() + " at " + TCCIClientExample.askRate(best));
		client.acceptRFQDeal(best);
		String dealId = (String) await(events, "onRFQDealLogged")[1];
		// getBlotterDetails answers with a map keyed by the requested ids, so the deal is read
		// back by its own id.
		BlotterOrder deal = (BlotterOrder) client.getBlotterDetails(new String[] { dealId }).get(dealId);
		// parseInt throws NumberFormatException if the stored status is not a whole number.
		System.out.println("deal logged: " + dealId + " with " + deal.getTradeProvider() + ", stored as "
				+ (Integer.parseInt(deal.getTradeStatus()) == RFQDataStore.DEAL_STATUS_COMPLETED ? "completed" : "status " + deal.getTradeStatus()));

		// a second request, which ends without a deal
		client.submitRFQDeal(TCCIClientExample.request("qt-2"), new String[] { "ALPHABANK" }, Boolean.FALSE);
		// The mibevo id is the second argument of onSubmitRFQOk; it is the key that nothingDone
		// needs.
		String mibevoId = (String) await(events, "onSubmitRFQOk")[2];
		// The request is ended only after its price has arrived.
		await(events, "onNewRFQPrice");
		client.nothingDone(mibevoId);
		System.out.println("nothing done: " + await(events, "onRFQDealCanceled")[1]);

		// a requirement through the OMS channel, then the book, with the orders others left in it
		BlotterRequirementImpl requirement = new BlotterRequirementImpl("QT-REQ-" + System.currentTimeMillis());
		// The pair uses the BAS.TRM form; the millisecond stamp in the id keeps each run's
		// requirement distinct.
		requirement.setCcyPair("EUR.USD");
		requirement.setExternalAccount("ACME-MAIN");
		requirement.setBuySell(BuySell.BUY);
		requirement.setDealtCcy("EUR");
		requirement.setAmount("2500000");
		requirement.setCustOrderId("QT-ORD-1");
		AddRequirementActions add = new AddRequirementActions();
		add.addAction(new AddRequirementAction(requirement));
		client.addRequirements("qt-add", add);
		// One action was sent, so only the first result is read; its order id is used for the lock
		// and the lookups below.
		Result added = (Result) ((OMSActionResultList) await(events, "onOMSActionPerformed")[1]).getAllResults().iterator().next();
		String orderId = added.getOrderID();
		System.out.println("requirement " + added.getReqID() + " added: " + (added.isSuccess() ? "order " + orderId : added.getErrors()));
		client.getOMSOrders();
		System.out.println("orders in the book:");
		// The book comes back as the next onOMSActionPerformed; each action is cast to
		// ModifyOrderAction, so any other type throws ClassCastException.
		for (Object action : ((OMSActionResultList) await(events, "onOMSActionPerformed")[1]).getAllActions().getActionList())
			System.out.println("  " + describe(((ModifyOrderAction) action).getOrder()));

		ChangeOrderLockActions lock = new ChangeOrderLockActions();
		lock.addAction(new ChangeOrderLockAction(orderId, LockState.LOCKED));
		client.updateOrderLocks("qt-lock", lock);
		// Lock results come through the locking listener's own callback, not through
		// onOMSActionPerformed.
		System.out.println("lock of " + orderId + ": " + (((OMSActionResultList) await(events, "onOMSLockActionPerformed")[1]).isSuccess() ? "locked" : "refused"));

		// the debug client's order lookup (queue 50), in a session of its own
		ClientQTClientDebug debug = new ClientQTClientDebug(url, null, SOURCE, VERSION);
		debug.addQTClientListener((QTClientListener) listener);
		debug.connect(user, password);
		System.out.println("debug lookup: " + describe(debug.getOrder(orderId)));
		debug.disconnect();

		System.out.println("session lookup: " + client.lookup(user, password));
		Map<String, String> info = new HashMap<String, String>();
		info.put("UN", user);
		info.put("app_version", VERSION);
		// getClientData is static and is given the gateway url itself, so no signed-in client is
		// used; UN and app_version identify the caller.
		System.out.println("client data key_lp_chat_url: " + ClientQTClient.getClientData("key_lp_chat_url", info, url));

		try {
			// A fresh, unconnected client; when the AuthenticationException wraps a cause, only
			// the cause's message is shown.
			new ClientQTClient(url, null, SOURCE, VERSION).resetPassword(user, "NewSecret#2", "wrong old password");
		} catch (AuthenticationException e) {
			System.out.println("password reset refused: " + (e.getCause() != null ? e.getCause() : e).getMessage());
		}

		client.disconnect();
		// Printed after disconnect to show the last status heard.
		System.out.println("disconnected, heartbeat: " + heartbeat);

		try {
			// Only LoginException is caught; any other exception leaves main.
			new ClientQTClient(url, null, SOURCE, VERSION).connect(user, "wrong password");
		} catch (LoginException e) {
			System.out.println("wrong password refused: " + e.getMessage());
		}
		// exit ends the JVM whatever threads the clients left running.
		System.exit(0);
	}

	/** One listener for the client's callbacks and heartbeats; it queues each for the steps above. */
	private static Object listener() {
		return Proxy.newProxyInstance(QTClientExample.class.getClassLoader(), new Class[] { QTClientListener.class, OMSClientListener.class,
				OMSLockingClientListener.class, GuiHeartBeatListener.class }, (proxy, method, a) -> {
					// The heartbeat status is stored, and the call is still queued like any other.
					if (method.getName().equals("onHeartBeat"))
						heartbeat = ((HeartBeat) a[0]).getStatus();
					// a is null for callbacks without arguments; onRFQDealLogged(id) becomes
					// {"onRFQDealLogged", id}.
					Object[] event = new Object[(a == null ? 0 : a.length) + 1];
					event[0] = method.getName();
					if (a != null)
						System.arraycopy(a, 0, event, 1, a.length);
					events.add(event);
					// null is the answer to every call, which suits listener methods that return
					// void.
					return null;
				});
	}

	private static String describe(com.mibevo.shared.quickoms.order.BlotterOrder order) {
		// Only the first requirement is described; an order of size 3 ends with "and 2 more".
		BlotterRequirement r = (BlotterRequirement) order.getRequirements().get(0);
		return "order " + order.getIdKey() + " " + order.getStatus() + ", " + order.getLockState()
				+ (order.getLockedBy() == null ? "" : " by " + order.getLockedBy()) + ": " + r.getBuySell() + " " + r.getAmount() + " "
				+ r.getCcyPair() + " for " + r.getExternalAccount() + (order.getSize() > 1 ? " and " + (order.getSize() - 1) + " more" : "");
	}
}
